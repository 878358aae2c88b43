package catalog

import app.fetch.FetchState
import kotlinx.coroutines.flow.Flow

/**
 * Each method is a Kotlin suspend function. It returns the flow of fetch states for its request;
 * nothing is requested until that flow is collected.
 */
interface CategoryService {
    suspend fun getCategoriesRows(id: Int, name: String?, sortOrder: String?, rows: String?, count: Int?, query: String?): Flow<FetchState>

    suspend fun getCategoriesProductGrid(id: Int, name: String?, categoryId: Int?, productName: String?, catalogSubCategoryId: Int?): Flow<FetchState>

    suspend fun getCategories(id: Int, name: String?, code: String?): Flow<FetchState>

    suspend fun getCategoriesSiblings(id: Int, name: String?): Flow<FetchState>

    suspend fun getDealsRows(id: Int, name: String?, sortOrder: Int?, rows: String?): Flow<FetchState>

    suspend fun loadProductDetails(isSearch: Boolean, id: Int, name: String?): Flow<FetchState>

    suspend fun loadAddToCartComponent(isSearch: Boolean, id: Int, name: String?): Flow<FetchState>

    suspend fun getBrowseRows(id: Int, clazz: String?, section: String?, count: Int?, page: Int?, query: String?): Flow<FetchState>
}

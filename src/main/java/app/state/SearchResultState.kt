package app.state

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

/**
 * What the grocery search screen shows: the typed term, the store searched in, the response's
 * view type ("" before any response), the aisle layout of a blank search or the matching
 * products, and the error of a failed search.
 */
data class SearchResultState(
    val searchTerm: String = "",
    val loading: Boolean = false,
    val storeId: String? = null,
    val view: String = "",
    val errorTitle: String? = null,
    val errorMessage: String? = null,
    val layout: GroceriesLayoutDTO? = null,
    val products: List<ProductDTO>? = emptyList()
)

package catalog

import app.fetch.FetchState
import orderstatus.HttpMethod

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow

import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO

/**
 * The cart calls are Kotlin suspend functions; each returns the flow of fetch states for its
 * request.
 */
interface CartService {
    suspend fun addItemsToCart(uuid: String, items: List<CreateCartRequestDTO.Item>): Flow<FetchState>

    suspend fun addSingleItemToCart(method: HttpMethod, cartLineItemList: String, item: CreateCartRequestDTO.Item): Flow<FetchState>

    suspend fun createCart(href: String, createCartRequestDTO: CreateCartRequestDTO): Flow<FetchState>

    suspend fun createRestaurantCart(href: String, restaurantCart: RestaurantCartDTO?): Flow<FetchState>

    val dataSource: Flow<FetchState>?

    val localDataSource: MutableStateFlow<Long>

    /**
     * The getter and setter pair exposes the last fetch state as one Kotlin property.
     */
    var listener: FetchState?

    fun setUserId(userId: Long)

    suspend fun removeItemFromCart(itemDeleteHref: String, index: Int): Flow<FetchState>
}

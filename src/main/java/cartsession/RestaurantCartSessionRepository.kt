package cartsession

import androidx.lifecycle.MutableLiveData

/**
 * The restaurant cart of this app session and the last cart error, as LiveData for the cart
 * screens. The cart use cases write the RestaurantCartDTO the cart service returns, or the error
 * it reported; values are set on the main thread.
 */
interface RestaurantCartSessionRepository {

    /** The current cart, a RestaurantCartDTO, or null when there is none. */
    val restaurantCart: MutableLiveData<Any?>

    /** The error of the last cart call, usually an ErrorResponseDTO. */
    val error: MutableLiveData<Any?>

    val resultLiveData: MutableLiveData<Any?> get() = restaurantCart

    val errorLiveData: MutableLiveData<Any?> get() = error

    fun getCartSession(): MutableLiveData<Any?> = restaurantCart
}

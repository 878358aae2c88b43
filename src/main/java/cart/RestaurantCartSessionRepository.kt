package cart

import androidx.lifecycle.MutableLiveData
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO

/**
 * Holds the restaurant cart of the current session and the last cart error. A null cart is the
 * empty state.
 */
interface RestaurantCartSessionRepository {
    val restaurantCart: MutableLiveData<RestaurantCartDTO?>
    val resultLiveData: MutableLiveData<Any?>
    val error: MutableLiveData<Any?>
    val errorLiveData: MutableLiveData<Any?>

    fun getCartSession(): MutableLiveData<RestaurantCartDTO?>
}

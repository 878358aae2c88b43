package restaurantcartdata

import androidx.lifecycle.MutableLiveData
import cartsession.RestaurantCartSessionRepository

/**
 * Holds the session's restaurant cart and its last error in memory. Both start empty.
 */
class StatsServiceImpl : RestaurantCartSessionRepository {

    override val restaurantCart: MutableLiveData<Any?> = MutableLiveData()

    override val error: MutableLiveData<Any?> = MutableLiveData()
}

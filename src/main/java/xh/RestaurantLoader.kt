package xh

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Finds a restaurant among the landing lists already loaded, without a network call: the
 * restaurant landing list first, then the shops list. The callback gets null when neither holds
 * the id, and runs in the given scope.
 */
object RestaurantLoader {

    fun loadRestaurant(scope: CoroutineScope, restaurantId: Int, onResult: (RestaurantDTO?) -> Unit): Job =
        scope.launch {
            val restaurant = RestaurantLandingRepository.instance.getRestaurant(restaurantId)
                ?: ShopsLandingListRepository.instance.getShop(restaurantId)
            onResult(restaurant)
        }
}

/*
 * Finds the newest restaurant order that should prompt the user for a rating and passes it, or
 * null, to a callback on the main thread. Remote config supplies a delay and an expiry window,
 * each defaulting to 0 when the config or value is missing. Order outcomes from the repository go
 * through two wrapping flows: the first keeps only successful outcomes, and the second sorts each
 * list and emits the first order that passes the tests for its delivery type. The checker reads
 * only the first value, so later order updates are ignored.
 */
package app.rating.prompt

import app.config.repository.RemoteConfigApiRepository
import app.data.RestaurantOrderDataRepository
import app.flow.Outcome
import app.util2.awaitDataValue
import app.util2.successValueOrNull
import com.galvevo.domain.model.order.hoursSinceDelivered
import com.galvevo.domain.model.order.isCompletedSuccessfully
import com.galvevo.domain.model.order.minutesSinceDelivered
import com.galvevo.domain.model.order.minutesSinceUpdated
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.hoursSinceCreated
import com.galvevo.domain.model.restaurant_order.isRated
import com.galvevo.domain.model.restaurant_order.responseCreatedAtMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RatingPromptChecker(
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
) {

    fun checkRatingPrompt(
        scope: CoroutineScope,
        onResult: (RestaurantOrderDTO?) -> Unit,
    ): Job {
        return scope.launch {
            // first() takes the value computed from the first successful order list and cancels
            // collection after it; if the source ends without any success, first() throws
            // NoSuchElementException inside this job.
            val order = loadRatingConfig().first()
            withContext(Dispatchers.Main) { onResult(order) }
        }
    }

    /**
     * Only the config read runs on IO here; the returned flow is cold, so the repository's orders
     * are collected later, in the collector's context.
     */
    suspend fun loadRatingConfig(): Flow<RestaurantOrderDTO?> = withContext(Dispatchers.IO) {
        val config = remoteConfigApiRepository.remoteConfig().awaitDataValue() as RemoteConfigDTO?
        val delay = config?.ratingDelay?.value ?: 0
        val expires = config?.ratingExpires?.value ?: 0
        EligibleOrderFlow(
            source = RatingConfigFlow(restaurantOrderDataRepository.orderOutcomes()),
            delay = delay,
            expires = expires,
        )
    }
}

private class RatingConfigFlow(
    private val source: Flow<Outcome<List<RestaurantOrderDTO>>>,
) : Flow<Outcome<List<RestaurantOrderDTO>>> {
    override suspend fun collect(collector: FlowCollector<Outcome<List<RestaurantOrderDTO>>>) {
        // Each collect builds a fresh filtering collector around the downstream one, so the flow
        // can be collected more than once.
        source.collect(RatingConfigCollector(collector))
    }
}

// Passes on only successful outcomes.
private class RatingConfigCollector(
    private val collector: FlowCollector<Outcome<List<RestaurantOrderDTO>>>,
) : FlowCollector<Outcome<List<RestaurantOrderDTO>>> {
    override suspend fun emit(value: Outcome<List<RestaurantOrderDTO>>) {
        if (value is Outcome.Success) {
            collector.emit(value)
        }
    }
}

private class EligibleOrderFlow(
    private val source: Flow<Outcome<List<RestaurantOrderDTO>>>,
    private val delay: Int,
    private val expires: Int,
) : Flow<RestaurantOrderDTO?> {
    override suspend fun collect(collector: FlowCollector<RestaurantOrderDTO?>) {
        source.collect(EligibleOrderCollector(collector, delay, expires))
    }
}

// Emits the newest order that is due for a rating, or null.
private class EligibleOrderCollector(
    private val collector: FlowCollector<RestaurantOrderDTO?>,
    private val delay: Int,
    private val expires: Int,
) : FlowCollector<Outcome<List<RestaurantOrderDTO>>> {
    override suspend fun emit(value: Outcome<List<RestaurantOrderDTO>>) {
        // A non-success outcome gives null and emits null; sortedWith returns a sorted copy and
        // leaves the source list unchanged.
        val orders = (value.successValueOrNull() as List<RestaurantOrderDTO>?)?.sortedWith(OrderRecencyComparator())
        collector.emit(
            orders?.firstOrNull { order ->
                when (order.deliveryType) {
                    "delivery" -> {
                        // Both time tests use delivery time: the delay bound is strict, while the
                        // expiry bound includes its limit.
                        order.isCompletedSuccessfully
                            && !order.isRated
                            && order.minutesSinceDelivered > delay
                            && order.hoursSinceDelivered <= expires
                    }
                    "collect" -> {
                        // Collection orders measure the delay from the last update but the expiry
                        // from creation. Any other delivery type never qualifies.
                        order.isCompletedSuccessfully
                            && !order.isRated
                            && order.minutesSinceUpdated > delay
                            && order.hoursSinceCreated <= expires
                    }
                    else -> false
                }
            }
        )
    }
}

// Newest first.
private class OrderRecencyComparator : Comparator<RestaurantOrderDTO> {
    override fun compare(a: RestaurantOrderDTO, b: RestaurantOrderDTO): Int {
        // Swapping the arguments reverses the natural order: for a = 1000 and b = 2000 the result
        // is positive, so b sorts ahead of a.
        return compareValues(b.responseCreatedAtMillis, a.responseCreatedAtMillis)
    }
}

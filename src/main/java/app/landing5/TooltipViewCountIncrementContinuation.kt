/*
 * Adds one to the address-change tooltip view count by reading it from the event repository and
 * saving the new value back.
 */
package app.landing5

import android.content.Context
import com.galvevo.food.core.repositories.EventRepository

internal class TooltipViewCountIncrementContinuation(
    private val context: Context
) {
    suspend operator fun invoke() {
        val viewCount = EventRepository.instance.getRestaurantAddressChangeTooltipViewCount(context) + 1
        EventRepository.instance.saveRestaurantAddressChangeTooltipViewCount(context, viewCount)
    }
}

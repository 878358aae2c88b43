/*
 * Applies a driver tip config to an order through the view model, then passes that same order to
 * the callback.
 */
package app.viewmodel

import com.galvevo.domain.model.order.tip.DriverTipConfigDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.CoroutineScope

/**
 * Anonymous suspending function: Order Tip Config Application
 */
internal class DriverTipLambda(
    private val viewModel: OrderReviewViewModel,
    private val order: RestaurantOrderDTO,
    private val driverTipConfig: DriverTipConfigDTO,
    private val onResult: (RestaurantOrderDTO) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.setDriverTipConfig(order, driverTipConfig)
        // Called only after setDriverTipConfig returns. The order passed on is the one given to
        // the constructor.
        onResult(order)
        return Unit
    }
}

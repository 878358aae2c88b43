/*
 * Flow collector for tick values that ignores the tick itself and reloads the sheet's product info
 * on every emission.
 */
package app.grocery.productdetail

import kotlinx.coroutines.flow.FlowCollector

internal class TickCollector(private val fragment: ProductDetailSheet) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        onTick(value)
    }

    suspend fun onTick(tick: Long) {
        fragment.loadProductInfo()
    }
}

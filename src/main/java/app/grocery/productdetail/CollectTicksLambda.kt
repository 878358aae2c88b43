/*
 * As a coroutine body, collects the view model's tick flow and reloads product info through
 * TickCollector for every tick until the flow ends or is cancelled.
 */
package app.grocery.productdetail

import kotlinx.coroutines.CoroutineScope

internal class CollectTicksLambda(private val fragment: ProductDetailSheet) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.refreshTicks().collect(TickCollector(fragment))
    }
}

/*
 * Reads the saved user through the view model's use case and passes whatever it returns, untyped,
 * to the callback.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class SourceFetchLambda(
    private val onResult: (Any?) -> Unit,
    private val viewModel: OrderReviewViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val source = viewModel.getSavedUserUseCase.execute()
        onResult(source)
        return Unit
    }
}

/*
 * Coil success callback that calls setExpanded with false on the shared expanded state, reversing
 * the true value that LoadingListener passes.
 */
package app.ui.layout

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

class SuccessListener(
    private val expanded: MutableState<Boolean>
) : Function1<AsyncImagePainter.State.Success, Unit> {

    override fun invoke(state: AsyncImagePainter.State.Success) {
        onSuccess(state)
    }

    private fun onSuccess(state: AsyncImagePainter.State.Success) {
        setExpanded(expanded, false)
    }

}

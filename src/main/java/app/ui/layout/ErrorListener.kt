/*
 * Coil error callback that calls setExpanded with false on the shared expanded state. The contents
 * of the error state are not used.
 */
package app.ui.layout

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

class ErrorListener(
    private val expanded: MutableState<Boolean>
) : Function1<AsyncImagePainter.State.Error, Unit> {

    override fun invoke(state: AsyncImagePainter.State.Error) {
        onError(state)
    }

    private fun onError(state: AsyncImagePainter.State.Error) {
        setExpanded(expanded, false)
    }

}

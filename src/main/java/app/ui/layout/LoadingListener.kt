/*
 * Coil loading callback that calls setExpanded with true on the shared expanded state, the
 * opposite of what the success and error listeners pass.
 */
package app.ui.layout

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

class LoadingListener(
    private val expanded: MutableState<Boolean>
) : Function1<AsyncImagePainter.State.Loading, Unit> {

    override fun invoke(state: AsyncImagePainter.State.Loading) {
        onLoading(state)
    }

    private fun onLoading(state: AsyncImagePainter.State.Loading) {
        setExpanded(expanded, true)
    }

}

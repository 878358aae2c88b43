package search2

import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.ui.list.FocusDirection

internal class KeyboardHideOnScrollDirection(
    private val controller: SoftwareKeyboardController?,
    private val state: State<Boolean>
) : Function1<FocusDirection, Unit> {

    // Hides the keyboard when moving down while the state flag is set.
    fun onDirection(direction: FocusDirection) {
        if (direction.isDown() && isStateTrue(state))
            // Without a keyboard controller this does nothing; other directions or a false state
            // never hide it.
            controller?.hide()
    }

    override fun invoke(p1: FocusDirection) {
        onDirection(p1)
    }

}

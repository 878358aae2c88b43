package app.otp.compose

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue

/** Calls [onBackspace] when backspace or delete is released after being pressed while the field was empty. */
internal class BackspaceKeyListener(
    private val onBackspace: () -> Unit,
    private val tfv: () -> TextFieldValue,
) : (KeyEvent) -> Boolean {

    private var emptyOnDown = false

    override fun invoke(it: KeyEvent): Boolean {
        val nativeKeyEvent = it.nativeKeyEvent
        when (nativeKeyEvent.keyCode) {
            // This fires on key release only, so one press acts once. Because it needs the field
            // to be empty when the key went down, the first press deletes the digit and the next one moves back.
            Key.Backspace.nativeKeyCode,
            Key.Delete.nativeKeyCode,
            -> if (it.type == KeyEventType.KeyDown) {
                emptyOnDown = tfv().text.isEmpty()
            } else if (it.type == KeyEventType.KeyUp && emptyOnDown) {
                onBackspace.invoke()
            }
        }
        // Returns false so the text field still receives the key.
        return false
    }
}

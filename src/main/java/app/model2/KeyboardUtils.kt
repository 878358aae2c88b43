/*
 * Shows and hides the soft keyboard through the system InputMethodManager.
 */
package app.model2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.firebase.crashlytics.FirebaseCrashlytics

abstract class KeyboardUtils {
    companion object {
        fun hideKeyboard(context: Context, currentFocus: View) {
            // Any exception is recorded to Crashlytics and swallowed instead of reaching the
            // caller; showKeyboard below has no such guard.
            try {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val window = currentFocus.windowToken
                inputMethodManager.hideSoftInputFromWindow(window, 0)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        fun showKeyboard(context: Context, editText: EditText) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT is a request the system may decline, for example when the user has not
            // explicitly asked for input.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

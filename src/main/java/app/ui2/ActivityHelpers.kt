/*
 * Activity extensions that post work to the main thread after a delay, attach a lifecycle-bound
 * back handler, and set the content view's bottom padding from an estimated keyboard height.
 */
package app.ui2

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner

// ===== Activity extensions =====
fun Activity?.runDelayed(delayMillis: Long, callback: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ callback() }, delayMillis)
}

/**
 * Enabled from creation and bound to owner, so it takes back presses until owner is destroyed.
 */
fun Activity?.addBackCallback(owner: LifecycleOwner, onBackPressedDispatcher: OnBackPressedDispatcher, callback: () -> Unit) {
    onBackPressedDispatcher.addCallback(owner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = callback()
    })
}

fun Activity?.adjustPaddingForKeyboard(paddingBottom: Int): Unit? =
    this?.run {
        val rootView = window?.decorView
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        val rect = Rect().apply { rootView?.getWindowVisibleDisplayFrame(this) }
        val screenHeight = rootView?.context?.resources?.displayMetrics?.heightPixels ?: 0
        // Estimated keyboard height, e.g. screen 2000 minus visible bottom 1200 gives 800; 0 means
        // the keyboard is hidden and the padding is reset.
        val keyboardHeight = screenHeight - rect.bottom

        if (keyboardHeight != 0) {
            if (contentView.paddingBottom != keyboardHeight) {
                contentView.setPadding(0, 0, 0, paddingBottom)
            }
        } else {
            if (contentView.paddingBottom != 0) {
                contentView.setPadding(0, 0, 0, 0)
            }
        }
        Unit
    }

package styling

import com.google.android.material.button.MaterialButton

/**
 * Look shared by buttons built in code rather than declared in a layout.
 */
object ViewStyler {

    /**
     * Makes an inflated button one option of a toggle group, which needs it to be checkable.
     */
    @JvmStatic
    fun applyStyle(button: MaterialButton) {
        button.isCheckable = true
    }
}

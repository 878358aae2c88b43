package styling

import com.google.android.material.button.MaterialButton

/**
 * Look shared by buttons built in code rather than declared in a layout.
 */
object ViewStyler {

    /**
     * Makes an inflated button one option of a toggle group: it can be checked, and its label is
     * shown as written rather than in capitals.
     */
    @JvmStatic
    fun applyStyle(button: MaterialButton) {
        button.isCheckable = true
        button.isAllCaps = false
    }
}

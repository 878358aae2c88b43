/*
 * Context extensions: find the wrapped Activity, resolve a theme color attribute, and read the
 * night-mode flag.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

// ===== Context extensions =====
fun Context.findActivity(): Activity? {
    var ctx = this; while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx; ctx = ctx.baseContext
    }
    return null
}

fun Context.resolveThemeColor(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    // resolveRefs is true, so references are followed; a nonzero resourceId names a color
    // resource, else data holds the literal color; 0 is returned when the attribute is missing.
    if (theme.resolveAttribute(attr, typedValue, true)) {
        val colorRes = typedValue.resourceId
        if (colorRes != 0) {
            return ContextCompat.getColor(this, colorRes)
        } else {
            return typedValue.data
        }
    }
    return 0
}

val Context.isDarkMode: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

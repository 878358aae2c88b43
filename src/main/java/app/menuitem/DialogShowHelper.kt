/*
 * Sets the arguments, replacing any existing bundle, applies the navigation source only when one
 * is given, and then shows the sheet under the tag.
 */
package app.menuitem

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.menuitem.MenuItemBottomSheet.Companion.NavigationSource

fun MenuItemBottomSheet.showDialogWithArguments(
    manager: FragmentManager,
    tag: String?,
    args: Bundle?,
    navigationSource: NavigationSource?
) {
    arguments = args
    if (navigationSource != null) {
        setNavigationSourceValue(navigationSource)
    }
    show(manager, tag)
}

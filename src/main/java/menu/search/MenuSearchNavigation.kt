/*
 * Copies restaurant id, source and banner uuid from the given arguments into the fragment's
 * fields, then shows it as a dialog.
 */
package menu.search

import android.os.Bundle
import androidx.fragment.app.FragmentManager

fun MenuSearchFragment.showItemDetailDialog(manager: FragmentManager, tag: String?, args: Bundle?) {
    arguments = args  // Set the arguments before showing
    restaurantId = args?.getInt("restaurant_id") ?: 0
    source = args?.getString("source") ?: ""
    bannerUuid = args?.getString("banner_uuid")
    show(manager, tag)
}

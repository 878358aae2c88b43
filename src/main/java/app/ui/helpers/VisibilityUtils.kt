/*
 * Decides visibility of navigation-tray views from tray state and, for some, whether an address is
 * present, and restyles a filter button to show an active filter. Each setter compares against the
 * current visibility and only writes when it differs, and every method ignores a null view.
 */
package app.ui.helpers

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

object VisibilityUtils {
    @JvmStatic
    fun updateFilterButton(
        filterButton: MaterialButton?,
        activePrimaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?,
        isNavTrayCollapsed: Boolean,
        navTrayEnabled: Boolean,
        navTrayStayExpanded: Boolean,
        address: AddressDTO?
    ) {
        filterButton?.apply {
            // Hidden when the tray is collapsed without the stay-expanded flag, the tray is
            // disabled, or no address is set; collapsed with stayExpanded true, enabled and an
            // address present stays VISIBLE.
            if ((isNavTrayCollapsed && !navTrayStayExpanded) || !navTrayEnabled || address == null) {
                if (visibility != View.GONE) {
                    visibility = View.GONE
                }
            } else {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
            }

            // Styling runs whatever the visibility outcome: an active filter shows its name with
            // the green_second stroke and bottom-nav style, otherwise the default stroke, style
            // and filters label are restored.
            if (activePrimaryFilter != null) {
                text = activePrimaryFilter.name
                setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green_second)))
                setTextAppearance(R.style.Widget_Button_BottomNavFilter)
            } else {
                setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.semi_contrast_green)))
                setTextAppearance(R.style.Widget_Button_StrokeFilter)
                text = resources.getString(R.string.filters)
            }
        }
    }

    @JvmStatic
    fun updateViewVisibility(
        view: View?,
        isNavTrayCollapsed: Boolean,
        navTrayEnabled: Boolean,
        navTrayStayExpanded: Boolean,
        address: AddressDTO?
    ) {
        view?.apply {
            // Same hide rule as updateFilterButton, without any restyling.
            if ((isNavTrayCollapsed && !navTrayStayExpanded) || !navTrayEnabled || address == null) {
                if (visibility != View.GONE) {
                    visibility = View.GONE
                }
            } else {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
            }
        }
    }


    @JvmStatic
    fun setRecyclerVisibility(recycler: RecyclerView?, isNavTrayCollapsed: Boolean, navTrayEnabled: Boolean?) {
        recycler?.apply {
            // Uses INVISIBLE rather than GONE, so the list keeps its layout space while hidden; a
            // null navTrayEnabled counts as enabled here.
            if (isNavTrayCollapsed || navTrayEnabled == false) {
                if (visibility != View.INVISIBLE) {
                    visibility = View.INVISIBLE
                }
            } else {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    @JvmStatic
    fun setViewVisibilityFlag(view: View?, isNavTrayCollapsed: Boolean, navTrayEnabled: Boolean?) {
        view?.apply {
            if (isNavTrayCollapsed || navTrayEnabled == false) {
                if (visibility != View.GONE) {
                    visibility = View.GONE
                }
            } else if (!isNavTrayCollapsed && navTrayEnabled == true && visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the view only while it is meant to be visible and the empty state is not showing; it
     * is GONE otherwise.
     */
    @JvmStatic
    fun setVisibility(view: View?, isVisible: Boolean, isEmptyStateVisible: Boolean) {
        view?.apply {
            val target = if (isVisible && !isEmptyStateVisible) View.VISIBLE else View.GONE
            if (visibility != target) {
                visibility = target
            }
        }
    }
}

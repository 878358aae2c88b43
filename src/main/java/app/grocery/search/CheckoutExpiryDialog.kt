/*
 * A store picker variant that selects a tapped store at once, with no cart confirmation, and
 * reports picks under its own screen name. On every start it repaints the dialog window with the
 * sheet background color and attaches a slide callback to the sheet's BottomSheetBehavior. While
 * the sheet is settling, that callback forces it into the expanded, half-expanded or collapsed
 * state, chosen by how far it is open. The callback is kept in a field, so a later start can
 * remove it before adding a new one.
 */
package app.grocery.search

import com.galvevo.food.R

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING

class CheckoutExpiryDialog(
    selectionId: Int? = null,
    onStoreSelected: () -> Unit = {},
) : StorePickerDialog(selectionId, onStoreSelected) {

    // Returning false makes onStoreClicked in the parent call selectStore directly, even when the
    // cart is active.
    override fun shouldCheckCartBeforeSelect(): Boolean = false

    override fun getScreenName(): String = "checkout_expiry_modal"

    // This is the last callback added in onStart. Without removing it first, each restart of the
    // fragment would stack another callback on the same behavior.
    private var sheetCallback: BottomSheetCallback? = null

    override fun onStart() {
        // The parent's onCreateView set the window background to the dim color. onStart runs after
        // that, so the color set here replaces it.
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog
                .window
                ?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorBackgroundBottomSheet,
                        ),
                    ),
                )
        }
        // The sheet container is taken to be the parent of the fragment's root view.
        // BottomSheetBehavior.from throws if that view's layout params carry no
        // BottomSheetBehavior.
        val bottomSheet = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        sheetCallback?.let { bottomSheetBehavior.removeBottomSheetCallback(it) }
        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetCallback() {
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int,
                ) {
                }

                // While settling, snap the sheet to the state nearest to the current offset
                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float,
                ) {
                    if (bottomSheetBehavior.state == STATE_SETTLING) {
                        // These are worked cases for the slide offset. At 0.8 and 0.66 the sheet
                        // goes to expanded, at 0.5 to half-expanded, and at 0.33 or 0.1 to
                        // collapsed. Because the three ranges do not overlap, at most one branch
                        // sets the state on each slide event.
                        if (slideOffset >= 0.66) {
                            bottomSheetBehavior.state = STATE_EXPANDED
                        }
                        if (slideOffset > 0.33 && slideOffset < 0.66) {
                            bottomSheetBehavior.state = STATE_HALF_EXPANDED
                        }
                        if (slideOffset <= 0.33) {
                            bottomSheetBehavior.state = STATE_COLLAPSED
                        }
                    }
                }
            }.also { sheetCallback = it },
        )
    }
}

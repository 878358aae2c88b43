/*
 * Lists the stores held by the activity's GroceryHomeViewModel and turns a tap on a store into a
 * selection. A tap reaches onStoreClicked through the adapter. If the cart check is enabled and
 * the repository reports an active cart, an AlertSheetDialog is shown first; otherwise selectStore
 * runs at once. Subclasses change behavior only through shouldCheckCartBeforeSelect and
 * getScreenName, and the screen name travels with every selection to the view model.
 */
package app.grocery.search

import com.galvevo.food.R

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.feedback.AlertSheetDialog
import app.ui3.AnimatedBottomSheet
import app.viewmodel.GroceryHomeViewModel
import com.google.android.material.button.MaterialButton
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.presentation.interfaces.OnStoreClickedListener
import grocery.adapters.StoreListAdapter

/**
 * Bottom sheet listing the stores held by the shared view model. Picking a store updates the
 * selection, closes the sheet and then calls onStoreSelected. A sheet that the system re-creates
 * (after a rotation, say) gets the defaults, so its pick still updates the selection but calls no
 * callback.
 */
open class StorePickerDialog(
    private val selectionId: Int? = null,
    private val onStoreSelected: () -> Unit = {},
) : Hilt_StorePickerDialog(), OnStoreClickedListener {

    // The view model is scoped to the host activity, so the store list and the current selection
    // are shared with other fragments of that activity.
    private val viewModel: GroceryHomeViewModel by activityViewModels()

    override fun getTheme(): Int = R.style.BottomSheetDialogThemeOverlay

    open fun shouldCheckCartBeforeSelect(): Boolean = true

    open fun getScreenName(): String = "grocery_landing"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.layout_store_picker, container, false)
        // The values are read once, when the view is created, and nothing observes them
        // afterwards. A later change to the stores does not refresh this list. A null value counts
        // as empty, which shows the no_stores text instead of the list.
        val stores = viewModel.stores.value ?: emptyList()
        val selectedStore = viewModel.selectedStore.value
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_store_list)
        val noStoresView = root.findViewById<TextView>(R.id.no_stores)

        if (stores.isNotEmpty()) {
            noStoresView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // The current selection is passed to the adapter so it can mark that store. This
            // dialog is the click listener the adapter calls back.
            recyclerView.adapter = StoreListAdapter(stores, this, selectedStore)
        } else {
            noStoresView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }

        root.findViewById<ImageView>(R.id.icon_close).setOnClickListener { onCloseClicked() }

        val dialog = dialog
        if (dialog != null) {
            dialog
                .window
                ?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.bottom_sheet_dim,
                        ),
                    ),
                )
        }

        return root
    }

    override fun onStoreClicked(storeDTO: StoreDTO) {
        // If the cart is currently active then show modal to confirm store change
        if (shouldCheckCartBeforeSelect() && LorroNoRepository.instance.isCartActive(LorroNoRepository.instance.cartResponse.value)) {
            showChangeStoreConfirmation(storeDTO)
        } else {
            selectStore(storeDTO)
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun selectStore(storeDTO: StoreDTO) {
        // The view model is updated before the sheet closes. dismissAllowingStateLoss does not
        // throw if the fragment's state has already been saved. onStoreSelected runs last, after
        // the dismiss has been requested.
        viewModel.selectStore(storeDTO, getScreenName(), selectionId)
        dismissAllowingStateLoss()
        onStoreSelected()
    }

    private fun showChangeStoreConfirmation(storeDTO: StoreDTO) {
        // The confirmation is shown through childFragmentManager, so it belongs to this sheet
        // rather than to the activity.
        val confirmationDialog = AlertSheetDialog.newInstance(
            getString(R.string.change_store_dialog_title),
            getString(R.string.change_store_dialog_message),
        )

        val confirmationButton = layoutInflater
            .inflate(
                R.layout.layout_button_filled,
                null,
            ) as MaterialButton
        confirmationButton.text = resources.getString(R.string.remove_cta_label)
        val confirmationStoreDto = storeDTO
        val confirmationPickerDialog = this
        // Confirming runs selectStore, which updates the selection and closes the picker, and then
        // closes the confirmation itself.
        confirmationButton.setOnClickListener { onClick: View? ->
            confirmationPickerDialog.selectStore(confirmationStoreDto)
            confirmationDialog.dismiss()
        }
        val cancelButton = layoutInflater
            .inflate(
                R.layout.layout_button_outlined,
                null,
            ) as MaterialButton
        cancelButton.text = resources.getString(R.string.cancel_cta_label)
        // Cancelling closes both the confirmation and the picker without changing the selection.
        cancelButton.setOnClickListener {
            confirmationDialog.dismiss()
            confirmationPickerDialog.dismissAllowingStateLoss()
        }
        confirmationDialog.addButton(confirmationButton)
        confirmationDialog.addButton(cancelButton)
        confirmationDialog.show(childFragmentManager, "grocery_change_store_confirmation_dialog")
    }
}

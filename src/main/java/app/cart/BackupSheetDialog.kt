/*
 * Shows a bottom sheet that cannot be cancelled and that lists the cart's low-stock items, loads
 * replacement products for each, and lets the user pick a backup per item or decline all
 * replacements. Items come from the activity-scoped view model. The adapter reports tooltip taps
 * and backup picks back through onBackupSheetEvent. Once every item has a backup, the cart syncs
 * with the server and the sheet closes.
 */
package app.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.presentation.interfaces.groceries.BackupSheetListener
import app.databinding.RecyclerActionBinding
import app.feedback.AlertSheetDialog
import app.ui3.AnimatedBottomSheet
import app.viewmodel.LorroNoViewModel
import grocery.adapters.BackupSheetAdapter

class BackupSheetDialog : AnimatedBottomSheet(), BackupSheetListener {

    private lateinit var binding: RecyclerActionBinding

    /**
     * Created with the dialog; its listener is set in onCreateView before it is attached to the
     * list.
     */
    private val cartItemsAdapter = BackupSheetAdapter()

    /**
     * Scoped to the host activity, so backup choices made here stay on the same view model after
     * the sheet closes.
     */
    private val cartViewModel by activityViewModels<LorroNoViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecyclerActionBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        cartItemsAdapter.setBackupSheetListener(this)
        binding.recyclerItems.adapter = cartItemsAdapter

        // The sheet can't be closed by back press or an outside tap, so it ends only through the
        // decline button or once all backups are chosen.
        isCancelable = false
        cartViewModel.setSelectingBackup(true)
        populateCartItems()

        bindClickListeners()

        return binding.root
    }

    private fun populateCartItems() {
        val list = cartViewModel.getLowStockItems().toMutableList()
        cartItemsAdapter.submitList(list)
        // Load alternatives for each low-stock item and refresh its row once they arrive
        for ((i, dto) in list.withIndex()) {
            // Each callback replaces entry i with a copy holding the returned products, and a null
            // or empty result stores null backups instead.
            cartViewModel.fetchAlternativeProducts(dto) { arrayList, _ ->
                list[i] = dto.copy(
                    backups = if (arrayList != null && arrayList.isNotEmpty()) {
                        arrayList
                    } else null
                )
                cartItemsAdapter.refreshItem(i + 1)
            }
        }
    }

    private fun bindClickListeners() {
        binding.buttonMore.setOnClickListener {
            cartViewModel.doNotReplaceLowStock()
            dismissAllowingStateLoss()
        }
    }

    override fun getTheme(): Int {
        return R.style.PositiveButtonOverlay_GreySheet_Substitute
    }

    override fun onBackupSheetEvent(event: BackupSheetListener.BackupSheetEvent) {
        when (event) {
            is BackupSheetListener.BackupSheetEvent.ShowToolTip -> {
                // Skipped when the fragment has no activity; the content view is passed only so
                // the button gets layout params, and the button is not attached to it.
                activity?.let {
                    val alertDialog =
                        AlertSheetDialog.newInstance(
                            getString(R.string.in_stock),
                            getString(R.string.listed_item_replacement_message)
                        )
                    val button = layoutInflater.inflate(
                        R.layout.view_simple_button,
                        activity!!.findViewById(android.R.id.content),
                        false
                    )
                    (button as MaterialButton).text = getString(R.string.ok)
                    button.setOnClickListener {
                        alertDialog.dismissAllowingStateLoss()
                    }
                    alertDialog.addButton(button)
                    alertDialog.show(childFragmentManager, "mrd_alert_dialog")
                }
            }
            is BackupSheetListener.BackupSheetEvent.BackupSelected -> {
                cartViewModel.setBackupItem(event.lowStockItem, event.backupItem)
                // Sync the cart only once every low-stock item has a backup chosen
                if (cartViewModel.hasAllBackupsChosen(cartItemsAdapter.itemCount)) {
                    cartViewModel.cartRepository.updateCartWithServer(false)
                    cartViewModel.cartRepository.cartUpdatingAfterDebounce.postValue(true)
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}

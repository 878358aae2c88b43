/*
 * Shows a bottom sheet of grocery aisles and passes taps to the listener given to newInstance. The
 * activity-scoped GroceryHomeViewModel keeps the list adapter and scroll state, so they outlast
 * each sheet. onCreateView inflates the layout and logs an analytics view, onResume attaches the
 * cached adapter or a new one and marks the current aisle, and onPause saves the list's layout
 * manager state.
 */
package app.aisles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.analytics7.GroceryAnalyticsTracker
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.food.R
import grocery.adapters.AisleInflaterAdapter
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import app.viewmodel.GroceryHomeViewModel
import kotlinx.coroutines.launch

class AislePickerBottomSheet : BaseHiltDialogFragment() {

    private lateinit var onAisleItemClickedListener: OnAisleItemClickedListener
    private lateinit var currentAisle: MutableLiveData<AisleDTO?>
    private var recyclerView: RecyclerView? = null
    private var constraintLayout: ConstraintLayout? = null
    private lateinit var groceryViewModel: GroceryHomeViewModel

    companion object {
        fun newInstance(
            onAisleItemClickedListener: OnAisleItemClickedListener,
            currentAisle: MutableLiveData<AisleDTO?>
        ) = AislePickerBottomSheet().apply {
            this.onAisleItemClickedListener = onAisleItemClickedListener
            this.currentAisle = currentAisle
        }
    }

    override fun getTheme() = R.style.MapBottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so every sheet instance shares the same view model and its
        // cached adapter.
        groceryViewModel = ViewModelProvider(requireActivity()).get(
            GroceryHomeViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        (inflater.inflate(
            R.layout.layout_aisle_picker_bottom_sheet, container
        ) as ConstraintLayout?).also {
            constraintLayout = it
            recyclerView = it?.findViewById(R.id.rvAisles)
        }

        // Runs in the view model's scope, so it is not tied to this fragment's view, and it fires
        // on every view creation.
        groceryViewModel.viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackViewAisleSelectModal()
        }

        return constraintLayout
    }

    override fun onPause() {
        super.onPause()
        // Stored on every pause so that a later resume can return the list to the same scroll
        // offset.
        groceryViewModel.layoutManagerState =
            recyclerView?.layoutManager?.onSaveInstanceState()
    }

    override fun onResume() {
        super.onResume()
        // A sheet recreated by the system has no listener or current aisle, so it is closed.
        if (!::onAisleItemClickedListener.isInitialized || !::currentAisle.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        // Reuse the adapter kept in the view model and restore its saved scroll position
        groceryViewModel.filterOptions?.also { adapter ->
            recyclerView?.adapter = adapter
            // A reused adapter may still mark an aisle from an earlier opening, so the selection
            // is reset to the current aisle's id, or to null if there is none.
            adapter.setSelectedPosition(currentAisle.value?.id)
            groceryViewModel.getSavedListScrollState()?.also {
                recyclerView?.layoutManager?.onRestoreInstanceState(it)
            }
            (recyclerView?.adapter as AisleInflaterAdapter).setClickListener(
                onAisleItemClickedListener
            )

            groceryViewModel.layoutManagerState = null
        } ?: run {
            // On the first opening, the adapter is built from the view model's aisle list and kept
            // in the view model so later sheets can reuse it.
            recyclerView?.run {
                adapter = AisleInflaterAdapter(
                    context = requireContext(), items = groceryViewModel.getAisleList(),
                    onAisleItemClickedListener, currentAisle.value?.id
                )
            }
            groceryViewModel.setFilterOptions(recyclerView?.adapter as AisleInflaterAdapter)
        }

        constraintLayout?.apply {
            findViewById<MaterialCardView>(R.id.cvBack)?.apply {
                setOnClickListener {
                    dismissSheet(it)
                }
            }
        }
    }

    /**
     * The view argument is unused, and a tap on the back card just closes the sheet.
     */
    private fun dismissSheet(view: View?) {
        this.dismissAllowingStateLoss()
    }

}

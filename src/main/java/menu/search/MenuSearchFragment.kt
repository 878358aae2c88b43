/*
 * Runs a full-screen dialog that filters a restaurant's menu as the user types and opens a bottom
 * sheet for a tapped item. Each text change updates the shared activity-scoped view model, then
 * goes through a 700 ms debouncer into the adapter's filter. The adapter reports back through
 * onFilterComplete, which sets stepper visibility, and through a filter-state flow, which sends
 * search tracking. onCreateView must build the adapter before setupListeners, because the
 * listeners and the flow collection both use it.
 */
package menu.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.R
import app.databinding.RecyclerFragmentBinding
import app.extensions.launchRepeatOnLifecycle
import app.menu.ui.MenuItemAdapter
import app.menu.ui.MenuSectionsAdapter
import app.menuitem.showDialogWithArguments
import app.menuitem.MenuItemBottomSheet
import app.ui2.addBackCallback
import app.ui2.createDebouncer
import app.viewmodel.MenuItemViewModel
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import app.model2.SearchCategory
import kotlinx.coroutines.flow.collectLatest

class MenuSearchFragment : BaseDialogFragment(), MenuItemAdapter.OnMenuItemClickListener, Filter.FilterListener {

    private val viewModel: MenuItemViewModel by activityViewModels()
    private lateinit var binding: RecyclerFragmentBinding
    /**
     * Last query sent to tracking, compared ignoring case, so typing "Pizza" and then "pizza" is
     * tracked once.
     */
    private var selectedName: String? = null
    /**
     * One sheet instance is reused for every tap; its isAdded flag guards against showing it
     * twice.
     */
    private var itemDetailDialog = MenuItemBottomSheet()
    private lateinit var menuSearchAdapter: MenuSectionsAdapter
    private val searchDebouncer by lazy { lifecycleScope.createDebouncer(700, lifecycleScope) }
    var restaurantId: Int = 0
    var bannerUuid: String? = null
    var source = ""

    private fun setupListeners() {
        binding.btnMyAddressesBack.setOnClickListener(::onCloseClicked)
        binding.btnMyAddressesClear.setOnClickListener(::onClearClicked)
        binding.etMyAddressesSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString()
                // Runs on every keystroke, before the debounce, so this flag follows the raw text
                // at once.
                viewModel.quantityLiveData.value = query.isNotBlank()
                performSearch(query)
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }
        })
        // Request focus
        binding.etMyAddressesSearch.requestFocus()
        binding.etMyAddressesSearch.hint = context?.getString(R.string.menu_search_hint, viewModel.restaurant?.displayName ?: "") ?: ""

        // Collection restarts each time the fragment reaches STARTED; collectLatest drops an
        // unfinished handler when a newer state arrives.
        launchRepeatOnLifecycle(lifecycleScope, this, Lifecycle.State.STARTED) {
            menuSearchAdapter.getFilterState()?.collectLatest { state ->
                if (state.query.isNotBlank() && !state.query.equals(selectedName, ignoreCase = true)) {
                    selectedName = state.query
                    viewModel.trackMenuSearch(lifecycleScope, state.query, state.count)
                }
            }
        }
    }

    private fun onCloseClicked(view: View?) {
        dismiss()
        // Clearing the text fires onTextChanged with a blank query, which resets the adapter
        // filter and hides the stepper.
        binding.etMyAddressesSearch.setText("")
    }

    private fun onClearClicked(view: View?) {
        binding.etMyAddressesSearch.setText("")
    }

    private fun onBackPressedClosed() {
        dismiss()
        binding.etMyAddressesSearch.setText("")
    }

    private fun performSearch(query: String) {
        // Stored even for blank or one-character input, so onFilterComplete and the item bundle
        // see the current raw text.
        viewModel.setSourceName(query)
        if (query.isBlank()) {
            // Clear search results when search box is empty
            menuSearchAdapter.setQuery("")
            viewModel.stepperVisibilityLiveData.value = View.GONE
            return
        }
        // A single character neither filters nor clears, so going from "pi" to "p" keeps the "pi"
        // results.
        if (query.length < 2) return
        searchDebouncer.submit {
            // When the delay ends, the query is applied only if the box still holds it; an older
            // pending query is dropped.
            if (query == binding.etMyAddressesSearch.text.toString()) {
                menuSearchAdapter.setQuery(query)
            }
        }
    }

    override fun onItemSelected(menuItem: MenuItemDTO, isSearchItem: Boolean, position: Int) {
        if (itemDetailDialog.isAdded || menuItem == null) return
        val localMenuItemId = menuItem.id
        viewModel.trackSearchResult(lifecycleScope, localMenuItemId, menuItem.index, menuItem.name, menuItem.isPromo())
        // The view model is primed with the item and reset flags before the sheet opens, since the
        // sheet works from that shared state.
        viewModel.getMenu2()?.populateItemAdditionals(menuItem)
        viewModel.setMenuItem(menuItem)
        viewModel.isDirty = false
        viewModel.setUpdateMode(false)

        val bundle = bundleOf(
            "item_index" to position,
            "restaurant_id" to restaurantId,
            "source" to source,
            "menu_search_term" to viewModel.getSourceName(),
            "key_vertical" to viewModel.getLandingType().key,
            "banner_uuid" to bannerUuid
        )

        itemDetailDialog.showDialogWithArguments(
            parentFragmentManager,
            "item_detail_dialog",
            bundle,
            MenuItemBottomSheet.Companion.NavigationSource.MENU_SEARCH
        )
        // The show transaction runs right away, so isAdded is already true when a quick second tap
        // arrives.
        parentFragmentManager.executePendingTransactions()
    }

    override fun getTheme() = R.style.ThemeOverlay_App_FullScreenDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerFragmentBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@MenuSearchFragment.viewModel)
        }
        // getInt returns 0 for a missing key, so the RESTAURANT fallback applies only when there
        // are no arguments; an out-of-range value throws on entries[key].
        val key = arguments?.getInt("key_vertical") ?: SearchCategory.RESTAURANT.ordinal
        viewModel.setLandingType(SearchCategory.entries[key])
        // The fragment acts as both the item click listener and the filter completion listener.
        menuSearchAdapter = MenuSectionsAdapter(lifecycleScope, viewModel.getMenu2(), this, this)
        binding.rvMyAddresses.setAdapter(menuSearchAdapter)
        activity?.let {
            it.addBackCallback(viewLifecycleOwner, it.onBackPressedDispatcher, ::onBackPressedClosed)
        }
        setupListeners()
        return binding.root
    }

    override fun onFilterComplete(count: Int) {
        // Zero results for a non-blank query shows the stepper, so "zzz" with count 0 gives
        // VISIBLE, while a count of 3 gives GONE.
        viewModel.stepperVisibilityLiveData.value =
            if (count <= 0 && !viewModel.getSourceName().isNullOrBlank()) View.VISIBLE else View.GONE
    }
}

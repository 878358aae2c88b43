/*
 * Shows a full-screen dialog where the user picks a substitute for a product. On creation it
 * requests alternatives for the given product name and aisle id, puts those sharing the sheet's
 * catalogue key first and shows only the in-stock ones. Typing in the search field is debounced
 * through a main-thread Handler, so a search request runs only after 500 ms without further edits,
 * using the saved user's id and the selected address coordinates. Clearing the field brings back
 * the cached alternatives without a request. A grid tap, or the secondary button with null, goes
 * to the listener given to newInstance, and the sheet then dismisses itself.
 */
package app.grocery.productdetail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.analytics7.GroceryAnalyticsTracker
import app.databinding.MainContentBinding
import app.ui.state.LoadingUiState
import app.ui2.setFlingThreshold
import app.viewmodel.grocery.SelectedAddressViewModel
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.presentation.interfaces.groceries.OnAlternativeClickListener
import app.model2.KeyboardUtils
import grocery.adapters.PagedProductAdapter
import kotlinx.coroutines.launch
import loader.BlockLoaderGridSmall
import theme2.AppTheme

/**
 * A sheet that shows a search bar and a list of products that can be substituted
 * in place of another product.
 * If the user selects a product, we notify our parent on [onAlternativeProductSelected]
 */
class AlternativeSelectionSheet : HiltComponentFragment(), OnAlternativeClickListener {

    companion object {

        /**
         * Sets the arguments as plain fields on the new instance rather than in the arguments
         * Bundle, so they exist only on this object and must be set before onCreateView reads
         * them.
         */
        fun newInstance(
            productId: Int?,
            onAlternativeClickListener: OnAlternativeClickListener?,
            productName: String?,
            catalogueKey: String?,
        ): AlternativeSelectionSheet {
            return app.grocery.productdetail.AlternativeSelectionSheet().apply {
                this.productId = productId
                this.listener = onAlternativeClickListener
                this.productName = productName
                this.catalogueKey = catalogueKey
            }
        }
    }

    private lateinit var binding: MainContentBinding

    // amount of time to wait before hitting api while searching
    private val SEARCH_DELAY_MILLIS = 500L

    /**
     * Reassigned in onCreateView and always used through safe calls, so calls made before the view
     * exists do nothing.
     */
    private var adapter: PagedProductAdapter? = null

    // the list shown while the search field is empty
    private var alternativeProducts: List<ProductDTO>? = null

    /**
     * A null listener means a selection only dismisses the sheet.
     */
    private var listener: OnAlternativeClickListener? = null
    private var productId: Int? = null
    /**
     * Serves as the key passed to getAlternativeProducts and as the label in every analytics
     * event; when null, no alternatives are requested.
     */
    private var productName: String? = null
    /**
     * Handed to the adapter and used to order alternatives, with matching products first.
     */
    private var catalogueKey: String? = null

    /**
     * Runs the delayed search on the main thread, where the search result callback changes views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read by observeUser when the delayed runnable fires, not when it is posted, so the request
     * always uses the newest text.
     */
    private var searchQuery = ""

    /**
     * One shared instance, so removeCallbacks can cancel a pending post by identity.
     */
    private val searchRunnable = Runnable {
        observeUser()
    }

    private val viewModel by viewModels<SelectedAddressViewModel>()

    /**
     * Waits for the saved user, then sends the search with a userId of 0 if there is no user, the
     * selected address's coordinates, and an empty store code if no store is selected. A non-empty
     * product list hides the title and logs results. An empty list shows the empty state and logs
     * no results. A null response only shows the empty state. In every case the close icon becomes
     * visible.
     */
    private fun observeUser() {
        viewModel.fetchSavedUser {
            val selectedAddress = viewModel.selectedAddressLiveData.value
            val searchMeta = GrocerySearchRequestDTO.GrocerySearchMetadataDTO(
                userId = it?.id ?: 0,
                latitude = selectedAddress?.latitude,
                longitude = selectedAddress?.longitude
            )

            GroceryRepository.instance.getSearchResults(
                GrocerySearchRequestDTO(
                    storeCode = GroceryRepository.instance.getSelectedStore().value?.storeID ?: "",
                    text = searchQuery,
                    metadata = searchMeta,
                ),
                displayCombos = false
            ) { searchResultsDTO, _ ->
                binding.bottomLayout.visibility = View.GONE

                if (searchResultsDTO != null) {
                    val results = searchResultsDTO.products
                    if (!results.isNullOrEmpty()) {
                        binding.titleText.visibility = View.GONE

                        viewModel.viewModelScope.launch {
                            GroceryAnalyticsTracker.instance.trackBackupSearchResults(
                                binding.searchField.text.toString(),
                                GroceryRepository.instance.getSelectedStore().value?.storeID ?: "",
                                productName ?: ""
                            )
                        }
                    } else {
                        showEmptyState()
                        viewModel.viewModelScope.launch {
                            GroceryAnalyticsTracker.instance.trackBackupSearchNoResults(
                                binding.searchField.text.toString(),
                                GroceryRepository.instance.getSelectedStore().value?.storeID ?: "",
                                productName ?: ""
                            )
                        }
                    }

                    // For an empty result this sets an empty list right after showEmptyState reset
                    // the adapter, so the grid ends up empty either way.
                    adapter?.setItems(
                        searchResultsDTO.products ?: arrayListOf(),
                        PagedProductAdapter.DisplayStyle.GRID
                    )
                    // Makes a new query's results start at the top instead of at the previous
                    // scroll offset.
                    binding.recyclerView.scrollToPosition(0)
                } else {
                    showEmptyState()
                }

                binding.closeIcon.visibility = View.VISIBLE
            }
        }
    }

    private fun hideKeyboard() {
        // Uses the search field as the view whose window the keyboard is hidden from.
        KeyboardUtils.hideKeyboard(requireContext(), binding.searchField)
    }

    private fun showKeyboard(editText: EditText) {
        // Focus comes first so the keyboard attaches to this field.
        editText.requestFocus()
        KeyboardUtils.showKeyboard(requireContext(), editText)
    }

    /**
     * Used both for empty results and for a null search response.
     */
    private fun showEmptyState() {
        binding.titleText.visibility = View.VISIBLE
        adapter?.reset()
    }

    override fun getTheme(): Int {
        return R.style.DialogFragmentNoFloat
    }

    /**
     * Notify parent that a user has selected an alternative product
     */
    override fun onAlternativeProductSelected(alternativeProduct: ProductDTO?) {
        // dismissAllowingStateLoss does not throw if the fragment's state has already been saved,
        // which can happen when a tap arrives late.
        listener?.onAlternativeProductSelected(alternativeProduct)
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainContentBinding.inflate(inflater, container, false)

        binding.backIcon.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The binding makes this button nullable. A tap reports a null selection, meaning no
        // alternative was chosen.
        binding.secondaryButton?.setOnClickListener {
            listener?.onAlternativeProductSelected(null)
            dismissAllowingStateLoss()
        }

        binding.closeIcon.setOnClickListener {
            // Clearing the text goes through afterTextChanged's empty branch, which restores the
            // cached alternatives and hides the close icon. Focus and the keyboard are then given
            // back to the field.
            binding.searchField.text.clear()
            showKeyboard(binding.searchField)
        }

        binding.primaryButton.setOnClickListener {
            // Clearing focus runs the focus listener's unfocused branch, which itself clears the
            // text, removes the card stroke and hides this button.
            binding.searchField.clearFocus()
            binding.searchField.text.clear()
            hideKeyboard()
        }

        // Turns on the loader watched in onViewCreated. Both the request callback and the no-name
        // branch below turn it off again.
        viewModel.setLoading(true)

        (binding.recyclerView.layoutManager as GridLayoutManager).spanCount = 2
        binding.recyclerView.setFlingThreshold(10000)
        adapter = PagedProductAdapter(
            null,
            true,
            this,
            catalogueKey,
            PagedProductAdapter.DisplayStyle.GRID
        )
        binding.recyclerView.adapter = adapter
        adapter = PagedProductAdapter(
            null,
            true,
            this,
            catalogueKey,
            PagedProductAdapter.DisplayStyle.GRID
        )
        binding.recyclerView.adapter = adapter

        productName?.let { searchString ->
            GroceryRepository.instance.getAlternativeProducts(
                catalogueKey = searchString,
                aisleID = productId,
                onResult = { results, _ ->
                    viewModel.setLoading(false)
                    if (!results.isNullOrEmpty()) {
                        // products with this sheet's catalogue key come first
                        val alternativeList = results.sortedWith(
                            compareBy<ProductDTO> { it.catalogueKey != catalogueKey }
                        )
                        // Caches the full sorted list, out-of-stock items included, for when the
                        // search is cleared; only the in-stock part is shown now. The
                        // false-before-true sort keeps order otherwise: with sheet key A, keys [B,
                        // A, B] become [A, B, B].
                        alternativeProducts = alternativeList
                        adapter?.setItems(alternativeList.filter { it.inStock })
                    } else {
                        // alternativeProducts stays null here, so clearing a later search shows an
                        // empty list.
                        showEmptyState()
                        viewModel.viewModelScope.launch {
                            GroceryAnalyticsTracker.instance.trackBackupSearchNoResults(
                                binding.searchField.text.toString(),
                                GroceryRepository.instance.getSelectedStore().value?.storeID ?: "",
                                searchString
                            )
                        }
                    }
                })
        } ?: run {
            // With no product name no request is made, so the loader is just turned off.
            viewModel.setLoading(false)
        }

        // onTextChanged cancels any pending search and afterTextChanged may post a new one, so
        // each keystroke restarts the 500 ms wait. Typing "milk" at 100 ms intervals sends one
        // search, 500 ms after the last letter.
        binding.searchField.addTextChangedListener(
            object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    searchQuery = s.toString()

                    // Empty text restores the cached list without a request; onTextChanged has
                    // already cancelled any pending search.
                    if (s.toString().isEmpty()) {
                        adapter?.setItems(
                            alternativeProducts ?: arrayListOf(),
                            PagedProductAdapter.DisplayStyle.GRID
                        )

                        binding.closeIcon.visibility = View.GONE
                        binding.titleText.visibility = View.GONE
                        binding.bottomLayout.visibility = View.GONE

                        viewModel.viewModelScope.launch {
                            GroceryAnalyticsTracker.instance.trackBackupSearchResults(
                                binding.searchField.text.toString(),
                                GroceryRepository.instance.getSelectedStore().value?.storeID ?: "",
                                productName ?: ""
                            )
                        }
                    } else {
                        binding.bottomLayout.visibility = View.VISIBLE
                        // The bottom layout stays visible until observeUser's callback hides it.
                        handler.postDelayed(searchRunnable, SEARCH_DELAY_MILLIS)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Runs before afterTextChanged for the same edit, so the earlier post is
                    // removed before a new one can be added.
                    handler.removeCallbacks(searchRunnable)
                }
            })

        binding.searchField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The card gets a stroke and the primary button appears while the field has focus.
                binding.listCard.strokeWidth = 6
                binding.primaryButton.visibility = View.VISIBLE
                binding.closeIcon.visibility = View.GONE

                viewModel.viewModelScope.launch {
                    GroceryAnalyticsTracker.instance.trackTapSearchBackup(
                        GroceryRepository.instance.getSelectedStore().value?.storeID ?: "",
                        productName ?: ""
                    )
                }
            } else {
                binding.listCard.strokeWidth = 0
                binding.primaryButton.visibility = View.GONE
                binding.closeIcon.visibility = View.GONE
                // Losing focus throws away the query, and the empty-text branch then restores the
                // alternatives list.
                binding.searchField.text.clear()
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // hide keyboard
                if (dy > 0) {
                    hideKeyboard()
                }
            }
        })

        // Logs that the sheet was viewed, once each time the view is created.
        viewModel.viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackViewSelectBackup(
                GroceryRepository.instance.getSelectedStore().value?.storeID ?: "",
                productName ?: ""
            )
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set the loader
        binding.composeView.run {
            // Ties the composition to the view's lifecycle, which ends before a new binding is
            // inflated in onCreateView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collects loadingFlow only while the view lifecycle is at least STARTED, the
                // library default.
                val loadingState: State<LoadingUiState> = viewModel.loadingFlow
                    .collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
                AppTheme {
                    BlockLoaderGridSmall(
                        modifier = Modifier.padding(top = 24.dp),
                        loading = loadingState.value.isLoading
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Keeps a pending debounced search from starting after the view has been destroyed.
        handler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }
}

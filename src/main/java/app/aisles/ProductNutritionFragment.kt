/*
 * Shows a product's nutrition entries in a list, or a message, from the response or error given to
 * the constructor. onCreateView builds the binding, view model link and an empty adapter, and
 * routes taps on the price text to the retry path. onResume then pushes the stored data into the
 * view model and adapter, so both lateinit fields must already be set.
 */
package app.aisles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import grocery.adapters.ProductDetailAdapter
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import app.databinding.RestaurantItemBinding
import app.viewmodel.ProductStockViewModel

@StabilityInferred(parameters = 0)
class ProductNutritionFragment(
    private val response: ProductInfoResponseDTO?,
    private val error: ErrorResponseDTO?,
    private val onRetry: () -> Unit
) : Fragment() {
    private lateinit var binding: RestaurantItemBinding
    private lateinit var adapter: ProductDetailAdapter

    /**
     * Arguments-free form; here response and error are null, so refreshing only hides the
     * indicators.
     */
    constructor() : this(null, null, {})

    private val viewModel: ProductStockViewModel by viewModels()

    private fun refreshContent() {
        viewModel.spinnerVisibility.value = View.GONE
        viewModel.buttonVisibility.value = View.GONE
        // requireContext throws when detached, so the message updates run only while added.
        if (isAdded) {
            viewModel.emptyVisibility.value = View.GONE
            viewModel.setProductInfo(response)
            // An empty nutrition list yields a message instead of rows.
            response?.let { info -> if (info.nutrition.isNotEmpty()) {
                binding.headerLayout.visibility = View.VISIBLE
                adapter.setItems(info.nutrition as ArrayList<Any>)
            } else {
                viewModel.updateMessage(requireContext())
            }}
            // Runs after the response branch, so with both set the error message is requested
            // last.
            error?.let { viewModel.updateMessage(requireContext(), true) }
        }
    }

    /**
     * Switches to the empty view with spinner and button hidden before handing control to the
     * caller's callback.
     */
    private fun onRetryClicked(view: View) {
        viewModel.emptyVisibility.value = View.VISIBLE
        viewModel.spinnerVisibility.value = View.GONE
        viewModel.buttonVisibility.value = View.GONE
        onRetry()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RestaurantItemBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        adapter = ProductDetailAdapter(ArrayList())
        binding.itemsList.adapter = adapter
        binding.priceText.setOnClickListener(this::onRetryClicked)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        refreshContent()
    }
}

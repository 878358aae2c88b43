/*
 * Shows a product's info entries, or a message, in a list layout bound to a
 * ProductMessageViewModel. The product and the error arrive through the constructor. onCreateView
 * builds the binding and attaches an empty adapter. Each onResume then calls bindContent, which
 * puts the entries into the adapter and sets the view model's visibility values. Tapping the
 * subtitle shows the empty view and hands control to the caller's onRetry.
 */
package app.aisles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.ResultsListBinding
import app.viewmodel.ProductMessageViewModel
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import grocery.adapters.ProductDetailAdapter

class ProductInfoFragment(
    private val productInfo: ProductInfoResponseDTO?,
    private val error: ErrorResponseDTO?,
    private val onRetry: () -> Unit
) : Fragment() {

    // region initialization
    private lateinit var binding: ResultsListBinding
    private lateinit var infoAdapter: ProductDetailAdapter

    private val viewModel: ProductMessageViewModel by viewModels()

    /**
     * The framework uses this constructor to recreate the fragment, so such an instance has no
     * product, no error and a retry that does nothing. bindContent then only hides views and
     * passes null to setProductInfo.
     */
    constructor() : this(null, null, {})
    // endregion

    // region initialization
    private fun bindContent() {
        viewModel.buttonVisibility.value = View.GONE
        viewModel.spinnerVisibility.value = View.GONE

        // The visibility resets above still run on a detached fragment, but the steps below call
        // requireContext, which throws when the fragment is not added.
        if (!isAdded) return

        viewModel.emptyVisibility.value = View.GONE
        viewModel.setProductInfo(productInfo)

        productInfo?.let { product ->
            viewModel.buttonVisibility.value = View.GONE
            viewModel.spinnerVisibility.value = View.GONE

            @Suppress("UNCHECKED_CAST")
            if (product.info.isNotEmpty()) infoAdapter.setItems(product.info as ArrayList<Any>)
            else viewModel.updateMessage(requireContext())
        }

        // This runs after the product branch, so when both values are set the error's
        // updateMessage call comes last.
        error?.let { viewModel.updateMessage(requireContext(), true) }
    }
    // endregion

    // region overrides
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ResultsListBinding.inflate(inflater, container, false)

        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        infoAdapter = ProductDetailAdapter(ArrayList())
        binding.list.adapter = infoAdapter
        binding.subtitleText.setOnClickListener {
            viewModel.emptyVisibility.value = View.VISIBLE
            viewModel.buttonVisibility.value = View.GONE
            viewModel.spinnerVisibility.value = View.GONE

            onRetry()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        bindContent()
    }
    // endregion
}

/*
 * Lists a product's ingredients, or shows a message, in a recipe list layout bound to a
 * ProductAvailabilityViewModel. The constructor supplies the response, an error and a retry
 * callback. onCreateView inflates the binding and attaches an empty adapter, and every onResume
 * runs bindContent to fill it. The subtitle tap shows the empty view before calling onRetry.
 */
package app.aisles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.RecipeListBinding
import app.viewmodel.ProductAvailabilityViewModel
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import grocery.adapters.ProductDetailAdapter

class ProductIngredientsFragment(
    private val ingredients: ProductInfoResponseDTO?,
    private val error: ErrorResponseDTO?,
    private val onRetry: () -> Unit
) : Fragment() {

    // region initialization
    private lateinit var binding: RecipeListBinding
    private lateinit var adapter: ProductDetailAdapter

    private val viewModel: ProductAvailabilityViewModel by viewModels()

    /**
     * This is the framework's recreation path, where all inputs are empty, so resuming only hides
     * views and passes null to setProductInfo.
     */
    constructor() : this(null, null, {})
    // endregion

    // region initialization
    private fun bindContent() {
        viewModel.spinnerVisibility.value = View.GONE
        viewModel.buttonVisibility.value = View.GONE

        if (!isAdded) return

        viewModel.setProductInfo(ingredients)
        viewModel.emptyVisibility.value = View.GONE

        // A non-empty ingredient list replaces the adapter's rows, while an empty list asks the
        // view model for a message instead.
        ingredients?.let {
            @Suppress("UNCHECKED_CAST")
            if (it.ingredients.isNotEmpty()) adapter.setItems(it.ingredients as ArrayList<Any>)
            else viewModel.updateMessage(requireContext())
        }

        error?.let { viewModel.updateMessage(requireContext(), true) }
    }
    // endregion

    // region overrides
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecipeListBinding.inflate(inflater, container, false)

        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        // The adapter is created empty here so that bindContent, which runs later in onResume, can
        // fill it.
        adapter = ProductDetailAdapter(ArrayList())
        binding.itemList.adapter = adapter
        binding.subtitleText.setOnClickListener {
            viewModel.emptyVisibility.value = View.VISIBLE
            viewModel.spinnerVisibility.value = View.GONE
            viewModel.buttonVisibility.value = View.GONE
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

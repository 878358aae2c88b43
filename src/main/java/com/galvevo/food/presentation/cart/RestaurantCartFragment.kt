package com.galvevo.food.presentation.cart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.cart.checkout.RestaurantCartViewModel
import app.cart.nudge.CalmeZoUiState
import app.databinding.CheckoutBinding
import app.fetch.FetchState
import app.ui3.ExclusionNotesFragment
import androidx.recyclerview.widget.LinearLayoutManager
import cart.CartItemActionListener
import cart.CartItemAdapter
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import app.ui.layout.CalmeZo
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import kotlinx.coroutines.launch
import theme2.AppTheme

/**
 * The restaurant cart screen. Its state comes from RestaurantCartViewModel's result flow and is
 * drawn by CartStateRenderer; this class holds the binding, the view model and the bound cart.
 */
class RestaurantCartFragment : BaseRestaurantCartFragment(), CartItemActionListener {

  lateinit var binding: CheckoutBinding

  /**
   * The fragment is its own view model store owner, so the view model lives as long as this
   * screen.
   */
  private val viewModel: RestaurantCartViewModel by run {
    val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
      ViewModelStoreOwnerProvider(FragmentProvider(this)).invoke()
    }
    ViewModelLazy(
      RestaurantCartViewModel::class,
      ViewModelStoreProvider(owner),
      ViewModelFactoryProvider(this, owner),
      CreationExtrasProvider(null, owner)
    )
  }

  /**
   * The last cart bound to the screen; null until the first Fetched state.
   */
  private var cart: CartResponseDTO? = null

  fun getViewModelOf(): RestaurantCartViewModel = viewModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_restaurant_cart, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Entering is held back until the first cart state is drawn (see onViewReady).
    postponeEnterTransition()
    binding.toolbar.setNavigationOnClickListener {
      findNavController().popBackStack()
    }
    viewLifecycleOwner.lifecycleScope.launch {
      CartStateCollector()
    }
    viewModel.observeCartState()
    // The notes card shows when the remote config turns notes on; its tap opens the notes sheet.
    binding.secondCard.visibility = if (viewModel.isExclusionNotesEnabled()) View.VISIBLE else View.GONE
    binding.secondCard.setOnClickListener { ExclusionNotesFragment().show(childFragmentManager, "exclusion_notes") }
    binding.listView.layoutManager = LinearLayoutManager(requireContext())
    // The rows follow each cart the repository posts (a quantity step, a removal); a cleared cart (null) is drawn as an empty one.
    viewModel.getCartResponse2().observe(viewLifecycleOwner) { cart -> onCartBound(cart ?: CartResponseDTO()) }
    binding.tertiaryButton.setOnClickListener { viewModel.clearCart2 { findNavController().popBackStack() } }
    // Checkout places the cart's order and opens its review, as the legacy cart does; an error shows as the screen's.
    binding.primaryButton.setOnClickListener {
      viewModel.checkout3 { order, error ->
        if (order != null) startActivity(Intent(requireContext(), OrderReviewActivity::class.java).putExtra("order_id", (order as RestaurantOrderDTO).id))
        else CartStateRenderer(FetchState.Error(error))
      }
    }
  }

  override fun onIncrementItem(item: CartItemDTO, position: Int) = viewModel.incrementItemQuantity2(item, position) {}

  override fun onDecrementItem(item: CartItemDTO, position: Int) = viewModel.decrementItemQuantity2(item, position) {}

  override fun onEditItem(item: CartItemDTO, position: Int) {}

  override fun onRemoveItem(item: CartItemDTO, position: Int) = viewModel.removeItem2(position) {}

  fun setCart(cart: Any) {
    this.cart = cart as CartResponseDTO
  }

  /**
   * Checkout is only offered for a cart with items.
   */
  fun onCartBound(cart: Any) {
    binding.primaryButton.isEnabled = (cart as CartResponseDTO).items.isNotEmpty()
    binding.listView.adapter = CartItemAdapter(requireContext(), cart.items, this)
  }

  /**
   * A freshly loaded cart replaces any error left from an earlier request.
   */
  fun onCartRefreshed(cart: Any) {
    viewModel.clearCartError()
  }

  fun onNudgeUpdated(nudge: CalmeZoUiState) {
    binding.`bannerCompose$$`?.setContent {
      AppTheme {
        CalmeZo(nudge)
      }
    }
  }

  fun onViewReady() {
    startPostponedEnterTransition()
  }

  fun handleError(error: Any?) {
    lifecycleScope.launch {
      CartErrorReporter(error as ErrorResponseDTO)
    }
  }
}

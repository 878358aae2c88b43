/*
 * Shows a cart button with the item count and the total, hidden unless the repository reports the
 * current temporary cart as active. Three repository LiveData sources (temporary cart, cart error
 * and selected store) each trigger the same recompute, which rereads the current cart value rather
 * than using the value passed to the observer. A fourth flag swaps the summary for a spinning
 * loader. Clicking the button opens the cart sheet only when that flag is false and the sheet is
 * not already attached.
 */
package com.galvevo.food.ui.cart.grocery.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.cart.LorroNoSheet
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import app.databinding.ActionButtonBinding

class LorroNoButtonFragment : Fragment() {
    private lateinit var binding: ActionButtonBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActionButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root starts hidden, and only updateCartSummary makes it visible again, once
        // isCartActive accepts the current cart.
        binding.root.setVisibility(View.GONE)

        // All three callbacks ignore their payload and call updateCartSummary, so an error or a
        // store change refreshes from whatever tempCartLiveData holds at that moment.
        LorroNoRepository.instance.tempCartLiveData.observe(
            getViewLifecycleOwner(),
            Observer<LorroNoResponseDTO?> { dto: LorroNoResponseDTO? ->
                this.onCartChanged(
                    dto
                )
            })
        LorroNoRepository.instance.cartError.observe(
            getViewLifecycleOwner(),
            Observer<ErrorResponseDTO?> { dto: ErrorResponseDTO? ->
                this.onCartErrorChanged(
                    dto
                )
            })
        GroceryRepository.instance.getSelectedStore().observe(
            getViewLifecycleOwner(),
            Observer<StoreDTO?> { dto: StoreDTO? ->
                this.onSelectedStoreChanged(
                    dto
                )
            })

        // The animation is loaded once per view and shared by the restart listener and the loader
        // observer below.
        val loadedAnimation: Animation = AnimationUtils.loadAnimation(
            view.getContext(),
            R.anim.spinner_rotate_fast
        )
        // Restarting on each end keeps the spinner going for as long as the loader is visible; the
        // visibility check in onAnimationEnd ends this loop once the observer hides the loader.
        loadedAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Keep spinning while the loader is shown
                if (binding.progressLoader.visibility == View.VISIBLE) {
                    binding.progressLoader.startAnimation(loadedAnimation)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        LorroNoRepository.instance.showCartButtonLoader.observe(
            getViewLifecycleOwner(),
            Observer<Boolean> { isLoading: Boolean ->
                if (this.isAdded()) {
                    // Loading hides the cart details and shows the spinner; false reverses both
                    // and stops the animation.
                    if (isLoading) {
                        binding.layoutCartDetails.visibility = View.GONE
                        binding.progressLoader.visibility = View.VISIBLE
                        binding.progressLoader.startAnimation(loadedAnimation)
                    } else {
                        binding.progressLoader.clearAnimation()
                        binding.progressLoader.visibility = View.GONE
                        binding.layoutCartDetails.visibility = View.VISIBLE
                    }
                }
            })


        // One sheet instance is created per view and reused for every click.
        val cartSheet: LorroNoSheet = LorroNoSheet()
        binding.buttonCart.setOnClickListener(View.OnClickListener { v: View? ->
            // Ignore if loading
            if (LorroNoRepository.instance.showCartButtonLoader.value == false && !cartSheet.isAdded) {
                // The loader flag must be explicitly false, so a flag that has never been set also
                // blocks opening. showNow commits synchronously, so isAdded is already true on a
                // quick second tap and the sheet is not shown twice.
                cartSheet.showNow(
                    this.getChildFragmentManager(),
                    "grocery_cart_sheet"
                )
            }
        })
    }

    private fun onCartChanged(dto: LorroNoResponseDTO?) {
        if (this.isAdded()) {
            updateCartSummary()
        }
    }

    private fun onCartErrorChanged(dto: ErrorResponseDTO?) {
        if (this.isAdded()) {
            updateCartSummary()
        }
    }

    private fun onSelectedStoreChanged(dto: StoreDTO?) {
        if (this.isAdded()) {
            updateCartSummary()
        }
    }

    /**
     * The count sums quantities and the total sums price times quantity. For example, lines (2.50
     * × 2) and (1.00 × 3) give 5 items and 8.0. A null cart or null items leaves both at zero.
     */
    private fun updateCartSummary() {
        val cart: LorroNoResponseDTO? =
            LorroNoRepository.instance.tempCartLiveData.value
        if (LorroNoRepository.instance.isCartActive(cart)) {
            var itemsCount = 0
            cart?.items?.forEach { item -> itemsCount += item.quantity }

            var cartTotal = 0.0
            cart?.items?.forEach { item ->
                cartTotal += item.price.toDouble() * item.quantity
            }

            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            binding.textItemCount.text = resources.getQuantityString(
                R.plurals.x_items,
                itemsCount, itemsCount
            )
            // The Double total is narrowed to a Float before it is formatted.
            binding.textCartTotal.text = resources.getString(
                R.string.n_price,
                cartTotal.toFloat()
            )
            binding.root.setVisibility(View.VISIBLE)
        } else {
            binding.root.setVisibility(View.GONE)
        }
    }
}

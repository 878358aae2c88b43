/*
 * Shows a floating cart button only while the cart repository reports an active cart. Three
 * LiveData sources feed one recompute: the cart response, the cart error and the selected store.
 * Each observer ignores the emitted value and calls updateCartView, which re-reads the current
 * cart from the singleton and derives the item count and total. A separate loader flag swaps the
 * button content for a spinning loader and blocks clicks. A click opens one bottom sheet instance
 * that is created once per view.
 */
package com.galvevo.food.ui.cart.grocery.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.galvevo.food.R
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import rc.LorroNoButtonBinding
import wf.LorroNoBottomSheet

class LorroNoButtonFragment : Fragment() {
    private lateinit var binding: LorroNoButtonBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LorroNoButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide initially - will only show if cart is active
        binding.root.visibility = View.GONE

        // Observe cart changes from singleton
        val cartRepo = LorroNoRepository.getInstance()
        // All three observers re-read the repository instead of using their argument, so a store
        // change or cart error recomputes from whatever cart value is current.
        cartRepo.cartResponse.observe(viewLifecycleOwner) {
            if (isAdded) {
                updateCartView()
            }
        }
        cartRepo.cartError.observe(viewLifecycleOwner) {
            if (isAdded) {
                updateCartView()
            }
        }
        GroceryRepository.getInstance().selectedStore.observe(viewLifecycleOwner) {
            if (isAdded) {
                updateCartView()
            }
        }

        // Create rotation animation for loader
        val rotation = AnimationUtils.loadAnimation(view.context, R.anim.zero_degree_to_360).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                // The animation does not repeat by itself: each run restarts it on end, and the
                // loop stops once the loader is hidden and its animation cleared.
                override fun onAnimationEnd(animation: Animation?) {
                    // Loop the animation while loader is visible
                    if (binding.loader.visibility == View.VISIBLE) {
                        binding.loader.startAnimation(this@apply)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }

        // Observe cart button loader state
        val cartRepo2 = LorroNoRepository.getInstance()
        cartRepo2.showCartButtonLoader.observe(viewLifecycleOwner) { showLoader ->
            if (isAdded) {
                // The emitted value is asserted non-null, and true hides the content while
                // starting the loader's rotation.
                if (showLoader!!) {
                    // Hide cart content, show loader
                    binding.cartContent.visibility = View.GONE
                    binding.loader.visibility = View.VISIBLE
                    // Start rotation animation
                    binding.loader.startAnimation(rotation)
                } else {
                    // Stop rotation animation
                    binding.loader.clearAnimation()
                    // Hide loader, show cart content
                    binding.loader.visibility = View.GONE
                    binding.cartContent.visibility = View.VISIBLE
                }
            }
        }

        // Create bottom sheet instance
        val cartSheet = LorroNoBottomSheet()

        // Click to show cart sheet (only if loader is not showing)
        binding.cartButton.setOnClickListener { v ->
            val loaderVisible = LorroNoRepository.getInstance().showCartButtonLoader.value
            // The check is "== false" rather than "!", so a loader value that is still null also
            // blocks the click; isAdded stops the same sheet instance from being shown twice.
            if (loaderVisible == false && !cartSheet.isAdded) {
                // showNow commits synchronously, so isAdded is already true if a second tap
                // arrives right after.
                cartSheet.showNow(childFragmentManager, "grocery_cart_sheet")
            }
        }
    }

    private fun updateCartView() {
        val cartRespnse = LorroNoRepository.getInstance().cartResponse.value
        // Only isCartActive decides visibility; when it is false the items are never read.
        val cartActive = LorroNoRepository.getInstance().isCartActive(cartRespnse)

        when {
            cartActive -> {
                val items = cartRespnse?.items
                // The item count sums quantities rather than lines, so two lines with quantities 1
                // and 3 give 4; a null item list leaves both sums at zero.
                var itemCount = 0
                items?.let { list ->
                    for (item in list) {
                        itemCount += item.quantity
                    }
                }

                var total = 0.0
                items?.let { list ->
                    for (item in list) {
                        // A price of 2.50 with quantity 3 adds 7.5; the price is converted to
                        // Double before multiplying.
                        total += item.price.toDouble() * item.quantity
                    }
                }

                // Set item count and price text
                binding.itemCountText.text = resources.getQuantityString(
                    R.plurals.cart_quantity,
                    itemCount, itemCount
                )
                // The total is narrowed to Float for the price_x format argument.
                binding.priceText.text =
                    resources.getString(R.string.price_x, total.toFloat())

                // Show the button
                binding.root.visibility = View.VISIBLE
            }

            else -> {
                // Hide the button when the cart is not active
                binding.root.visibility = View.GONE
            }
        }
    }
}

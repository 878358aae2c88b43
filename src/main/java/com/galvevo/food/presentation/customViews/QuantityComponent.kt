/*
 * Quantity stepper card that inflates its own layout and lets the user raise or lower an item
 * count by a fixed increment. Both button handlers route through setQuantity, which accepts only
 * values from 0 to maxQuantity, shows a timed alert on overflow and switches the card between a
 * collapsed zero state and an expanded state. Only the click handlers notify the listener, so
 * calling setQuantity directly redraws the card silently. Delete mode turns the add button into a
 * delete button that calls onDelete instead of changing the count. showLoading and hideLoading
 * gate both buttons through isEnabled.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.galvevo.food.R
import com.galvevo.food.presentation.interfaces.groceries.OnQuantityChangedListener
import app.model2.dpToPx
import app.model2.VibrationHelper
import kotlin.math.abs

class QuantityComponent(context: Context, attrs: AttributeSet) : MaterialCardView(context, attrs) {

    private lateinit var rootLayout: RelativeLayout
    private lateinit var cvRemoveItem: MaterialCardView
    private lateinit var cvAddItem: MaterialCardView
    private lateinit var cvItemToggle: MaterialCardView
    private lateinit var cvBuyAgain: MaterialCardView
    private lateinit var cvAlert: MaterialCardView
    private lateinit var ivRemoveItem: ImageView
    private lateinit var ivAddItem: ImageView
    private lateinit var tvQty: TextView
    private lateinit var viewLoading : View

    private var quantity = 0
    /**
     * Holds the quantity from before the latest setQuantity call, even when that call rejected its
     * value; the add handler compares against it to tell whether the step was accepted.
     */
    private var previousQuantity = 0
    private var deleteMode = false
    private var canShowBuyAgain = false
    private var isBuyAgainProduct = false
    private var quantityListener: OnQuantityChangedListener? = null
    private var quantityIncrement = 1
    private var maxQuantity = Int.MAX_VALUE
    /**
     * Bound to the main looper so the delayed alert hide runs on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.custom_qty_component, this)

        setCardBackgroundColor(Color.TRANSPARENT)
        cardElevation = 0F

        rootLayout = findViewById(R.id.rootLayout)
        cvRemoveItem = findViewById(R.id.removeItemCard)
        cvAddItem = findViewById(R.id.addItemCard)
        cvItemToggle = findViewById(R.id.itemToggleCard)
        cvBuyAgain = findViewById(R.id.buyAgainCard)
        cvAlert = findViewById(R.id.alertCard)

        ivRemoveItem = findViewById(R.id.removeItemIcon)
        ivAddItem = findViewById(R.id.addItemIcon)

        tvQty = findViewById(R.id.quantityText)

        viewLoading = findViewById(R.id.loading)

        cvRemoveItem.setOnClickListener {
            if (this.isEnabled) {
                VibrationHelper.getInstance().vibrate()
                // A result below zero is rejected by setQuantity but the listener still fires,
                // e.g. quantity 1 with increment 2 gives -1, quantity stays 1 and
                // onQuantityChanged(1) is sent.
                setQuantity(quantity - quantityIncrement)
                if (quantityListener != null) quantityListener?.onQuantityChanged(quantity)
            }
        }

        cvAddItem.setOnClickListener {
            if (this.isEnabled) {
                VibrationHelper.getInstance().vibrate()
                if (!deleteMode) {
                    setQuantity(quantity + quantityIncrement)
                }

                // An over-max step leaves quantity equal to previousQuantity, so nothing is
                // reported; e.g. max 5, quantity 5, tap gives 6, the alert shows and the listener
                // stays silent.
                if (quantity != previousQuantity && !deleteMode) {
                    if (quantityListener != null) quantityListener?.onQuantityChanged(quantity)
                } else if (deleteMode) {
                    quantityListener?.onDelete()
                }
            }
        }
    }

    fun setOnQuantityChangedListener(onQuantityChangedListener: OnQuantityChangedListener) {
        this.quantityListener = onQuantityChangedListener
    }

    fun updateBuyAgain(canShowBuyAgain: Boolean, isBuyAgainProduct: Boolean) {
        this.canShowBuyAgain = canShowBuyAgain
        this.isBuyAgainProduct = isBuyAgainProduct
        // The card appears only when both flags are true; setQuantity re-checks the same pair when
        // the count returns to zero.
        cvBuyAgain.visibility = if(this.canShowBuyAgain && this.isBuyAgainProduct) VISIBLE else GONE
    }

    fun showLoading(){
        // Both click handlers check isEnabled, so taps are ignored until hideLoading re-enables
        // the view.
        this.isEnabled = false
        viewLoading.visibility = VISIBLE
    }

    fun hideLoading(){
        this.isEnabled = true
        viewLoading.visibility = GONE
    }

    fun clearListener() {
        this.quantityListener = null
    }

    fun setNormalMode() {
        deleteMode = false
        ivAddItem.setImageDrawable(
            AppCompatResources.getDrawable(context, R.drawable.ic_add_primary)
        )
    }

    fun setDeleteMode() {
        deleteMode = true
        ivAddItem.setImageDrawable(
            AppCompatResources.getDrawable(context, R.drawable.ic_delete)
        )
    }

    fun setMaxQuantity(maxQty: Int) {
        // The current quantity is not re-clamped; the new limit applies from the next setQuantity
        // call.
        maxQuantity = maxQty
    }

    fun setQuantity(qty: Int) {
        previousQuantity = quantity
        // Out-of-range values keep the old quantity; negative values still fall through and redraw
        // the card with it.
        if (qty >= 0 && qty <= maxQuantity) {
            quantity = qty
        }

        if (qty > maxQuantity) {
            cvAlert.visibility = VISIBLE

            // Drops any pending hide so repeated overflows restart the full 3000 ms timer.
            handler.removeCallbacksAndMessages(null)

            // Hide the alert again after a short delay
            handler.postDelayed({
                cvAlert.visibility = GONE
            }, 3000)

            return
        }

        cvAlert.visibility = GONE

        tvQty.text = String.format("%d", quantity)

        // Zero collapses the toggle to a 40 dp transparent button, hiding the remove button and
        // the count.
        if (quantity == 0) {
            if(canShowBuyAgain && isBuyAgainProduct)
                cvBuyAgain.visibility = VISIBLE

            cvItemToggle.layoutParams.width = 40.dpToPx()
            cvItemToggle.setCardBackgroundColor(Color.TRANSPARENT)
            cvItemToggle.setCardElevation(0F)
            cvRemoveItem.visibility = GONE
            tvQty.visibility = GONE

        } else {
            // Any nonzero count widens the toggle to 108 dp with a white background and hides the
            // buy-again card.
            cvItemToggle.layoutParams.width = 108.dpToPx()

            cvItemToggle.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))

            cvRemoveItem.visibility = VISIBLE
            tvQty.visibility = VISIBLE
            cvBuyAgain.visibility = GONE
        }

        // At 1 the remove icon shows delete, because one more step at increment 1 empties the
        // item.
        if (quantity == 1) {
            ivRemoveItem.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.ic_delete)
            )
        } else {
            ivRemoveItem.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.ic_remove_primary)
            )
        }
    }

    fun setQuantityIncrement(increment: Int) {
        // Stored as a magnitude so the add and remove directions never swap; e.g. -2 is stored as
        // 2.
        this.quantityIncrement = abs(increment)
    }

    /** Back to the empty state: add button (not delete), quantity 0. */
    fun reset() {
        setNormalMode()
        // Only the click handlers notify the listener, so a reset never reports the change.
        setQuantity(0)
    }
}

package checkout

import androidx.lifecycle.ViewModel

/**
 * The activity's checkout session, set up by the cart sheet just before it hands over to the order
 * review: which checkout this is, the order comment and the payment choice (the order's payment
 * methods go to the review's GroceryCheckoutViewModel).
 */
class CheckoutViewModel : ViewModel() {

    private var groceryCheckout = false

    private var comment = ""

    private var selectedPaymentMethod: String? = null

    fun setGroceryCheckout(isGrocery: Boolean) {
        groceryCheckout = isGrocery
    }

    fun setComment(text: String) {
        comment = text
    }

    /** Forgets the payment method chosen in an earlier checkout. */
    fun clearSelection() {
        selectedPaymentMethod = null
    }
}

package checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject

/**
 * The activity's checkout session, set up by the cart sheet just before it hands over to the order
 * review: which checkout this is, the payment methods loaded for the order, the order comment and
 * the payment choice.
 */
class CheckoutViewModel : ViewModel() {

    private var groceryCheckout = false

    private val paymentMethods = MutableLiveData<JSONObject?>()

    private var comment = ""

    private var selectedPaymentMethod: String? = null

    fun setGroceryCheckout(isGrocery: Boolean) {
        groceryCheckout = isGrocery
    }

    /** The payment methods of the order being checked out; posted from any thread. */
    fun supportedPaymentMethods(): MutableLiveData<JSONObject?> = paymentMethods

    fun setComment(text: String) {
        comment = text
    }

    /** Forgets the payment method chosen in an earlier checkout. */
    fun clearSelection() {
        selectedPaymentMethod = null
    }
}

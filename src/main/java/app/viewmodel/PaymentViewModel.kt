package app.viewmodel

import androidx.lifecycle.ViewModel
import com.galvevo.food.presentation.interfaces.OnPaymentCallbackListener

/**
 * Activity-scoped link between the screen that starts a payment (order review, add card) and the
 * payment web view: the starting screen registers itself, and the web view reports the outcome to
 * whichever listener was registered last.
 */
class PaymentViewModel : ViewModel() {

    var paymentListener: OnPaymentCallbackListener? = null
        private set

    fun setPaymentCallbackListener(listener: OnPaymentCallbackListener) {
        paymentListener = listener
    }

    fun onPaymentCallback(listener: OnPaymentCallbackListener) {
        paymentListener = listener
    }
}

/*
 * Shows a bottom sheet after a payment succeeds: first a looping Lottie animation chosen by dark
 * mode, then, three seconds after the view is made, the bottom tiles with send and cancel buttons.
 * The sheet must be built through newInstance, which sets the delegate that both buttons call
 * before dismissing the dialog. A Timer set in onViewCreated drives the swap and is cancelled in
 * onDestroyView, so a pending swap does not reach a destroyed view.
 */
package payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.model2.FeatureFlags
import app.databinding.PaymentSuccessBinding
import listeners.ContactsListener
import java.util.Timer
import kotlin.concurrent.timerTask
import com.galvevo.food.R

class PaymentSuccessSheet : BottomSheetDialogFragment() {
    private lateinit var binding: PaymentSuccessBinding
    /**
     * Set only by newInstance and not kept in the arguments, so a click on a sheet made any other
     * way throws UninitializedPropertyAccessException.
     */
    private lateinit var delegate: ContactsListener
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost the delegate that newInstance set, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = PaymentSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        playAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClicks()

        // After three seconds, replace the success animation with the bottom tiles
        timer?.cancel()
        timer = Timer(false)
        timer?.schedule(timerTask {
            // The task runs on the timer's own thread, so the view change is posted to the UI
            // thread; if the sheet is detached, activity is null and the swap is skipped.
            activity?.runOnUiThread{
                binding.success.visibility = View.GONE
                binding.bottomTiles.visibility = View.VISIBLE
            }
        }, 3000)
    }

    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    private fun bindClicks() {
        binding.ibSend.setOnClickListener { onConfirm(it) }
        binding.ibCancel.setOnClickListener { onCancel(it) }
    }

    private fun onConfirm(view: View) {
        delegate.onConfirm()
        dialog?.dismiss()
    }

    private fun onCancel(view: View) {
        delegate.onCancel()
        dialog?.dismiss()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogRoundedTopKeyboard
    }

    private fun playAnimation() {
        // Runs on every resume, so the flag is read again and the animation restarts each time the
        // sheet returns to the foreground.
        val animationName = when (FeatureFlags.isDarkModeEnabled()) {
            true -> "lottie/payment_success_dark.json"
            else -> "lottie/payment_success_light.json"
        }
        binding.imageSuccessAnimation.setAnimation(animationName)
        binding.imageSuccessAnimation.loop(true)
        binding.imageSuccessAnimation.playAnimation()
    }

    companion object {
        fun newInstance(delegate: ContactsListener): PaymentSuccessSheet {
            val paymentSuccessSheet = PaymentSuccessSheet()
            paymentSuccessSheet.delegate = delegate
            return paymentSuccessSheet
        }
    }
}

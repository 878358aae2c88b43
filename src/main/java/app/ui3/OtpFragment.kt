/*
 * Shows a bottom sheet where the user types a one-time code into a pin view and reports it to a
 * listener. newInstance stores the title, message, icon and code length in plain fields, and
 * setOtpAlertSheetListener adds the listener. When the entry reaches the code length, the listener
 * gets the code and a progress indicator replaces the resend row. A resend tap does the same swap
 * after notifying the listener. The host then calls showMessage with the result, which clears the
 * pin and restores the resend row.
 */
package app.ui3

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PinCodeBinding
import com.galvevo.food.R

class OtpFragment : AnimatedBottomSheet() {
    /**
     * Implemented by the host; onOtpComplete receives the full entry.
     */
    interface OtpAlertSheetListener {
        fun onResendRequested()
        fun onOtpComplete(otp: String)
    }

    private var title : String = ""
    private var message : String = ""
    /**
     * Zero or less hides the logo and centers the title text.
     */
    private var iconResId : Int = 0
    /**
     * Number of pin cells and the entry length that completes the code; newInstance defaults it to
     * 4.
     */
    private var maxLength : Int = 0
    private var listener : OtpAlertSheetListener? = null
    private var otp : String = ""
    private lateinit var binding : PinCodeBinding

    fun setOtpAlertSheetListener(onOtpAlertSheetListener: OtpAlertSheetListener?) {
        listener = onOtpAlertSheetListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost what newInstance and the listener set, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    // Bottom sheet dialog style resource
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogRoundedTopKeyboard
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PinCodeBinding.inflate(inflater, container, false)
        binding.resendText.setText(title)
        binding.message.setText(message)
        if (iconResId > 0)
            binding.ivOtpLogo.setImageDrawable(resources.getDrawable(iconResId))
        else {
            hideView(binding.ivOtpLogo)
            binding.resendText.gravity = Gravity.CENTER
        }

        binding.btnResendOtp.setOnClickListener { onResendClick(it) }
        binding.pinView.setItemCount(maxLength)
        binding.pinView.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable) {
                if (p0.length > 0) {
                    hideView(binding.tvOtpResonseMessage)
                    hideView(binding.tvResponseSuccessMessage)
                    otp = p0.toString()
                }
                // With maxLength 4, the fourth character gives 4 > 3, so completion fires. Any
                // non-empty text has already hidden both earlier result messages.
                if (p0.length > maxLength - 1) {
                    listener?.onOtpComplete(p0.toString())
                    hideView(binding.rlResend)
                    showView(binding.pbSubmitOtp)
                }
            }

        })

        setupExpandOnShow()

        return binding.root
    }

    private fun onResendClick(view : View) {
        // Without a listener the tap changes nothing, so no progress indicator appears for a
        // request that nobody sends.
        if (listener != null) {
            listener?.onResendRequested()
            hideView(binding.rlResend)
            showView(binding.pbSubmitOtp)
            hideView(binding.tvOtpResonseMessage)
        }
    }

    companion object {
        fun newInstance(title : String,
                        message: String,
                        iconResId : Int = 0,
                        maxLength: Int = 4)
        : OtpFragment {
            val f = OtpFragment()
            f.title = title
            f.message = message
            f.iconResId = iconResId
            f.maxLength = maxLength
            return f
        }
    }

    /**
     * Must run after onCreateView because binding is lateinit. With a positive maxLength, clearing
     * the pin re-runs afterTextChanged with empty text, which neither hides messages nor
     * completes. An empty message shows no text but still restores the resend controls.
     */
    fun showMessage(message: String, error: Boolean) {
        otp = ""
        binding.pinView.setText(otp)
        if (error && message.count() > 0) {
            binding.tvOtpResonseMessage.setText(message)
            showView(binding.tvOtpResonseMessage)
            hideView(binding.tvResponseSuccessMessage)
        }
        else if (message.count() > 0 && error == false){
            binding.tvResponseSuccessMessage.setText(message)
            showView(binding.tvResponseSuccessMessage)
            hideView(binding.tvOtpResonseMessage)
        }
        showView(binding.rlResend)
        showView(binding.btnResendOtp)
        hideView(binding.pbSubmitOtp)
    }
}

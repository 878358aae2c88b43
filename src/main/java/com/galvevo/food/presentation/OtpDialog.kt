package com.galvevo.food.presentation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import app.databinding.PinCodeBinding

/**
 * Dialog for entering an OTP of maxLength digits; the icon is shown only for a positive resource
 * id. Reaching maxLength submits the code, and the resend button cancels it (the caller then
 * sends again without an OTP).
 */
class OtpDialog(context: Context, private val iconResId: Int = 0, private val maxLength: Int = 4) : Dialog(context) {

    interface OtpDialogListener {
        fun onSubmit(otp: String)
        fun onCancel()
    }

    private var listener: OtpDialogListener? = null
    private val binding = PinCodeBinding.inflate(LayoutInflater.from(context), null, false)

    fun setListener(listener: OtpDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (iconResId > 0) binding.ivOtpLogo.setImageResource(iconResId)
        else binding.ivOtpLogo.visibility = View.GONE

        binding.btnResendOtp.setOnClickListener {
            binding.rlResend.visibility = View.GONE
            binding.pbSubmitOtp.visibility = View.VISIBLE
            binding.tvOtpResonseMessage.visibility = View.GONE
            listener?.onCancel()
        }
        binding.pinView.setItemCount(maxLength)
        binding.pinView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding.tvOtpResonseMessage.visibility = View.GONE
                    binding.tvResponseSuccessMessage.visibility = View.GONE
                }
                if (s.length >= maxLength) {
                    binding.rlResend.visibility = View.GONE
                    binding.pbSubmitOtp.visibility = View.VISIBLE
                    listener?.onSubmit(s.toString())
                }
            }
        })
    }

    /**
     * Shows the dialog with a cleared pin; an empty title hides the title line.
     */
    fun show(title: String, message: String) {
        binding.title.text = title
        binding.title.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        binding.message.text = message
        update("", false)
        show()
    }

    /**
     * Clears the pin and ends the wait; a non-empty message is shown as an error or a success
     * line.
     */
    fun update(message: String, error: Boolean) {
        binding.pinView.setText("")
        if (message.isNotEmpty()) {
            if (error) {
                binding.tvOtpResonseMessage.text = message
                binding.tvOtpResonseMessage.visibility = View.VISIBLE
                binding.tvResponseSuccessMessage.visibility = View.GONE
            } else {
                binding.tvResponseSuccessMessage.text = message
                binding.tvResponseSuccessMessage.visibility = View.VISIBLE
                binding.tvOtpResonseMessage.visibility = View.GONE
            }
        }
        binding.rlResend.visibility = View.VISIBLE
        binding.btnResendOtp.visibility = View.VISIBLE
        binding.pbSubmitOtp.visibility = View.GONE
    }
}

/*
 * Shows a bottom sheet where the user types a whole-number amount, displayed with an "R" prefix,
 * and passes an in-range value to the callback. The range starts at 0..1000 and can be changed
 * with setAmountRange before or after the view exists. onViewCreated registers the sheet as its
 * dialog's show listener and calls setupViews, which attaches a TextWatcher that reformats the
 * text, recolours it and enables the submit button by range. The Enter key and the button both go
 * through submit, which parses the text again and dismisses the sheet only on a valid amount.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import app.R
import app.databinding.SearchBarBinding3
import gifting.AmountSelectionListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AmountInputSheet(
    private val callback : AmountSelectionListener
) : BottomSheetDialogFragment(), DialogInterface.OnShowListener {
    /**
     * Assigned in onCreateView, so any code that can run earlier must check isInitialized first,
     * as setAmountRange does.
     */
    private lateinit var binding: SearchBarBinding3
    /**
     * Inclusive bounds: the watcher and submit both accept an amount equal to either end.
     */
    private var minAmount = 0
    private var maxAmount = 1000
    
    override fun getTheme(): Int {
        return R.style.DialogTheme
    }
    /**
     * Stores the range read by the watcher and submit; if the view is not inflated yet, setupViews
     * shows the maximum from these fields later.
     */
    fun setAmountRange(min: Int, max: Int) {
        minAmount = min
        maxAmount = max
        if (::binding.isInitialized) {
            binding.messageText.text = "Maximum amount: R${maxAmount}"
        }
    }
    
    private fun setupViews() {
        // Colours are picked once at setup, and the lighter pair is used only when
        // AppCompatDelegate's default night mode is exactly MODE_NIGHT_YES.
        var correctColorInt = ResourcesCompat.getColor(resources, R.color.green, null)
        var incorrectColorInt = ResourcesCompat.getColor(resources, R.color.red, null)
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            correctColorInt = ResourcesCompat.getColor(resources, R.color.lightGreen, null)
            incorrectColorInt = ResourcesCompat.getColor(resources, R.color.lightRed, null)
        }
        
        binding.messageText.text = "Maximum amount: R${maxAmount}"
        
        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The displayed prefix is stripped so "R250" parses as 250; text such as "R12a"
                // fails toIntOrNull, which disables submit and returns before any colour changes.
                val amountText = binding.inputText.text.toString().removePrefix("R")
                if (amountText.isNotEmpty()) {
                    val amount = amountText.toIntOrNull() ?: run {
                        binding.submitButton.isEnabled = false
                        return
                    }
                    // Positive amounts are rewritten as "R" plus the number, so typing "7" becomes
                    // "R7" and "R007" becomes "R7". The watcher is detached during setText so the
                    // rewrite does not re-enter onTextChanged, and the caret is moved back to the
                    // end.
                    if (amount > 0) {
                        binding.inputText.removeTextChangedListener(this)
                        binding.inputText.setText("R${amount}")
                        binding.inputText.setSelection(binding.inputText.text.length)
                        binding.inputText.addTextChangedListener(this)
                    }
                    
                    // With range 0..1000, "R1500" turns the input and message red, disables submit
                    // and shows the maximum. "R-3" parses to -3, is left unformatted because it is
                    // not positive, and shows the minimum.
                    if (amount > maxAmount || amount < minAmount) {
                        binding.inputText.setTextColor(incorrectColorInt)
                        binding.messageText.setTextColor(incorrectColorInt)
                        binding.submitButton.isEnabled = false
                        if (amount < minAmount) {
                            binding.messageText.text = "Minimum amount: R${minAmount}"
                        } else if (amount > maxAmount) {
                            binding.messageText.text = "Maximum amount: R${maxAmount}"
                        }
                    } else {
                        binding.inputText.setTextColor(correctColorInt)
                        binding.messageText.setTextColor(correctColorInt)
                        binding.messageText.text = "Maximum amount: R${maxAmount}"
                        binding.submitButton.isEnabled = true
                    }
                }
            }
            override fun afterTextChanged(p0: Editable?) {}
        })

        // Returning false leaves the key event unconsumed, so the field still receives Enter.
        binding.inputText.setOnKeyListener { _, keyCode, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                submit()
            }
            false
        }

        binding.submitButton.setOnClickListener {
            submit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = SearchBarBinding3.inflate(inflater, container, false)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding.root
    }

    /**
     * Runs when the dialog appears, because onViewCreated sets this sheet as the show listener,
     * and puts focus on the amount field.
     */
    override fun onShow(p0: DialogInterface?) {
        binding.inputText.requestFocus()
        binding.inputText.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnShowListener(this)
        setupViews()
    }

    /**
     * Validates again without relying on the button state, so Enter cannot submit unparsable or
     * out-of-range text. On success the callback receives the amount before the sheet is
     * dismissed.
     */
    private fun submit() {
        val amountText = binding.inputText.text.toString().removePrefix("R")
        val amount = amountText.toIntOrNull()
        if (amount != null && amount >= minAmount && amount <= maxAmount) {
            callback.onAmountSelected(amount)
            dismiss()
        }
    }
}

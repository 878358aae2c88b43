/*
 * Form that edits a free-text instruction and returns it to the caller as an activity result.
 * onCreate picks delivery or restaurant wording from the order type, fills the field from the
 * intent and shows the remaining characters as the user types. On save, text containing any listed
 * word reveals an error row. Otherwise the keyboard is hidden and the activity finishes with
 * RESULT_OK. onCloseErrorClick hides that row so the user can edit and try again.
 */
package com.galvevo.food.presentation.orders.review

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import app.databinding.DialogFormBinding
import com.galvevo.food.R
import java.util.Locale

/**
 * A form to capture special instructions from the user
 */
@StabilityInferred(parameters = 0)
class SpecialInstructionsActivity : AppCompatActivity() {
    private lateinit var binding: DialogFormBinding
    /**
     * Survives recreation through onSaveInstanceState. It is the only intent value restored that
     * way; the others are read from the intent again.
     */
    private var orderType: String? = null

    /**
     * Undoes the error state set by onSaveSpecialInstructionsClick: it brings back the confirm
     * button and hides the error row.
     */
    fun onCloseErrorClick(view: View?) {
        binding.confirmButton.visibility = View.VISIBLE
        binding.buttonRow.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFormBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getString("order_type")
        } else {
            orderType = getIntent().getStringExtra("order_type")
        }
        binding.toolbarBack.leftIcon.setOnClickListener { onBackButtonClick(it) }
        // A missing order type counts as delivery. Any other value, not just one other type, gets
        // the restaurant wording.
        if (orderType == null || orderType == "delivery") {
            binding.toolbarBack.titleView.setText(getResources().getString(R.string.checkout_order_instructions))
            binding.messageText.setText(getResources().getString(R.string.checkout_order_instructions_message))
            binding.subtitleText.setText(getResources().getString(R.string.checkout_order_instructions_example))
            binding.inputLayout.setHint(getResources().getString(R.string.checkout_order_instructions))
        } else {
            binding.toolbarBack.titleView.setText(getResources().getString(R.string.checkout_restaurant_instructions))
            binding.messageText.setText(getResources().getString(R.string.checkout_restaurant_instructions_message))
            binding.subtitleText.setText(getResources().getString(R.string.checkout_restaurant_instructions_example))
            binding.inputLayout.setHint(getResources().getString(R.string.checkout_restaurant_instructions))
        }
        // A non-empty title extra replaces the message text that was chosen above, for either
        // order type.
        val instructionsMessage = getIntent().getStringExtra("special_instructions_title")
        if (instructionsMessage?.isNotEmpty() == true) {
            binding.messageText.setText(instructionsMessage)
        }
        val specialInstructions = getIntent().getStringExtra("special_instructions")
        // The text is set before the watcher is added, so the pre-filled text neither updates the
        // counter nor enables the confirm button.
        binding.inputField.setText(specialInstructions)
        binding.inputField.requestFocus()
        binding.inputField.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            public override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Shows how many of 200 characters are left, for example "155" after 45
                // characters. Any edit, including clearing the field, enables the confirm button.
                binding.titleText.setText((200 - s.length).toString())
                binding.confirmButton.setEnabled(true)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.confirmButton.setEnabled(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("order_type", orderType)
        super.onSaveInstanceState(outState)
    }

    fun onSaveSpecialInstructionsClick(view: View?) {
        // Lower-cased with Locale.ROOT only for the word check; the returned result uses the text
        // exactly as typed.
        val specialInstructions = binding.inputField.getText().toString().lowercase(Locale.ROOT)
        // Plain substring checks, so a listed word also matches inside a longer word. For example,
        // "discard" contains "card".
        if (specialInstructions.contains("card") || specialInstructions.contains("machine") || specialInstructions.contains(
                "speedpoint"
            ) || specialInstructions.contains("speed point") || specialInstructions.contains("snapscan") || specialInstructions.contains(
                "snap scan"
            ) || specialInstructions.contains("zapper")
        ) {
            // Swaps the confirm button for the error row and returns, so nothing is returned and
            // the activity stays open.
            binding.confirmButton.visibility = View.GONE
            binding.buttonRow.visibility = View.VISIBLE
            return
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        val systemService = getSystemService("input_method")
        val imm = systemService as InputMethodManager
        imm.hideSoftInputFromWindow(binding.inputField.getWindowToken(), 0)
        val returnIntent = Intent()
        // The caller reads the result under the same "special_instructions" key that it used to
        // pass in the starting text.
        returnIntent.putExtra("special_instructions", binding.inputField.getText().toString())
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun onBackButtonClick(view: View?) {
        onBackPressed()
    }

    /** Views that SpecialInstructionsActivity_ViewBinding (ButterKnife) sets by id. */
    @JvmField var tvInstructionsTitle: android.widget.TextView? = null
    @JvmField var tvInstructionsMessage: android.widget.TextView? = null
    @JvmField var etInstructions: android.widget.EditText? = null
    @JvmField var etInstructionsLayout: com.google.android.material.textfield.TextInputLayout? = null
    @JvmField var tvInstructionsLengthLeft: android.widget.TextView? = null
    @JvmField var btnSubmit: android.widget.Button? = null
    @JvmField var layoutErrorMessage: android.view.View? = null
    @JvmField var tvToolbarTitle: android.widget.TextView? = null
    @JvmField var imgBack: android.widget.ImageView? = null
}

/*
 * Bottom-sheet dialog where the user types delivery instructions for the current checkout order.
 * It shares GroceryCheckoutViewModel with the host activity and counts down the remaining
 * characters as the text changes. On submit it posts the order and sends the instructions, showing
 * a progress bar in place of the button until the callback returns. A returned order closes the
 * sheet; otherwise the button comes back and the sheet stays open.
 */
package app.review

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import app.R
import app.ui3.AnimatedBottomSheet
import app.databinding.LoginFormBinding
import app.checkout.grocery.GroceryCheckoutViewModel

class ReviewDialogFragment : AnimatedBottomSheet() {
    private lateinit var binding: LoginFormBinding
    private lateinit var viewModel: GroceryCheckoutViewModel

    companion object {
        /**
         * The counter shows this value minus the typed length; for example, 35 characters display
         * 165.
         */
        private const val MAX_CHARACTERS = 200
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Because the ViewModel is scoped to the activity, the sheet reads the same order as the
        // checkout screen. It must be set before binding.viewModel is assigned.
        viewModel = ViewModelProvider(requireActivity())[GroceryCheckoutViewModel::class.java]
        binding = LoginFormBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // The lifecycle owner lets LiveData expressions in the layout update while this view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.inputField.requestFocus()

        setupCharacterCounter()
        setupClickListeners()

        return binding.root
    }

    private fun setupCharacterCounter() {
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0, so the counter shows the full 200.
                val currentLength = s?.length ?: 0
                binding.helperText.text =
                    "${MAX_CHARACTERS - currentLength}"
            }
        })
    }

    private fun setupClickListeners() {
        binding.statusIcon.setOnClickListener(::onCancelClick)
        binding.submitButton.setOnClickListener(::onSubmitClick)
    }

    private fun onCancelClick(view: View) {
        // The state-loss variant lets the dismissal go through even after the activity has saved
        // its state.
        dismissAllowingStateLoss()
    }

    private fun onSubmitClick(view: View) {
        viewModel.postOrder(viewModel.orderLiveData.value)

        binding.progressBar.visibility = View.VISIBLE
        binding.submitButton.visibility = View.INVISIBLE

        // If no order is loaded, -1 is sent as the order id.
        val orderId = viewModel.orderLiveData.value?.id ?: -1

        viewModel.setDeliveryInstructions(
            orderId,
            binding.inputField.text.toString()
        ) { order, error ->
            onSubmitResult(order, error)
        }
    }

    /**
     * If no order comes back, the sheet stays open with the submit button visible again, so the
     * user can retry.
     */
    private fun onSubmitResult(order: GroceryOrderDTO?, error: ErrorResponseDTO?) {
        binding.progressBar.visibility = View.GONE
        binding.submitButton.visibility = View.VISIBLE

        if (order != null) {
            dismissAllowingStateLoss()
        }
    }
}

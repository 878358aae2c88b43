/*
 * Lets the user link an eBucks loyalty ID to the current grocery order through a switch that
 * reveals a text field. Data moves from the field's text watcher, through length and format
 * checks, to the shared checkout view model's setEbucks call, whose callback either shows a check
 * icon or shows an error. The view model is scoped to the activity, so this fragment shares order
 * state with the other checkout screens. On setup, any stored ID is fetched and filled in, which
 * runs the same validation path.
 */
package com.galvevo.food.presentation.groceries.order.review.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galvevo.food.R
import app.databinding.TextFieldFormBinding
import app.model2.KeyboardUtils
import app.model2.Validators
import app.checkout.grocery.GroceryCheckoutViewModel

class GroceryEbucksLoyaltyFragment : Fragment() {

    private lateinit var binding: TextFieldFormBinding
    /**
     * Taken from the activity's ViewModelProvider, so the order and ebucksId are shared with the
     * other fragments of the same activity.
     */
    private lateinit var viewModel: GroceryCheckoutViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(requireActivity()).get(GroceryCheckoutViewModel::class.java)
        binding = TextFieldFormBinding.inflate(inflater, container, false)

        // Runs after binding is assigned, because every listener and the fetch callback read
        // binding.
        setupListeners()

        return binding.root
    }

    private fun setupListeners() {
        // Toggle logic
        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The field is shown only while the switch is on; turning it off hides the field
                // but keeps its text.
                binding.mRDTextInputLayout.visibility = View.VISIBLE
                binding.etIdNumber.requestFocus()
                KeyboardUtils.showKeyboard(requireContext(), binding.etIdNumber)
            } else {
                binding.mRDTextInputLayout.visibility = View.GONE
                KeyboardUtils.hideKeyboard(requireContext(), binding.root)
            }
        }

        // Text Input Handling
        binding.etIdNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // ID numbers are checked only once all 13 characters are entered
                if (s != null && s.length == 13) {
                    val editable: Editable = s
                    if (Validators.isValidIdNumber(editable.toString())) {
                        binding.progressBar.visibility = View.VISIBLE

                        val currentOrder = viewModel.getOrderLiveData().value
                        // With no order loaded yet, -1 is sent as the order ID.
                        val orderId = currentOrder?.id ?: -1

                        // The callback can arrive after the view is gone; the isAdded check stops
                        // it from touching binding or requireContext then.
                        viewModel.setEbucks(orderId, editable.toString()) { groceryOrderDTO, errorResponseDTO ->
                            if (isAdded) {
                                binding.progressBar.visibility = View.GONE
                                binding.mRDTextInputLayout.error = null

                                // Check for matching eBucks program
                                val foundProgram =
                                    groceryOrderDTO?.loyaltyPrograms?.firstOrNull {
                                        // A program counts as a match when its value contains the
                                        // typed ID, for example a value of "EB-8001015009087" for
                                        // the ID "8001015009087".
                                        it.program.value?.contains(editable.toString()) == true
                                    }

                                if (foundProgram != null) {
                                    binding.mRDTextInputLayout.endIconDrawable =
                                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)
                                    viewModel.saveEbucksLoyaltyId
                                    KeyboardUtils.hideKeyboard(requireContext(), binding.root)
                                } else {
                                    // With no match and no error object, nothing is shown and only
                                    // the progress bar is hidden.
                                    errorResponseDTO?.let {
                                        // A missing friendly message shows an empty helper text
                                        // instead.
                                        showErrorMessage(errorResponseDTO.error?.friendlyMessage ?: "")
                                    }
                                }
                            }
                        }
                    } else {
                        showErrorMessage(getString(R.string.error_invalid_id))
                    }
                } else {
                    showErrorMessage(getString(R.string.error_id_length))
                }
            }
        })

        // Only a non-blank stored ID changes the UI; a blank result leaves the switch off.
        viewModel.fetchEbucksLoyaltyId { eBucksId ->
            onEBucksIdEntered(eBucksId)
        }
    }
    private fun onEBucksIdEntered(eBucksId: String) {
        if (eBucksId.isNotBlank()) {
            viewModel.ebucksId = eBucksId
            binding.toggleSwitch.isChecked = true
            // setText fires the text watcher, so a stored 13-character ID is validated and sent to
            // setEbucks again.
            binding.etIdNumber.setText(viewModel.ebucksId)
        }
    }

    private fun showErrorMessage(message: String) {
        binding.mRDTextInputLayout.setHelperWithIcon(message, R.drawable.ic_error_outlined, false)
        // Clearing the end icon removes any check mark left by an earlier successful match.
        binding.mRDTextInputLayout.endIconDrawable = null
    }
}

/*
 * Lets the user enter a card number in one input field and saves it through SmartShopperViewModel
 * once it passes local checks. On view creation the fragment binds the view model to the layout,
 * asks it to load stored numbers and attaches a text watcher. Each text change is checked by
 * prefix, then length, then Luhn; the first failure shows an error, while a pass sends the number
 * to the view model, whose callback shows either a copy icon or an error. The numberSet flag
 * shared with the view model makes the watcher skip validation for one change.
 */
package com.galvevo.food.presentation.groceries.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import app.databinding.InputToolbarBinding
import app.navigation.LandingNavigator
import app.model2.KeyboardUtils
import app.model2.Validators
import app.viewmodel.SmartShopperViewModel

class SmartShopperFragment() : SmartShopperFragmentBase() {
    @get:JvmName("viewModelValue") private val viewModel: SmartShopperViewModel by viewModels()
    private lateinit var binding: InputToolbarBinding
    /**
     * Every entered number must begin with this digit sequence; it is the first check in
     * validateCardNumber.
     */
    private val cardPrefix = "735328"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InputToolbarBinding.inflate(inflater, container, false)
        // The binding must exist before setupListeners runs, because the listeners reach its
        // views.
        binding.viewModel = getViewModel()
        binding.lifecycleOwner = viewLifecycleOwner
        // This runs on every view creation, so stored numbers are reloaded whenever the view is
        // recreated.
        getViewModel().loadSmartShopperNumbers()

        setupListeners()
        GroceryAnalyticsTracker.instance.trackViewSmartShopper()
        return binding.root
    }

    private fun setupListeners() {
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The flag is reset only inside context?.apply, so with no attached context it
                // stays set and the next change also skips validation.
                if (!getViewModel().numberSet) {
                    validateCardNumber(s)
                } else {
                    // A number was just filled in programmatically: show the copy icon instead of validating
                    context?.apply {
                        binding.inputLayout.endIconDrawable =
                            ContextCompat.getDrawable(this, R.drawable.ic_baseline_content_copy_24)
                        getViewModel().numberSet = false
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        binding.toolbar.setNavigationOnClickListener { view: View -> onNavigationClick(view) }

    }

    private fun onNavigationClick(view: View?) {
        // The clicked view is ignored, and navigation always returns to the profile screen.
        LandingNavigator.navigateBackToStart(R.id.ProfileFragment)
    }


    private fun getViewModel() = viewModel

    /**
     * This runs on every text change, so partial input shows the error until it is complete, and a
     * null editable does nothing. For example, a 15-character entry with the right prefix fails
     * the length check, and a 16-digit entry with the prefix but a bad check digit fails Luhn and
     * is never saved.
     */
    private fun validateCardNumber(cardNumber: Editable?) {
        cardNumber?.let {
            if (!it.startsWith(cardPrefix)) {
                binding.inputLayout.setErrorWithIcon(
                    "Invalid card number",
                    R.drawable.ic_red_error_outline,
                    false
                )
                binding.inputLayout.endIconDrawable = null
                return
            }

            if (it.length != 16) {
                binding.inputLayout.setErrorWithIcon(
                    "Invalid card number",
                    R.drawable.ic_red_error_outline,
                    false
                )
                binding.inputLayout.endIconDrawable = null
                return
            }

            if (!Validators.passesLuhnCheck(it.toString())) {
                binding.inputLayout.setErrorWithIcon(
                    "Invalid card number",
                    R.drawable.ic_red_error_outline,
                    false
                )
                binding.inputLayout.endIconDrawable = null
                return
            }

            // All three checks passed, so any earlier error is cleared before saving.
            binding.inputLayout.error = null

            // Each valid text change triggers a save, and the result comes back through this
            // callback.
            getViewModel().updateSmartShopperNumber(
                it.toString()
            ) { data, error ->
                onCardSaveResult(data, error)
            }
        }
    }

    /**
     * Each non-null argument is handled on its own, with success handled first, so both branches
     * run if both are set.
     */
    private fun onCardSaveResult(data: UserDTO?, error: ErrorResponseDTO?) {

        data?.apply {
            context?.apply {
                binding.inputLayout.endIconDrawable =
                    ContextCompat.getDrawable(this, R.drawable.ic_baseline_content_copy_24)
                KeyboardUtils.hideKeyboard(this, binding.root)
            }
        }

        error?.apply {
            // A local string is used when the response carries no friendly message.
            val message = error.error?.friendlyMessage
                ?: resources.getString(R.string.text_smart_shopper_store_response_error)
            binding.inputLayout.setErrorWithIcon(
                message,
                R.drawable.ic_red_error_outline,
                false
            )
            binding.inputLayout.endIconDrawable = null
        }
    }


}

/*
 * Lets the shopper enter a loyalty card number during grocery checkout and attach it to the
 * current order. onCreateView gets the activity-scoped GroceryCheckoutViewModel and inflates the
 * binding. bindUI then wires a toggle that swaps the input field for a Compose banner, a text
 * watcher that checks every edit, and a prefill from the saved user. Each edit that passes the
 * prefix, length and Luhn checks goes to viewModel.setSmartShopper, whose callback shows a tick or
 * the returned error. Both lateinit fields must be set before bindUI runs.
 */
package com.galvevo.food.presentation.groceries.order.review.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.order_review.groceries.banner
import app.checkout.grocery.GroceryCheckoutViewModel
import com.galvevo.domain.model.user.SmartShopperDTO
import com.galvevo.food.R
import app.databinding.SearchFieldBinding
import theme2.AppTheme
import app.model2.KeyboardUtils
import app.model2.Validators

class GroceryLoyaltyPointsFragment : Fragment() {

    private lateinit var viewModel: GroceryCheckoutViewModel
    private lateinit var binding: SearchFieldBinding

    // Every valid loyalty card number starts with this prefix
    private val cardPrefix = "735328"

    /**
     * Must run only after viewModel and binding are assigned, as onCreateView does; reading either
     * lateinit field earlier throws.
     */
    private fun bindUI() {
        viewModel.observeVitality()
        // Showing the input and showing the helper are mutually exclusive; unchecking uses isGone,
        // so the field takes no layout space.
        binding.toggle.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                binding.inputLayout.isVisible = true
                binding.composeHelper.isVisible = false
                binding.inputEdit.requestFocus()
                KeyboardUtils.showKeyboard(requireContext(), binding.inputEdit)
            } else {
                binding.inputLayout.isGone = true
                binding.composeHelper.isVisible = true
                KeyboardUtils.hideKeyboard(requireContext(), binding.inputEdit)
            }
        }
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateCardNumber(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Ties the composition to the view tree's lifecycle, so it is disposed when the fragment's
        // view is destroyed, even while the fragment itself is kept.
        binding.composeHelper.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeHelper.setContent {
            val isEnabled =
                viewModel.isCheckingOut.collectAsStateWithLifecycle(
                    viewLifecycleOwner,
                )
            AppTheme {
                // The banner is composed only while isCheckingOut holds true, and the helper view
                // is forced visible then, even if the toggle hid it.
                if (isEnabled.value) {
                    binding.composeHelper.isVisible = true
                    banner(modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp))
                }
            }
        }

        viewModel.fetchSavedUser {
            // Only the first saved number is used; a null user or an empty list leaves the field
            // and toggle untouched.
            val smartshopper = it?.smartShopperNumbers?.firstOrNull()
            if (smartshopper != null) {
                populateSmartShopperNumber(smartshopper)
            }
        }
    }

    private fun populateSmartShopperNumber(smartShopperDTO: SmartShopperDTO) {
        // Checking the toggle runs its listener, which calls requestFocus; with the field
        // unfocusable that call cannot take focus. setText also fires the text watcher, so the
        // saved number is validated and submitted at once.
        binding.inputEdit.isFocusable = false
        binding.toggle.isChecked = true
        binding.inputEdit.setText(smartShopperDTO.smartshopperNumber)
        binding.inputEdit.isFocusableInTouchMode = true
        binding.inputEdit.isFocusable = true
    }

    /**
     * Runs after every edit, so typing towards a valid number calls setSmartShopper each time all
     * checks pass; null text does nothing. For example, 16 characters with the right prefix that
     * fail Luhn show the error and clear the end icon.
     */
    private fun validateCardNumber(s: Editable?) {
        s?.let { txt ->
            if (!txt.startsWith(cardPrefix)) {
                binding.inputLayout.setErrorWithIcon(
                    "Invalid card number",
                    R.drawable.ic_alert_filled_round,
                    false,
                )
                binding.inputLayout.endIconDrawable = null
                return
            }

            // Counts characters, so a correct prefix followed by 9 more digits (15 in all) is
            // still rejected.
            if (txt.length != 16) {
                binding.inputLayout.setErrorWithIcon(
                    "Invalid card number",
                    R.drawable.ic_alert_filled_round,
                    false,
                )
                binding.inputLayout.endIconDrawable = null
                return
            }

            if (!Validators.passesLuhnCheck(txt.toString())) {
                binding.inputLayout.setErrorWithIcon(
                    "Invalid card number",
                    R.drawable.ic_alert_filled_round,
                    false,
                )
                binding.inputLayout.endIconDrawable = null
                return
            }

            binding.inputLayout.error = null
            binding.progressBar.isVisible = true

            // -1 is sent when orderLiveData has no value yet.
            viewModel.setSmartShopper(
                (viewModel.orderLiveData.value?.id ?: -1),
                txt.toString(),
            ) { order, err ->
                binding.progressBar.isGone = true
                // The callback may come after the fragment is detached, when requireContext would
                // throw, so UI updates are skipped.
                if (isAdded) {
                    // Success means the returned order lists a loyalty program whose value
                    // contains the entered number, whatever err holds.
                    if (order?.loyaltyPrograms?.firstOrNull {
                            it.program.value?.contains(txt.toString()) == true
                        } != null
                    ) {
                        binding.inputLayout.endIconDrawable =
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick_filled)
                        KeyboardUtils.hideKeyboard(requireContext(), binding.root)
                        return@setSmartShopper
                    }
                    // With neither a match nor an error, the field shows no error and no tick; a
                    // null friendlyMessage gives empty error text.
                    err?.let {
                        binding.inputLayout.setErrorWithIcon(
                            it.error?.friendlyMessage
                                ?: "",
                            R.drawable.ic_alert_filled_round,
                            false,
                        )
                        binding.inputLayout.endIconDrawable = null
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModel =
            ViewModelProvider(requireActivity()).get(
                GroceryCheckoutViewModel::class.java,
            )
        binding = SearchFieldBinding.inflate(inflater, container, false)
        bindUI()
        return binding.root
    }
}

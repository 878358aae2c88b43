/*
 * Lets the signed-in user edit their email, first name, last name and phone, see their saved home,
 * work and other addresses, open one in EditAddressActivity, and change their password through a
 * dialog. Most decisions first fetch the current user with viewModel.loadCurrentUser and compare
 * it with the input fields through isProfileChanged. That comparison enables the save button,
 * decides whether back and cancel ask before leaving, and stops a save when nothing differs.
 * Saving checks the fields, shows a blocking loading dialog, calls updateUser, and then shows a
 * success sheet or an error sheet, or logs out on HTTP 401. The password dialog's listeners share
 * the newPassword and confirmPassword fields.
 */
package com.galvevo.food.presentation.user

import app.util2.findAddressOfType
import app.util2.hasSavedAddressOfType
import app.feedback.AlertSheetDialog
import app.analytics7.AnalyticsTracker
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.customViews.MRDTextInputLayout
import com.galvevo.food.presentation.user.EditAddressActivity
import app.databinding.ActivityEditUserBinding
import feedback.MessageDialog2
import app.ui2.addBackCallback
import app.user.settings.UserSettingsViewModel
import app.model2.EmailInputFilter
import app.model2.Validators

/**
 * The fields are filled once in onCreate, while onResume refreshes only the address rows. Text the
 * user has typed therefore survives a trip to the address editor and back.
 */
class EditUserActivity : EditUserActivityBase() {

    /**
     * Assigned in onCreate before any listener is registered, so every callback below can read it
     * without a null check.
     */
    private lateinit var binding: ActivityEditUserBinding
    /**
     * Obtained through the activity viewModels delegate, so the view model is tied to this
     * activity and kept across configuration changes.
     */
    private val viewModel: UserSettingsViewModel by viewModels()
    /**
     * Holds the loading dialog only while it is on screen. hideLoading sets it back to null, and
     * showLoadingDialog checks it so that a second copy is not stacked.
     */
    private var loadingDialog: MessageDialog2? = null
    /**
     * Both password fields are activity-level rather than local to the dialog, so they keep their
     * values between openings. showChangePasswordDialog resets newPassword each time it builds the
     * dialog.
     */
    private var newPassword: String = ""
    private var confirmPassword: String = ""

    /**
     * Sets up the screen, wires the buttons and listeners, loads the profile into the fields, and
     * routes system back presses through the same unsaved-changes check as the cancel button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_user)
        binding.lifecycleOwner = this

        AnalyticsTracker.logNamedEvent("view_account_details")

        binding.titleView.text = resources.getString(R.string.label_account_details_title)
        binding.saveButton.visibility = View.VISIBLE
        binding.saveButton.text = resources.getString(R.string.label_save_button)

        binding.cancelButton.setOnClickListener { onCancelClicked() }
        binding.saveButton.setOnClickListener { onSaveClicked() }
        // Replaces any filters the layout set with the single EmailInputFilter instance built
        // here.
        binding.emailInput.filters = arrayOf<EmailInputFilter>(EmailInputFilter.CharacterInputFilterBuilder())
        binding.changePasswordButton.setOnClickListener { onChangePasswordClicked() }
        // One listener serves all three address rows. onAddressClicked tells them apart by the
        // tapped view's tag, not by its id.
        val addressClick = View.OnClickListener { onAddressClicked(it) }
        binding.homeAddressTag.setOnClickListener(addressClick)
        binding.workAddressTag.setOnClickListener(addressClick)
        binding.otherAddressTag.setOnClickListener(addressClick)

        // The fields are filled only here, and not again in onResume, so a resume does not
        // overwrite edits.
        viewModel.loadCurrentUser { populateFields(it) }
        addTextWatchers()

        // Back presses do not finish the activity directly. handleBackPressed may show the discard
        // sheet instead.
        this.addBackCallback(this, onBackPressedDispatcher) {
            handleBackPressed()
        }
    }

    /**
     * Reloads the user on each resume so the address rows reflect the user as loaded now,
     * including after returning from EditAddressActivity.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadCurrentUser { updateAddressViews(it) }

        // Assigning onFocusChangeListener replaces the previous listener, so calling this on every
        // resume does not pile up listeners.
        attachFocusListeners()
    }

    /**
     * If the user or its profile is null, each field gets a null text, which EditText shows as
     * empty.
     */
    private fun populateFields(user: UserDTO?) {
        val profile = user?.profile
        binding.emailInput.setText(profile?.email)
        binding.firstNameInput.setText(profile?.firstName)
        binding.lastNameInput.setText(profile?.lastName)
        binding.phoneInput.setText(profile?.phone)
    }

    private fun attachFocusListeners() {
        // Each listener clears its layout's error whenever focus changes. It sets a new error only
        // when the field loses focus, so a message never shows while the user is typing in that
        // field.
        binding.firstNameInput.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                val firstName = binding.firstNameInput.text.toString().trim { it <= ' ' }
                // The trim removes leading and trailing characters up to and including the space
                // character, so a name of only spaces or tabs counts as blank.
                binding.firstNameLayout.error = null
                if (!hasFocus && firstName.isBlank()) {
                    binding.firstNameLayout.setErrorWithIcon(
                        resources.getString(R.string.message_error_empty_field),
                        R.drawable.ic_error_icon,
                        false
                    )
                }
            }
        // Checks run in order and only the first failing check sets a message: blank first, then
        // length.
        binding.lastNameInput.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                val lastName = binding.lastNameInput.text.toString().trim { it <= ' ' }
                binding.lastNameLayout.error = null
                if (!hasFocus) {
                    if (lastName.isBlank()) {
                        binding.lastNameLayout.setErrorWithIcon(
                            resources.getString(R.string.message_error_empty_field),
                            R.drawable.ic_error_icon,
                            false
                        )
                    } else if (lastName.length <= 2) {
                        // Two characters or fewer is rejected, so "Li" gets this message and "Lee"
                        // passes.
                        binding.lastNameLayout.setErrorWithIcon(
                            resources.getString(R.string.message_error_last_name_characters),
                            R.drawable.ic_error_icon,
                            false
                        )
                    }
                }
            }
        // Spaces are removed before the checks, so " 082 555 1234 " is tested as "0825551234".
        binding.phoneInput.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                val phone = binding.phoneInput.text.toString().trim { it <= ' ' }.replace(" ", "")
                // The three phone checks are exclusive: a blank value never reaches the length
                // check, and a wrong length never reaches the starts-with check.
                binding.phoneLayout.error = null
                if (!hasFocus) {
                    if (phone.isBlank()) {
                        binding.phoneLayout.setErrorWithIcon(
                            resources.getString(R.string.message_error_empty_field),
                            R.drawable.ic_error_icon,
                            false
                        )
                    } else if (Validators.isInvalidTenDigitLength(phone)) {
                        // Reached only when the length check passes. startsWithZero is then tested
                        // on the same space-free digits.
                        binding.phoneLayout.setErrorWithIcon(
                            resources.getString(R.string.message_error_phone_length),
                            R.drawable.ic_error_icon,
                            false
                        )
                    } else if (!Validators.startsWithZero(phone)) {
                        binding.phoneLayout.setErrorWithIcon(
                            resources.getString(R.string.message_error_phone_starts),
                            R.drawable.ic_error_icon,
                            false
                        )
                    }
                }
            }
    }

    /**
     * The four watchers share one pattern: on each keystroke they fetch the user again and set the
     * save button to match whether anything now differs. Typing a change and then undoing it
     * disables the button again.
     */
    private fun addTextWatchers() {
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // onTextChanged fires before the Editable is final, but the EditText's text already
            // holds the new characters, so isProfileChanged reads the updated value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.loadCurrentUser { user ->
                    if (isProfileChanged(user)) {
                        setSaveButtonEnabled(true)
                    } else {
                        setSaveButtonEnabled(false)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.firstNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.loadCurrentUser { user ->
                    if (isProfileChanged(user)) setSaveButtonEnabled(true) else setSaveButtonEnabled(
                        false
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.lastNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.loadCurrentUser { user ->
                    if (isProfileChanged(user)) setSaveButtonEnabled(true) else setSaveButtonEnabled(
                        false
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.loadCurrentUser { user ->
                    if (isProfileChanged(user)) setSaveButtonEnabled(true) else setSaveButtonEnabled(
                        false
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setSaveButtonEnabled(isEnabled: Boolean) {
        binding.saveButton.isEnabled = isEnabled
    }

    /**
     * Email, first name, last name and phone are compared.
     * A null user counts as unchanged. A null profile makes every field differ, since
     * text.toString() is never null.
     */
    private fun isProfileChanged(user: UserDTO?): Boolean {
        if (user == null) return false
        val profile = user.profile
        if (binding.emailInput.text.toString() != profile?.email) return true
        if (binding.firstNameInput.text.toString() != profile?.firstName) return true
        if (binding.lastNameInput.text.toString() != profile?.lastName) return true
        if (binding.phoneInput.text.toString() != profile?.phone) return true

        return false
    }

    /**
     * Uses the same rule as onCancelClicked: leave at once when nothing differs, otherwise ask
     * through the discard sheet.
     */
    private fun handleBackPressed() {
        viewModel.loadCurrentUser { user ->
            if (isProfileChanged(user)) {
                showDiscardDialog()
            } else {
                finish()
            }
        }
    }

    /**
     * Builds a two-button sheet. Cancel only closes the sheet and keeps the edits, while Discard
     * finishes the activity and drops them.
     */
    private fun showDiscardDialog() {
        val alertSheetDialog = AlertSheetDialog.newInstance(
            resources.getString(R.string.message_discard_account_details_title),
            null
        )
        // The content view is passed only so the inflated buttons get layout params for that
        // parent. attachToRoot is false, so the buttons are added to the sheet and not to the
        // screen.
        val contentView = this.findViewById<ViewGroup>(android.R.id.content)
        val cancelButton = layoutInflater.inflate(
            R.layout.button_alert_dialog_default,
            contentView,
            false
        ) as MaterialButton
        cancelButton.setText(R.string.label_cancel_button)
        cancelButton.setOnClickListener { alertSheetDialog.dismiss() }
        alertSheetDialog.addButton(cancelButton)

        val discardButton = layoutInflater.inflate(
            R.layout.button_alert_dialog_danger,
            contentView,
            false
        ) as MaterialButton
        discardButton.setText(R.string.label_discard_button)
        discardButton.setOnClickListener { finish() }
        alertSheetDialog.addButton(discardButton)

        // The success and error sheets use the same fragment tag, so a lookup by this tag would
        // find whichever sheet was shown last.
        alertSheetDialog.show(supportFragmentManager, "EditUserTag")

    }

    /**
     * Shown after updateUser returns a user. The single button only closes the sheet and leaves
     * the user on this screen.
     */
    private fun showSuccessDialog() {
        val alertSheetDialog = AlertSheetDialog.newInstance(
            resources.getString(R.string.message_update_account_details_success_title),
            null
        )
        val gotItButton = layoutInflater.inflate(
            R.layout.button_alert_dialog_default,
            this.findViewById<ViewGroup>(android.R.id.content),
            false
        ) as MaterialButton
        gotItButton.setText(R.string.label_got_it_button)
        gotItButton.setOnClickListener { alertSheetDialog.dismiss() }
        alertSheetDialog.addButton(gotItButton)

        alertSheetDialog.show(supportFragmentManager, "EditUserTag")
    }

    /**
     * Used both for a failed profile update that is not a 401 and for a failed password update.
     */
    private fun showErrorDialog() {
        val alertSheetDialog = AlertSheetDialog.newInstance(
            resources.getString(R.string.message_update_account_details_error_title),
            null
        )
        val okayButton = layoutInflater.inflate(
            R.layout.button_alert_dialog_default,
            this.findViewById<ViewGroup>(android.R.id.content),
            false
        ) as MaterialButton
        // The single button reuses the cancel label, and it only closes the sheet.
        okayButton.setText(R.string.label_cancel_button)
        okayButton.setOnClickListener { alertSheetDialog.dismiss() }
        alertSheetDialog.addButton(okayButton)

        alertSheetDialog.show(supportFragmentManager, "EditUserTag")
    }

    private fun showLoadingDialog() {
        // Guards against showing a second loading dialog while one is already visible.
        if (loadingDialog?.dialog?.isShowing == true) return
        // Showing a DialogFragment commits a fragment transaction, which would throw once state
        // has been saved. The dialog is therefore skipped when the activity is below STARTED.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        loadingDialog = MessageDialog2.create(
            resources.getString(R.string.message_processing_loading_title),
            false
        )
        loadingDialog?.show(
            supportFragmentManager,
            "EditUserDetailsTag"
        )
    }

    /**
     * Does nothing when no dialog is showing, so calling it more than once is harmless.
     */
    private fun hideLoading() {
        loadingDialog?.dialog?.let {
            if (it.isShowing) {
                // The allowing-state-loss form lets the dismiss run even when the update callback
                // arrives after the activity has saved its state.
                loadingDialog?.dismissAllowingStateLoss()
                loadingDialog = null
            }
        }
    }

    /**
     * Loading shows the blocking dialog, closes the keyboard and hides the form. Leaving the
     * loading state reverses the dialog and the form visibility.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
            // The keyboard is hidden in a posted runnable so it runs on the UI thread after the
            // current work, using the phone field's window token.
            binding.phoneInput.post {
                val inputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.phoneInput.windowToken, 0)
            }
        } else {
            hideLoading()
        }
        // Hiding the form keeps it from being edited while a request is in flight.
        binding.contentContainer.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    /**
     * Same decision as handleBackPressed, so the cancel button and the system back button behave
     * alike.
     */
    private fun onCancelClicked() {
        viewModel.loadCurrentUser { user ->
            if (isProfileChanged(user)) {
                showDiscardDialog()
            } else {
                finish()
            }
        }
    }

    private fun onSaveClicked() {
        saveChanges()
    }

    /**
     * The whole save runs inside loadCurrentUser so that the change check compares against the
     * freshest user. An unchanged profile returns with no analytics event and no request.
     */
    private fun saveChanges() {
        viewModel.loadCurrentUser { user ->
            if (!isProfileChanged(user)) return@loadCurrentUser
            AnalyticsTracker.logNamedEvent("save_profile")

            // Errors from the previous attempt are cleared first, so only the problems found in
            // this pass remain shown.
            binding.firstNameInput.error = null
            binding.lastNameInput.error = null
            binding.phoneInput.error = null

            // Values are read as typed, with no trimming. Only isBlankString decides blankness,
            // and the phone keeps any spaces, unlike the phone focus check.
            val email = binding.emailInput.text.toString()
            val firstName = binding.firstNameInput.text.toString()
            val lastName = binding.lastNameInput.text.toString()
            val phone = binding.phoneInput.text.toString()
            // errorView is reassigned by each failing check, and the checks run phone, then last
            // name, then first name. The field highest on the form wins: with a blank first name
            // and a bad phone, focus goes to the first name.
            var errorView: View? = null
            var hasError = false

            // Validate phone
            when {
                // Only one phone message is set per pass: blank is checked before length.
                Validators.isBlankString(phone) -> {
                    binding.phoneInput.error = getString(R.string.message_error_empty_field)
                    errorView = binding.phoneInput
                    hasError = true
                }
                Validators.isInvalidTenDigitLength(phone) -> {
                    binding.phoneInput.error = getString(R.string.message_error_invalid_phone)
                    errorView = binding.phoneInput
                    hasError = true
                }
            }

            // Validate last name
            if (Validators.isBlankString(lastName)) {
                // Unlike the focus check, the save path does not reject short last names.
                binding.lastNameInput.error = getString(R.string.message_error_empty_field)
                errorView = binding.lastNameInput
                hasError = true
            }

            // Validate first name
            if (Validators.isBlankString(firstName)) {
                binding.firstNameInput.error = getString(R.string.message_error_empty_field)
                errorView = binding.firstNameInput
                hasError = true
            }

            // Any error stops the save before a request is sent or the loading dialog appears.
            if (hasError) {
                errorView?.requestFocus()
            } else {
                // Loading is shown before the request starts and cleared first in the callback,
                // whatever the result.
                setLoadingState(true)
                // Email is sent as typed.
                val userDTO = UserDTO(email).withProfile(firstName, lastName, phone)
                viewModel.updateUser(userDTO) { user, errorResponseDTO ->
                    setLoadingState(false)
                    // The user and the error are checked separately, so a callback that carries
                    // both fills the fields, shows success, and then handles the error too.
                    if (user != null) {
                        populateFields(user)
                        showSuccessDialog()
                    }
                    // A 401 ends the session instead of showing an error. Every other error
                    // status, and an error without a status, shows the error sheet.
                    if (errorResponseDTO != null) {
                        val statusCode = errorResponseDTO.error?.httpResponseCode
                        if (statusCode == 401) {
                            clearSessionAndFinish()
                        } else {
                            showErrorDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs out through the view model, then closes this screen.
     */
    private fun clearSessionAndFinish() {
        viewModel.logout()
        finish()
    }

    private fun onChangePasswordClicked() {
        showChangePasswordDialog()
    }

    /**
     * The analytics event is logged before the user is loaded, so it is recorded even when no
     * address matches the tag.
     */
    private fun onAddressClicked(v: View) {
        AnalyticsTracker.logNamedEvent("edit_saved_address")
        viewModel.loadCurrentUser { user ->
            val addressType = v.tag as? String ?: ""
            // A tag that is missing or not a String becomes "". When no address matches, nothing
            // opens.
            val address = user.findAddressOfType(addressType)
            address?.let { openAddressEditor(it) }
        }
    }

    /**
     * A row is shown only for a type the user has saved. When none are saved, the empty view
     * replaces the whole address container.
     */
    private fun updateAddressViews(user: UserDTO?) {
        val hasHome = user.hasSavedAddressOfType("home")
        val hasWork = user.hasSavedAddressOfType("work")
        val hasOther = user.hasSavedAddressOfType("other")
        val hasAnySaved = hasHome || hasWork || hasOther

        binding.homeAddressTag.visibility = if (hasHome) View.VISIBLE else View.GONE
        binding.workAddressTag.visibility = if (hasWork) View.VISIBLE else View.GONE
        binding.otherAddressTag.visibility = if (hasOther) View.VISIBLE else View.GONE
        binding.noAddressesView.visibility = if (hasAnySaved) View.GONE else View.VISIBLE
        binding.addressesContainer.visibility = if (hasAnySaved) View.VISIBLE else View.GONE

        if (hasHome) {
            // The tag is cast straight to String, so each shown row's tag must be a String. Its
            // text comes from that address's streetSuburbTownAddress.
            val address = user.findAddressOfType(binding.homeAddressTag.tag as String)
            binding.homeAddressText.text = address?.streetSuburbTownAddress
        }
        if (hasWork) {
            val address = user.findAddressOfType(binding.workAddressTag.tag as String)
            binding.workAddressText.text = address?.streetSuburbTownAddress
        }
        if (hasOther) {
            val address = user.findAddressOfType(binding.otherAddressTag.tag as String)
            binding.otherAddressText.text = address?.streetSuburbTownAddress
        }
    }

    /**
     * A new Dialog is built on each call, so listeners and field state from earlier openings are
     * not carried over.
     */
    private fun showChangePasswordDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.change_password_dialog)
        dialog.setCancelable(true)
        // The window params are copied, changed and set back as a whole, so the dialog spans the
        // full width while keeping its other window settings.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        // The transparent window background lets the dialog's own layout draw its shape without
        // the default frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // findViewById returns a platform type here, so a layout missing either id would fail on
        // first use rather than at this line.
        val newPasswordEditText =
            dialog.findViewById<TextInputEditText>(R.id.change_password_edit_text)
        val confirmPasswordEditText =
            dialog.findViewById<TextInputEditText>(R.id.confirm_password_edit_text)

        // newPassword is captured on every focus change, so it holds the field's text only as of
        // its last focus gain or loss. The confirm watcher compares against that captured value.
        newPasswordEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                newPassword = newPasswordEditText.text.toString()
                // Same order as the profile fields: blank, then too short, then clear the error.
                // Gaining focus always clears the error.
                if (!hasFocus) {
                    if (newPassword.isBlank()) {
                        val layout = dialog.findViewById<MRDTextInputLayout>(R.id.change_password)
                        layout.setErrorWithIcon(
                            resources.getString(R.string.message_error_empty_field),
                            R.drawable.ic_error_icon,
                            false
                        )
                    } else if (Validators.isPasswordTooShort(newPassword)) {
                        val layout = dialog.findViewById<MRDTextInputLayout>(R.id.change_password)
                        layout.setErrorWithIcon(
                            resources.getString(R.string.message_error_password_characters),
                            R.drawable.ic_error_icon,
                            false
                        )
                    } else {
                        val layout = dialog.findViewById<MRDTextInputLayout>(R.id.change_password)
                        layout.error = null
                    }
                } else {
                    val layout = dialog.findViewById<MRDTextInputLayout>(R.id.change_password)
                    layout.error = null
                }
            }

        // Mirrors the new-password listener for the confirm field and refreshes confirmPassword on
        // each focus change.
        confirmPasswordEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                confirmPassword = confirmPasswordEditText.text.toString()
                // The when takes only the first matching branch, so a blank value never gets the
                // too-short message.
                if (!hasFocus) {
                    when {
                        confirmPassword.isBlank() -> {
                            val layout =
                                dialog.findViewById<MRDTextInputLayout>(R.id.confirm_password)
                            layout.setErrorWithIcon(
                                resources.getString(R.string.message_error_empty_field),
                                R.drawable.ic_error_icon,
                                false
                            )
                        }
                        Validators.isPasswordTooShort(confirmPassword) -> {
                            val layout =
                                dialog.findViewById<MRDTextInputLayout>(R.id.confirm_password)
                            layout.setErrorWithIcon(
                                resources.getString(R.string.message_error_password_characters),
                                R.drawable.ic_error_icon,
                                false
                            )
                        }
                        else -> {
                            val layout =
                                dialog.findViewById<MRDTextInputLayout>(R.id.confirm_password)
                            layout.error = null
                        }
                    }
                } else {
                    val layout = dialog.findViewById<MRDTextInputLayout>(R.id.confirm_password)
                    layout.error = null
                }
            }
        // This check runs once, while the dialog is built, against newPassword as the field holds
        // it at that moment. The watcher below is attached only if the check passes. newPassword
        // is cleared for each opening of this dialog, since its fields start empty.
        newPassword = ""
        if (Validators.isPasswordTooShort(newPassword)) {
            // This watcher compares the two passwords on every keystroke in the confirm field and
            // controls the change button.
            dialog.findViewById<TextInputEditText>(R.id.confirm_password_edit_text).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // Only the confirm text is trimmed. newPassword keeps whatever its focus
                        // listener captured.
                        confirmPassword =
                            dialog.findViewById<TextInputEditText>(R.id.confirm_password_edit_text).text.toString()
                            .trim { it <= ' ' }
                        // The button is disabled at the start of every keystroke, so it stays
                        // enabled only while the match branch below holds.
                        dialog.findViewById<View>(R.id.change_password_button).isEnabled = false
                        // The change button is only enabled once both passwords match
                        if (!Validators.isDifferent(
                                newPassword,
                                confirmPassword
                            ) && newPassword.isNotEmpty()
                        ) {
                            // The error is cleared first so the match message replaces any earlier
                            // error message.
                            val confirmPasswordLayout =
                                dialog.findViewById<MRDTextInputLayout>(R.id.confirm_password)
                            confirmPasswordLayout.error = null
                            // setErrorWithIcon is given the correct icon and true here, so the
                            // error slot shows a match notice rather than a failure.
                            confirmPasswordLayout.setErrorWithIcon(
                                resources.getString(R.string.message_error_password_match),
                                R.drawable.ic_correct_icon,
                                true
                            )
                            // The click listener is set again on each matching keystroke. It reads
                            // newPassword when tapped, not when set.
                            dialog.findViewById<View>(R.id.change_password_button).isEnabled = true
                            dialog.findViewById<View>(R.id.change_password_button)
                                .setOnClickListener {
                                    // The dialog closes straight away without waiting for
                                    // updatePassword. Its callback ends the loading state and
                                    // shows the error dialog if the update fails.
                                    setLoadingState(true)
                                    // The user value is ignored. Only a non-null error causes a
                                    // visible result.
                                    viewModel.updatePassword(newPassword) { user, error ->
                                        setLoadingState(false)
                                        if (error != null) showErrorDialog()
                                    }
                                    dialog.dismiss()
                                }
                            // Returns so the mismatch messages below are not applied over the
                            // match notice.
                            return
                        } else {
                            dialog.findViewById<View>(R.id.change_password_button).isEnabled = false
                        }
                        // Used when the passwords differ: a confirm text as long as or longer than
                        // newPassword is called a mismatch. With newPassword "secret12" (8),
                        // typing "secret13" (8) reaches this branch.
                        if (confirmPassword.length >= newPassword.length) {
                            val confirmPasswordLayout =
                                dialog.findViewById<MRDTextInputLayout>(R.id.confirm_password)
                            confirmPasswordLayout.setErrorWithIcon(
                                resources.getString(R.string.message_error_password_not_match),
                                R.drawable.ic_error_icon,
                                false
                            )
                        }
                        // A shorter confirm text gets the length message instead, so the user sees
                        // it while still typing. With newPassword "secret12" (8), typing "secret1"
                        // (7) reaches this branch.
                        if (confirmPassword.length < newPassword.length) {
                            val confirmPasswordLayout =
                                dialog.findViewById<MRDTextInputLayout>(R.id.confirm_password)
                            confirmPasswordLayout.setErrorWithIcon(
                                resources.getString(R.string.message_error_password_characters),
                                R.drawable.ic_error_icon,
                                false
                            )
                        }
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
        }
        // The close card only dismisses the dialog. Any password typed so far stays in the
        // newPassword and confirmPassword fields until the next opening resets newPassword.
        val cancel = dialog.findViewById<View>(R.id.card_close_button)
        cancel.setOnClickListener { dialog.dismiss() }

        // The dialog is shown only after every listener is attached, so the first keystroke is
        // already handled.
        dialog.show()
    }

    /**
     * Opens the editor for one saved address, with the canRemoveAddress flag set to true.
     */
    private fun openAddressEditor(address: AddressDTO) {
        val intent = Intent(this, EditAddressActivity::class.java)
        // Passed through Intent.putExtra, which needs AddressDTO to be Parcelable or Serializable
        // for this call to compile.
        intent.putExtra("address", address)
        intent.putExtra("canRemoveAddress", true)
        startActivity(intent)
    }

    companion object
}

/*
 * Edits one of the signed-in user's saved addresses in an embedded address-edit fragment and sends
 * the change through the user repository. onCreate binds the views, registers itself as the
 * fragment's listener, and loads the address from the "address" intent extra into the fragment.
 * Saving or deleting first replaces the repository entry keyed by the original address's type,
 * then calls updateUser with the repository's current user. onUserUpdated either returns the
 * edited address with RESULT_OK or reports the error. Back navigation asks for confirmation only
 * when the fragment reports changes, and otherwise closes with RESULT_CANCELED.
 */
package com.galvevo.food.presentation.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.domain.model.user.UserDTO;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.repositories.UserRepository;
import com.galvevo.food.presentation.orders.review.AddressEditFragment;

import tracking.AnalyticsTracker;

import kotlin.Unit;

import requests.RequestHandler;

import com.galvevo.food.common.analytics.Analytics;

import alerts.AlertDialog;

import feedback.LoadingDialog;

public class EditAddressActivity extends com.galvevo.food.ui.address_management.activity.EditAddressActivityBase
        implements AddressEditFragment.AddressFragmentListener {


    /**
     * ButterKnife fills these view fields during ButterKnife.bind in onCreate, and they are null
     * before that call.
     */
    @BindView(R.id.layoutEditAddress) View layoutEditAddress;
    @BindView(R.id.tvToolbarTitle) TextView tvToolbarTitle;
    @BindView(R.id.tvToolbarTitleRight) TextView tvToolbarTitleRight;
    @BindView(R.id.img_back) ImageView imgBack;

    @BindView(R.id.btnSaveAddress) MaterialButton btnSaveAddress;

    /**
     * Holds the progress dialog from showLoadingDialog, and is set back to null once a showing
     * dialog is dismissed.
     */
    private LoadingDialog loadingDialog;
    /**
     * The address passed in by the caller. Its addressType is the key used to replace the saved
     * entry, and it is null when the extra is absent.
     */
    private AddressDTO originalAddress;
    /**
     * Cached once in onCreate and read by returnAddressResult; the other methods look the fragment
     * up again on each call.
     */
    private AddressEditFragment addressFragment;



    // ========== Back Navigation ==========

    @Override
    public void onBackPressed() {
        // The system back press follows the same path as the toolbar back icon.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            cancelEdit();
        }
    }

    private boolean hasUnsavedChanges() {
        AddressEditFragment fragment = findAddressFragment();
        // If no fragment is attached, there is nothing to lose, so back closes the screen
        // directly.
        if (fragment == null) return false;
        return fragment.hasChanges();
    }

    // ========== Lifecycle ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        ButterKnife.bind(this);

        // Initialize the fragment
        addressFragment = findAddressFragment();
        if (addressFragment != null) {
            // The listener lets the fragment toggle the bottom save button through
            // setSaveButtonEnabled.
            addressFragment.setListener(this);
        }

        Analytics.trackEvent("edit_saved_address");

        tvToolbarTitle.setText(getString(R.string.edit_address));
        tvToolbarTitleRight.setVisibility(View.VISIBLE);
        // The right toolbar label is emptied but stays visible and clickable as a second save
        // trigger.
        tvToolbarTitleRight.setText("");

        imgBack.setOnClickListener(v -> onBackClicked(v));
        tvToolbarTitleRight.setOnClickListener(v -> onSaveClick(v));

        // The delete buttons container stays hidden unless the caller passes canRemoveAddress as
        // true.
        if (getIntent().getBooleanExtra("canRemoveAddress", false)) {
            findViewById(R.id.viewButtonsContainer).setVisibility(View.VISIBLE);
        }

        originalAddress = (AddressDTO) getIntent().getSerializableExtra("address");
        AddressEditFragment fragment = findAddressFragment();
        if (fragment != null && originalAddress != null) {
            // The fragment receives the value produced by fromAddressDTO, not the originalAddress
            // object itself.
            fragment.setAddress(AddressDTO.Companion.fromAddressDTO(originalAddress));
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The loading dialog is dismissed on pause as well as destroy, so it is not left up while
        // the screen is in the background.
        dismissLoadingDialog();
        super.onPause();
    }

    private void onSaveClick(View v) {
        saveAddress();
    }

    public void onActionViewButtonSaveClick(View v) {
        saveAddress();
    }

    private void saveAddress() {
        Analytics.trackEvent("save_profile");
        AddressEditFragment fragment = findAddressFragment();
        if (fragment == null) {
            cancelEdit();
        } else {
            // If validation fails, nothing happens and the user stays on the form.
            if (fragment.validate()) {

                // When signed out or when nothing changed, the screen closes as canceled and no
                // update request is made.
                if (!UserRepository.Companion.getInstance().isSignedIn() || !hasUnsavedChanges()) {
                    cancelEdit();
                    return;
                }

                AddressDTO updatedAddress = fragment.getAddress();

                if (originalAddress != null) {
                    // The replacement is keyed by the original type, so an edit that changes the
                    // type still overwrites the old entry instead of adding a new one.
                    UserRepository.Companion.getInstance().replaceSavedAddress(originalAddress.addressType, updatedAddress);
                }
                updateUserProfile();
            }
        }
    }

    private void deleteAddress() {
        AddressEditFragment fragment = findAddressFragment();
        if (fragment == null) {
            return;
        }
        AddressDTO address = fragment.getAddress();
        if (address != null) {
            // The address is not removed locally. A copy with the marker type "_DELETE_ME_"
            // replaces the original entry, and then the user update is sent.
            AddressDTO deletedAddress = address.withAddressType("_DELETE_ME_");
            if (originalAddress != null) {
                UserRepository.Companion.getInstance().replaceSavedAddress(originalAddress.addressType, deletedAddress);
            }
            updateUserProfile();
        }
    }

    private AddressEditFragment findAddressFragment() {
        // The lookup is by container id and returns null when the container holds no fragment or a
        // fragment of another type.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.updateUserFragment);
        if (fragment instanceof AddressEditFragment) {
            return (AddressEditFragment) fragment;
        }
        return null;
    }

    // ========== Navigation Methods ==========

    private void onBackClicked(View v) {
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            cancelEdit();
        }
    }

    private void cancelAndFinish(View v) {
        cancelEdit();
        finish();
    }

    private void cancelEdit() {
        // The result is set before super.onBackPressed runs, so the caller sees canceled. Calling
        // super skips this class's own override, which would ask about unsaved changes again.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void returnAddressResult() {
        Intent resultIntent = new Intent();
        // Without a cached fragment, the result is still RESULT_OK but has no "address" extra.
        if (addressFragment != null) {
            AddressDTO address = addressFragment.getAddress();
            resultIntent.putExtra("address", address);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    // ========== Error Handling ==========

    private void showErrorDialog() {
        String message = this.getResources().getString(R.string.value_error_something_went_wrong_text_try_again);
        String title = null;
        AlertDialog dialog = AlertDialog.Factory.newInstance(message, title);

        ViewGroup content = findViewById(android.R.id.content);

        MaterialButton okButton = (MaterialButton) getLayoutInflater()
                .inflate(R.layout.alert_primary_button, content, false);
        okButton.setText(R.string.value_ok);
        okButton.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.setCustomView(okButton);

        dialog.show(getSupportFragmentManager(), "EditUserTag");
    }

    // ========== Confirmation Dialogs ==========

    private void showDeleteConfirmDialog() {
        String title = this.getResources().getString(R.string.confirm_delete_address);
        String message = null;
        AlertDialog dialog = AlertDialog.Factory.newInstance(title, message);

        ViewGroup content = findViewById(android.R.id.content);

        MaterialButton confirm = (MaterialButton) getLayoutInflater()
                .inflate(R.layout.alert_primary_button, content, false);
        confirm.setText(R.string.confirm_delete);
        confirm.setOnClickListener((v) -> {
            onDeleteConfirmed(v);
        });

        MaterialButton cancel = (MaterialButton) getLayoutInflater()
                .inflate(R.layout.alert_secondary_button, content, false);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        dialog.setCustomView(confirm);
        dialog.setCustomView(cancel);
        dialog.show(getSupportFragmentManager(), "EditUserTag");
    }

    private void onDeleteConfirmed(View v) {
        deleteAddress();
    }

    public void onButtonDeleteClick(View v) {
        showDeleteConfirmDialog();
    }

    private void showDiscardDialog() {
        String title = this.getResources().getString(R.string.discard_changes);
        String message = null;
        AlertDialog dialog = AlertDialog.Factory.newInstance(title, message);

        ViewGroup content = findViewById(android.R.id.content);

        MaterialButton cancel = (MaterialButton) getLayoutInflater()
                .inflate(R.layout.alert_primary_button, content, false);
        cancel.setText(R.string.value_ok);
        cancel.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.setCustomView(cancel);

        MaterialButton discard = (MaterialButton) getLayoutInflater()
                .inflate(R.layout.alert_secondary_button, content, false);
        discard.setText(R.string.value_leave);
        discard.setOnClickListener((v) -> {
            cancelAndFinish(v);
        });
        dialog.setCustomView(discard);

        dialog.show(getSupportFragmentManager(), "EditUserTag");
    }

    // ========== User Profile Management ==========

    private void setLoading(boolean loading) {
        if (loading) {
            // Hiding the keyboard is posted to the decor view, so it runs after the current UI
            // pass.
            this.getWindow().getDecorView().post(this::hideKeyboard);
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
        // The form is hidden while a request is running and shown again when loading ends.
        layoutEditAddress.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void updateUserProfile() {
        setLoading(true);

        // This user object already holds the address replaced by saveAddress or deleteAddress.
        UserDTO updateUserInfo = UserRepository.Companion.getInstance().getUser();

        if (updateUserInfo != null) {
            UserRepository.Companion.getInstance().updateUser(updateUserInfo,
                    (user, errorDTO) -> onUserUpdated(user, errorDTO));
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * This is the updateUser callback, and it returns Unit because the callback is a Kotlin
     * function type. An address refresh is requested on every call. A non-null user finishes the
     * screen with the result. An error is recorded to Crashlytics, a 401 code logs the user out,
     * and any other code shows the retry dialog.
     */
    private Unit onUserUpdated(UserDTO user, ErrorResponseDTO errorDTO) {
        RequestHandler.Holder.getInstance().requestAddress(this, (address, error) -> onAddressSaved(address, error), false, false);

        if (user != null) {
            returnAddressResult();
        }

        if (errorDTO != null) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(errorDTO.toString()));
            if (errorDTO.error.getHttpResponseCode() == 401) {
                UserRepository.Companion.getInstance().logoutUser();
                AnalyticsTracker.Companion.logEvent(this, "Edit profile", null, Boolean.TRUE, true);
            } else {
                showErrorDialog();
            }
        }
        setLoading(false);

        return Unit.INSTANCE;
    }

    /**
     * The callback for requestAddress ignores its arguments and only satisfies the Kotlin function
     * type.
     */
    private static Unit onAddressSaved(AddressDTO address, ErrorResponseDTO error) {
        return Unit.INSTANCE;
    }

    // ========== Loading Dialog Management ==========

    public void dismissLoadingDialog() {
        // Dismissal, and clearing the field, happen only when the dialog is actually showing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog() {
        // If a dialog is already showing, a second one is not stacked on top.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            return;
        }

        // The dialog is shown only once the activity is at least STARTED. Otherwise nothing is
        // shown and the field keeps its previous value.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            String text = this.getResources().getString(R.string.updating_profile);
            loadingDialog = LoadingDialog.newInstance(text, false);
            loadingDialog.show(getSupportFragmentManager(), "EditUserTag");
        }
    }

    // ========== AddressFragmentListener Implementation ==========

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        // Only the bottom save button follows the fragment's state; the toolbar save label is not
        // affected.
        btnSaveAddress.setEnabled(enabled);
    }
}

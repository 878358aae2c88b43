package com.galvevo.food.presentation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import auth.UnauthorizedEvent;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import retrofit2.HttpException;

import com.galvevo.food.R;
import com.galvevo.food.common.analytics.ErrorLogger;
import com.galvevo.food.facades.UserFacade;
import com.galvevo.food.presentation.user.LoginActivity;
import com.galvevo.food.util.events.user.UserEvent;

/**
 * Base for the legacy activities: sets the subclass's layout and binds its views, receives user
 * events from the event bus while started, and shows the messages, dialogs and progress the
 * screens use.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Button listener that only closes the dialog.
     */
    public static final DialogInterface.OnClickListener DismissListener = (dialog, which) -> dialog.dismiss();

    private Unbinder unbinder;

    private ProgressDialog progressDialog;

    public BaseActivity() {
    }

    /**
     * Layout set as the content view in onCreate; 0 leaves the content to the subclass.
     */
    protected int getLayoutId() {
        return getLayoutResource();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /**
     * A rejected user request; the base shows its message, but not a refused (401) request of a
     * user who is not signed in, which is no failed sign-in of theirs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        if (event instanceof UnauthorizedEvent && !UserFacade.getInstance().isLoggedIn()) return;
        showErrorMessage(event.getMessage());
    }

    /**
     * Hook for screens that change when the user logs out.
     */
    protected void onLoggedOut() {
    }

    /**
     * Refreshes the launcher shortcuts after the login state changed (API 25+).
     */
    protected void updateShortcuts() {
        android.content.pm.ShortcutManager shortcutManager = getSystemService(android.content.pm.ShortcutManager.class);
        if (shortcutManager != null) shortcutManager.removeAllDynamicShortcuts();
    }

    /**
     * Opens the login screen for gifting; the source tells it which screen sent the user.
     */
    protected void openGiftingLogin(String source) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("gifting", true);
        startActivity(intent);
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Text for a failed HTTP request: the generic error with the status code.
     */
    public String getErrorMessage(HttpException exception) {
        return getString(R.string.generic_error_response) + " (" + exception.code() + ")";
    }

    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int messageId) {
        showErrorDialog(null, getString(messageId));
    }

    public void showErrorMessage(String message) {
        showErrorDialog(getString(R.string.error_dialog_default_title), message != null ? message : getString(R.string.something_went_wrong));
    }

    /**
     * Logs the failed request and shows the given message.
     */
    public void showError(int messageId, HttpException exception) {
        ErrorLogger.logException(exception);
        showErrorMessage(getString(messageId));
    }

    /**
     * Logs the failed request and shows the given message as a short notice.
     */
    public void showErrorNotification(int messageId, HttpException exception) {
        ErrorLogger.logException(exception);
        showToast(messageId);
    }

    public void showErrorDialog(String title, String message) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, DismissListener)
                .show();
    }

    /**
     * Shows a dialog; a title or button id of 0 leaves that part out.
     */
    public void showAlertDialog(int titleId, String message, int positiveId, DialogInterface.OnClickListener positive, int negativeId, DialogInterface.OnClickListener negative) {
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
        if (titleId != 0) builder.setTitle(titleId);
        if (positiveId != 0) builder.setPositiveButton(positiveId, positive);
        if (negativeId != 0) builder.setNegativeButton(negativeId, negative);
        builder.show();
    }

    public void showMessageDialog(int titleId, String message, int positiveId, DialogInterface.OnClickListener positive, int negativeId, DialogInterface.OnClickListener negative) {
        showAlertDialog(titleId, message, positiveId, positive, negativeId, negative);
    }

    public void showConfirmDialog(int titleId, String message, int positiveId, DialogInterface.OnClickListener positive, int negativeId, DialogInterface.OnClickListener negative) {
        showAlertDialog(titleId, message, positiveId, positive, negativeId, negative);
    }

    public void showConfirmDialog(int titleId, int messageId, int positiveId, DialogInterface.OnClickListener positive, int negativeId, DialogInterface.OnClickListener negative) {
        showAlertDialog(titleId, getString(messageId), positiveId, positive, negativeId, negative);
    }

    /**
     * Shows a dialog holding the given view; the negative button only closes it.
     */
    public void showCustomDialog(int titleId, int messageId, View view, int positiveId, DialogInterface.OnClickListener positive, int negativeId) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(messageId)
                .setView(view)
                .setPositiveButton(positiveId, positive)
                .setNegativeButton(negativeId, DismissListener)
                .show();
    }

    public void showDialogWithView(int titleId, int messageId, View view, int positiveId, DialogInterface.OnClickListener positive, int negativeId) {
        showCustomDialog(titleId, messageId, view, positiveId, positive, negativeId);
    }

    public void showProgress(int messageId) {
        hideProgress();
        progressDialog = ProgressDialog.show(this, null, getString(messageId), true, false);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * An alert with the given title and message and an OK button that closes it.
     */
    public void showAlert(int titleId, String message) {
        showErrorDialog(getString(titleId), message);
    }

    public void showAlert(String title, String message) {
        showErrorDialog(title, message);
    }

    /**
     * An alert for a failed request: a failed HTTP response shows the generic error with its
     * status code, any other exception its own message.
     */
    public void showAlert(int titleId, Exception exception) {
        String message = exception instanceof HttpException
                ? getErrorMessage((HttpException) exception) : exception.getMessage();
        showAlert(titleId, message);
    }

    /**
     * An alert with the given title and the generic "something went wrong" message.
     */
    public void showErrorAlert(int titleId) {
        showAlert(titleId, getString(R.string.something_went_wrong));
    }

    /**
     * Opens the login screen; the source tells it which screen sent the user.
     */
    protected void openLogin(String source) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", source);
        startActivity(intent);
    }

    /**
     * The screen's toolbar, when its layout has one (R.id.toolbar); bound by
     * BaseActivity_ViewBinding and null otherwise.
     */
    @androidx.annotation.Nullable
    public androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Older name of getLayoutId; falls back to getLayoutResId, which is 0 when a subclass
     * overrides none of them.
     */
    protected int getLayoutResource() {
        return getLayoutResId();
    }

    /**
     * A third name of the layout id, the one some of the older screens override.
     */
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onUserVisibleChanged(true);
    }

    @Override
    protected void onPause() {
        onUserVisibleChanged(false);
        super.onPause();
    }

    /**
     * Hook for screens that start or stop work as they come into and go out of the user's view
     * (resumed and paused).
     */
    protected void onUserVisibleChanged(boolean userVisible) {
    }

    /**
     * The request code this screen starts the screens it expects a result from with; the screen
     * sets it in onCreate.
     */
    private int requestCode;

    protected void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    protected int getRequestCode() {
        return requestCode;
    }
}

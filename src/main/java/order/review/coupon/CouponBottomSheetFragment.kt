/*
 * Runs a bottom sheet where the user enters a coupon code and a second wiCode for an order, and
 * can remove an applied wiCode. Taps go to the view model's submit methods, then become
 * ReviewAction requests passed to actionHandler. Each request carries a callback that writes the
 * result back through setCouponState or setWiCodeState. Observers and a Compose view react to that
 * state by restyling buttons, opening error, processing, OTP or removal dialogs and posting
 * analytics events. The view model and the handler set in newInstance are shared by every path,
 * and binding exists only once onCreateView has run.
 */
package order.review.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.error.ErrorActionDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.orders.review.ReviewAction
import com.galvevo.food.presentation.orders.review.UiState
import analytics10.EventDispatcher
import app.analytics.events.RemoveWiCodeEvent
import app.analytics.events.WiCodeEvent
import app.analytics7.AnalyticsTracker
import app.databinding.ComposeCardBinding
import app.databinding.EditTextCardBinding
import app.databinding.StatusPanelBinding
import app.feedback.AlertSheetDialog
import config.HelpSections
import app.order.ui.OrderState
import app.order.ui.WiCodeType
import app.ui.AppButtons
import app.ui.dialog.AlertDefaultDialog
import app.ui3.OtpFragment
import app.viewmodel.PromoViewModel
import app.viewmodel.PromoViewModel.PromoState
import app.model2.dpToPx
import app.session.FeatureFlagsAnalytics
import theme2.AppTheme
import ui.snackbar.CustomSnackbar
import kotlin.math.roundToInt
import app.ui3.AnimatedBottomSheet

/**
 * Every callback below reaches views through binding, so none of them may run before onCreateView
 * or after the view is destroyed.
 */
class CouponBottomSheetFragment : Hilt_CouponBottomSheetFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComposeCardBinding
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private lateinit var keyboardVisibilityListener: ViewTreeObserver.OnGlobalLayoutListener

    companion object {

        /**
         * In dp; used only as the top padding above the outlined footer button in the error
         * dialog.
         */
        private const val spacing = 8

        /**
         * Only the order id and vertical type go into the arguments bundle and survive recreation.
         * The handler is stored on the instance, so a recreated sheet has none, which is why
         * onCreate closes it.
         */
        fun newInstance(
            orderId: Int,
            verticalType: String,
            onAction: (action: ReviewAction) -> Unit
        ): CouponBottomSheetFragment {
            val args = bundleOf(
                "order_id" to orderId,
                "vertical_type" to verticalType
            )
            val hiltContent = CouponBottomSheetFragment().apply {
                arguments = args
            }
            hiltContent.actionHandler = onAction
            return hiltContent
        }
    }

    private val viewModel: PromoViewModel by viewModels()
    /**
     * The default drops every action, so a sheet built without newInstance sends no request and no
     * result callback ever fires.
     */
    private var actionHandler: (action: ReviewAction) -> Unit = this::ignoreResult
    /**
     * Created per fragment instance; both public post methods send their events through it.
     */
    private val eventDispatcher = EventDispatcher()


    /**
     * Collects couponState only while the view lifecycle is at least started. Only
     * ErrorWithActions draws anything, so for any other state the compose view stays empty.
     */
    @Composable
    private fun renderContent() {
        val promoState = unwrapPromoState(viewModel.couponState.collectAsStateWithLifecycle(viewLifecycleOwner))

        if (promoState is OrderState.ErrorWithActions) {
            AppTheme {
                renderErrorContent(promoState)
            }
        }
    }

    /**
     * Reading value inside composition subscribes renderContent to the state, so each
     * setCouponState call recomposes it.
     */
    private fun unwrapPromoState(promoState: State<OrderState>): OrderState {
        return promoState.value
    }

    @Composable
    private fun renderErrorContent(promoState: OrderState.ErrorWithActions) {
        // Every action but the last is a filled button; the last one is outlined.
        val buttons = promoState.actions.mapIndexed { index, action ->
            val button: @Composable () -> Unit = if (index < promoState.actions.size - 1) {
                { renderErrorActionItem(action = action as ErrorActionDTO) }
            } else {
                { renderFooterAction(action as ErrorActionDTO) }
            }
            button
        }

        // Dismissing is a no-op, so the dialog stays until couponState leaves ErrorWithActions,
        // for example when an action's result arrives through setCouponState.
        AlertDefaultDialog(
            title = promoState.title,
            message = promoState.message,
            buttons = buttons,
            onDismiss = ::doNothing
        )
    }

    @Composable
    private fun renderErrorActionItem(
        action: ErrorActionDTO
    ) {
        AppButtons.primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = action.value,
            onClick = { onErrorActionClick(action) }
        )
    }

    /**
     * With no code in couponCode, the click sends nothing.
     */
    private fun onErrorActionClick(action: ErrorActionDTO) {
        viewModel.couponCode.value?.let { promoCode ->
            applyErrorPromo(action, promoCode)
        }
    }

    private fun applyErrorPromo(action: ErrorActionDTO, promoCode: String) {
        // Stores the chosen action's key in the view model so later requests (plain apply, OTP
        // submit, OTP resend) send the same type.
        viewModel.pendingType = action.key
        // The empty second argument is the OTP slot; applyOtpPromo puts the entered OTP in that
        // position.
        actionHandler.invoke(
            ReviewAction.ApplyCouponCode(
                promoCode,
                "",
                viewModel.pendingType,
                onResult = this::onPromoStateResult
            )
        )
    }

    /**
     * Replacing couponState recomposes renderContent, which removes the error dialog unless the
     * new state is again ErrorWithActions.
     */
    private fun onPromoStateResult(promoState: OrderState) {
        viewModel.setCouponState(promoState)
    }

    @Composable
    private fun renderFooterAction(action: ErrorActionDTO) {
        AppButtons.outlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing.dp),
            action.value,
            onClick = {onFooterActionClick(action)}
        )
    }

    private fun onFooterActionClick(action: ErrorActionDTO) {
        viewModel.couponCode.value?.let { promoCode ->
            applyFooterPromo(action, promoCode)
        }
    }

    /**
     * Sends the same request as applyErrorPromo, but its result comes back through
     * onFooterPromoResult.
     */
    private fun applyFooterPromo(action: ErrorActionDTO, promoCode: String) {
        viewModel.pendingType = action.key
        actionHandler.invoke(
            ReviewAction.ApplyCouponCode(
                promoCode,
                "",
                viewModel.pendingType,
                onResult = this::onFooterPromoResult
            )
        )
    }

    private fun onFooterPromoResult(promoState: OrderState) {
        viewModel.setCouponState(promoState)
    }

    private fun doNothing() {
        //do nothing
    }

    /**
     * ERROR shows a dialog with a generic title and the view model's message, switches the state
     * button to its retry look and closes any processing dialog. SUCCESS restores the apply look
     * and writes the code back into the field. APPLYING opens the processing dialog, and null or
     * any other state only closes it.
     */
    private fun onWiCodeStateChanged(promoState: PromoState?) {
        when (promoState) {
            PromoState.ERROR -> {
                context?.let {
                    val title = it.getString(R.string.coupon_generic_error_title)
                    showErrorDialog(title, viewModel.errorMessage)
                }
                styleAlternateButton(binding.footerState.btnWiCodeState)
                dismissProcessingDialog()
            }

            PromoState.SUCCESS -> {
                styleApplyButton(binding.footerState.btnWiCodeState)
                binding.footerState.editText.setText(viewModel.wiCodeCode.value)
                dismissProcessingDialog()
            }

            PromoState.APPLYING -> {
                showWiCodeProcessing()
            }

            else -> {
                dismissProcessingDialog()
            }
        }
    }

    /**
     * Looks up the tag that showWiCodeProcessing uses in the same parentFragmentManager. The as?
     * cast makes this do nothing when no such dialog is present.
     */
    private fun dismissProcessingDialog() {
        (parentFragmentManager.findFragmentByTag("wicode_processing_dialog") as? AlertSheetDialog)?.dismiss()
    }

    private fun hideKeyboard() {
        context?.let {
            try {
                // The focused view may be null, giving a null token. Any exception here is
                // recorded to Crashlytics instead of propagating.
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val focusedView = activity?.currentFocus
                imm.hideSoftInputFromWindow(focusedView?.windowToken, 0)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    private fun ignoreResult(action: ReviewAction) {
        // nothing to do
    }

    // Hides the bottom action button while the keyboard is open.
    private fun onKeyboardVisibilityChanged() {
        // Insets are null until the root is attached to a window; that case counts as keyboard
        // hidden, so the button stays visible.
        val insets = ViewCompat.getRootWindowInsets(binding.root)
        val areKeyboardVisible = insets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        binding.actionButton.visibility = if (areKeyboardVisible) View.GONE else View.VISIBLE
    }

    /**
     * Only ERROR and SUCCESS restyle the coupon state button; APPLYING, null and other states
     * leave it as it is.
     */
    private fun onPromoStateChanged(promoState: PromoState?) {
        when (promoState) {
            PromoState.ERROR -> {
                (showErrorDialog(viewModel.errorTitle, viewModel.errorMessage))
                styleAlternateButton(binding.bodyState.btnPromoState)
            }

            PromoState.SUCCESS -> styleApplyButton(binding.bodyState.btnPromoState)

            else -> {}
        }
    }

    /**
     * Uses childFragmentManager, unlike the processing and removal dialogs. Failures while
     * building or showing the dialog are recorded rather than thrown.
     */
    private fun showErrorDialog(title: String, content: String) {
        try {
            val dialog = AlertSheetDialog.newInstance(title, content)
            val rootView: ViewGroup? = activity?.findViewById(android.R.id.content)
            context?.let {
                // rootView is passed only so the button gets layout params; false keeps it out of
                // that hierarchy until the dialog adds it.
                val okButton = LayoutInflater.from(it)
                    .inflate(R.layout.button_default, rootView, false) as MaterialButton
                okButton.text = getString(R.string.ok)
                okButton.setOnClickListener { view: View -> onErrorDialogClose(dialog, view) }
                dialog.addButton(okButton)
                dialog.show(childFragmentManager, "mrd_alert_dialog")
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    private fun onErrorDialogClose(
        dialog: AlertSheetDialog,
        view: View
    ) {
        dialog.dismiss()
    }

    /**
     * Each call opens a new OTP sheet and adds another observer of wiCodeOtpRequired tied to the
     * view lifecycle. That LiveData then decides whether the sheet shows an error or closes.
     */
    private fun showOtpSheet(message: String) {
        val title = resources.getString(R.string.alert_inform)
        val otpSheet = OtpFragment.newInstance(title, message)
        val listener = object : OtpFragment.OtpAlertSheetListener {
            // Resends the coupon with the entered OTP and the stored pendingType; nothing is sent
            // when couponCode is null.
            override fun onOtpComplete(otp: String) {
                viewModel.couponCode.value?.let { promoCode ->
                    applyOtpPromo(otp, promoCode)
                }
            }

            // Sends the code again with an empty OTP, then closes the sheet without waiting for
            // the result.
            override fun onResendRequested() {
                viewModel.couponCode.value?.let { promoCode ->
                    applyOtpPromoRemoval(promoCode)
                }
                otpSheet.dismiss()
            }

            private fun applyOtpPromo(otp: String, promoCode: String) {
                actionHandler.invoke(
                    ReviewAction.ApplyCouponCode(
                        promoCode,
                        otp,
                        viewModel.pendingType,
                        onResult = this::onOtpPromoResult
                    )
                )
            }

            // this:: here refers to the listener object, so these callbacks are its own members,
            // not the fragment's.
            private fun onOtpPromoResult(promoState: OrderState) {
                viewModel.setCouponState(promoState)
            }

            private fun applyOtpPromoRemoval(promoCode: String) {
                actionHandler.invoke(
                    ReviewAction.ApplyCouponCode(
                        promoCode,
                        "",
                        viewModel.pendingType,
                        onResult = this::onOtpPromoRemovalResult
                    )
                )
            }

            private fun onOtpPromoRemovalResult(promoState: OrderState) {
                viewModel.setCouponState(promoState)
            }
        }

        otpSheet.setOtpAlertSheetListener(listener)

        val observer = Observer { failed: Boolean ->
            updateOtpSheet(otpSheet, failed)
        }
        // If the LiveData already holds a value, it can be delivered at once. The sheet is not
        // added yet, so updateOtpSheet ignores it.
        viewModel.wiCodeOtpRequired.observe(viewLifecycleOwner, observer)

        otpSheet.show(childFragmentManager, "otp_bottom_sheet")
    }

    private fun updateOtpSheet(otpSheet: OtpFragment, failed: Boolean) {
        // Updates that arrive while the sheet is not attached, before show completes or after
        // dismissal, do nothing. true keeps the sheet open with the error message, and false
        // closes it.
        if (otpSheet.isAdded) {
            if (failed) {
                otpSheet.showMessage(viewModel.errorMessage, true)
            } else {
                otpSheet.dismiss()
            }
        }
    }

    /**
     * Driven by couponOtpRequired; only true opens the sheet, and the view model's errorMessage
     * becomes the sheet's message.
     */
    private fun onCanApplyChanged(canApply: Boolean) {
        if (canApply) {
            showOtpSheet(viewModel.errorMessage)
        }
    }

    private fun showWiCodeProcessing() {
        val title = resources.getString(R.string.pix_coupon_processing_web_service_title)
        val content = resources.getString(R.string.pix_coupon_processing_web_service_content)
        val processingDialog = AlertSheetDialog.newInstance(title, content)

        // Shown in parentFragmentManager under the tag dismissProcessingDialog searches for. Two
        // APPLYING updates in a row add two dialogs with the same tag.
        processingDialog.show(parentFragmentManager, "wicode_processing_dialog")
    }

    /**
     * Requires the button to sit in a LinearLayout, or the layout params cast throws. The text is
     * set white first and then replaced with brand_primary when the analytics flag is off. The
     * icon is removed, and the small corner dimension is rounded to whole pixels.
     */
    private fun styleApplyButton(applyButton: MaterialButton) {
        context?.let {
            applyButton.backgroundTintList = AppCompatResources.getColorStateList(
                it,
                R.color.color_primary_button_tint
            )
            applyButton.setTextColor(ContextCompat.getColor(it, R.color.color_white))
            val layoutParams = applyButton.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            applyButton.layoutParams = layoutParams
            applyButton.text = it.resources.getString(R.string.order_review_coupon_apply)

            if (!FeatureFlagsAnalytics.isAnalyticsEnabled()) {
                applyButton.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.brand_primary
                    )
                )
            }

            applyButton.icon = null
            applyButton.cornerRadius =
                it.resources.getDimension(R.dimen.cornerRadius_small).roundToInt()
        }
    }

    /**
     * Same layout rule as styleApplyButton, but with the secondary tint, brand_dark text and the
     * try-again label, and no feature flag check.
     */
    private fun styleAlternateButton(button: MaterialButton) {
        context?.let {
            button.backgroundTintList = AppCompatResources.getColorStateList(
                it,
                R.color.color_secondary_button_tintlist
            )
            button.setTextColor(ContextCompat.getColor(it, R.color.brand_dark))
            val layoutParams = button.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            button.layoutParams = layoutParams
            button.text = it.resources.getString(R.string.order_review_coupon_try_again)
            button.icon = null
            button.cornerRadius =
                it.resources.getDimension(R.dimen.cornerRadius_small).roundToInt()
        }
    }

    /**
     * SINGLE_USE returns early and STANDARD falls through. Both share one title and differ only in
     * the description. Any other type value opens no dialog.
     */
    private fun onWiCodeTypeSelected(wiCode: String) {
        if (wiCode == WiCodeType.SINGLE_USE.value) {
            val title = getString(R.string.single_use_removal_title)
            val content = getString(R.string.single_use_removal_description)
            showWiCodeRemovalDialog(title, content)
            return
        }

        if (wiCode == WiCodeType.STANDARD.value) {
            val title = getString(R.string.single_use_removal_title)
            val content = getString(R.string.standard_removal_description)
            showWiCodeRemovalDialog(title, content)
        }
    }

    /**
     * Passes the help section id and name as extras; with no context, nothing starts.
     */
    private fun openHelp() {
        context?.let {
            val intent = Intent(it, HelpArticlesActivity::class.java)
            intent.putExtra(
                "help_section_id", HelpSections.WiCode.toString()
            )
            intent.putExtra("help_section_name", "wicode")
            startActivity(intent)
        }
    }

    /**
     * The remove button is added before cancel, so the dialog lists them in that order. It is
     * shown through parentFragmentManager.
     */
    private fun showWiCodeRemovalDialog(title: String, content: String) {
        val dialog = AlertSheetDialog.newInstance(title, content)

        val rootView: ViewGroup? = activity?.findViewById(android.R.id.content)

        val removeButton = layoutInflater
            .inflate(R.layout.button_filled, rootView, false) as MaterialButton

        removeButton.text = removeButton.resources.getString(R.string.promo_dialog_neutral)

        val cancelButton = layoutInflater
            .inflate(R.layout.button_default, rootView, false) as MaterialButton

        cancelButton.text = cancelButton.resources.getString(R.string.wiCode_cancel_button)

        cancelButton.setOnClickListener { view -> onRemovalDialogClose(dialog, view) }
        removeButton.setOnClickListener { view -> onRemoveConfirm(dialog, view) }

        dialog.addButton(removeButton)
        dialog.addButton(cancelButton)

        dialog.show(parentFragmentManager, "wiCode_removal_dialog")
    }

    private fun onRemovalDialogClose(
        dialog: AlertSheetDialog,
        view: View
    ) {
        dialog.dismiss()
    }

    private fun onRemoveConfirm(
        dialog: AlertSheetDialog,
        view: View
    ) {
        // Showing the progress bar and hiding the container keeps the buttons out of reach while
        // the removal request runs.
        val progressBar = dialog.binding.progressBar

        progressBar.visibility = View.VISIBLE
        dialog.binding.mContainer.visibility = View.GONE

        // Captured before the request, so the analytics event still carries the code after
        // clearWiCodeState runs on success.
        val promoCode = viewModel.wiCodeCode.value

        actionHandler.invoke(
            ReviewAction.RemoveWiCode { uiState ->
                onRemovalResult(progressBar, dialog, promoCode, uiState)
            }
        )
    }

    /**
     * Only Success and Error are handled. Any other UiState leaves the progress bar spinning and
     * the dialog open.
     */
    private fun onRemovalResult(
        progressBar: ProgressBar,
        dialog: AlertSheetDialog,
        promoCode: String?,
        uiState: UiState
    ) {
        // On success the sheet shows a short snackbar, posts analytics once the saved user loads,
        // clears wiCode state and closes the dialog.
        if (uiState is UiState.Success) {
            progressBar.visibility = View.GONE
            CustomSnackbar.make(
                binding.snackbarPosition,
                2000,
                getString(R.string.wicode_removal_success),
                null
            ).show()

            viewModel.loadSavedUser { user ->
                onPromoRemovalSuccess(uiState, promoCode, user)
            }
            viewModel.clearWiCodeState()

            dialog.dismiss()
            return
        }

        // On error, the 5000 duration and a no-op action listener distinguish the snackbar. wiCode
        // state is not cleared, so the applied code stays.
        if (uiState is UiState.Error) {
            progressBar.visibility = View.GONE
            CustomSnackbar.make(
                binding.snackbarPosition,
                5000,
                getString(R.string.wicode_removal_error_message),
                listener = this::ignoreSnackbarAction
            ).show()

            viewModel.loadSavedUser { user ->
                onPromoRemovalError(uiState, promoCode, user)
            }

            dialog.dismiss()
        }
    }

    private fun ignoreSnackbarAction(view: View) {
        //ignore snackbar action
    }

    private fun onPromoRemovalSuccess(uiState: UiState, promoCode: String?, user: UserDTO?) {
        // Only called from the Success branch, so the cast holds. A null user gives userId 0, and
        // a null code gives an empty string.
        val success = uiState as UiState.Success
        val event = RemoveWiCodeEvent.create(
            success.responseCode,
            success.responseMessage,
            wiCode = promoCode ?: "",
            orderId = viewModel.orderId,
            userId = user?.id ?: 0,
            verticalType = viewModel.verticalType
        )

        postPromoEvent(event)
    }

    private fun onPromoRemovalError(uiState: UiState, promoCode: String?, user: UserDTO?) {
        // Only reached from the Error branch. Its message field fills the slot that
        // responseMessage fills on success.
        val error = uiState as UiState.Error
        val event = RemoveWiCodeEvent.create(
            error.responseCode,
            error.message,
            wiCode = promoCode ?: "",
            orderId = viewModel.orderId,
            userId = user?.id ?: 0,
            verticalType = viewModel.verticalType
        )

        postPromoEvent(event)
    }

    /**
     * A focused card gets a 2 dp stroke in the focus color; an unfocused one gets 0.5 dp in
     * neutral_400. Without a context, nothing changes.
     */
    private fun updateCardFocus(card: MaterialCardView, focused: Boolean) {
        context?.let {
            if (focused) {
                card.setStrokeColor(ContextCompat.getColor(it, R.color.border_focused))
                card.setStrokeWidth(2f.dpToPx())
            } else {
                card.setStrokeColor(ContextCompat.getColor(it, R.color.neutral_400))
                card.setStrokeWidth(0.5f.dpToPx())
            }
        }
    }

    /**
     * pendingType may still hold the key of the last error action tapped, since nothing here
     * resets it.
     */
    private fun applyPromoCode(code: String) {
        actionHandler.invoke(
            ReviewAction.ApplyCouponCode(
                code,
                "",
                viewModel.pendingType,
                onResult = this::onPromoApplyResult
            )
        )
    }

    private fun onPromoApplyResult(promoState: OrderState) {
        viewModel.setCouponState(promoState)
    }

    /**
     * Acts only while coupon state is ERROR, clearing the entered code and the error; in other
     * states the button does nothing. postValue applies the empty code on a later main-thread
     * pass.
     */
    private fun onCodeRetry(view: View) {
        if (viewModel.couponPromoState.value == PromoState.ERROR) {
            viewModel.couponCode.postValue("")
            viewModel.resetCouponError()
        }
    }

    private fun onPromoCardFocus(
        bodyState: EditTextCardBinding,
        view: View,
        focused: Boolean
    ) {
        updateCardFocus(bodyState.bodyState, focused)
    }

    /**
     * The wiCode counterpart of onCodeRetry, with the same ERROR-only rule.
     */
    private fun onWiCodeRetry(view: View) {
        if (viewModel.wiCodeState.value == PromoState.ERROR) {
            viewModel.wiCodeCode.postValue("")
            viewModel.resetWiCodeError()
        }
    }

    private fun requestWiCode(code: String) {
        actionHandler.invoke(
            ReviewAction.ApplyWiCode(code, onResponse = this::onWiCodeResult)
        )
    }

    /**
     * State is set first, so observers update the UI before the user loads. Analytics are posted
     * only for Success or Error results.
     */
    private fun onWiCodeResult(result: UiState) {
        viewModel.setWiCodeState(result)

        if (result is UiState.Success) {
            viewModel.loadSavedUser { user ->
                onWiCodeSuccess(result, user)
            }
        } else if (result is UiState.Error) {
            viewModel.loadSavedUser { user ->
                onWiCodeError(result, user)
            }
        }
    }

    /**
     * The code is read from the view model when the user finishes loading, not captured when the
     * request was sent.
     */
    private fun onWiCodeSuccess(result: UiState?, user: UserDTO?) {
        val success = result as UiState.Success
        val event = WiCodeEvent.create(
            success.responseCode,
            success.responseMessage,
            wiCode = viewModel.wiCodeCode.value ?: "",
            orderId = viewModel.orderId,
            userId = user?.id ?: 0,
            verticalType = viewModel.verticalType
        )

        postWiCodeEvent(event)
    }

    private fun onWiCodeError(result: UiState?, user: UserDTO?) {
        // Only reached with an Error result, so the cast holds; missing values default as in the
        // removal events.
        val error = result as UiState.Error
        val event = WiCodeEvent.create(
            error.responseCode,
            error.message,
            wiCode = viewModel.wiCodeCode.value ?: "",
            orderId = viewModel.orderId,
            userId = user?.id ?: 0,
            verticalType = viewModel.verticalType
        )

        postWiCodeEvent(event)
    }

    private fun onWiCodeCardFocus(footerState: StatusPanelBinding, view: View, focused: Boolean) {
        updateCardFocus(footerState.cvCode, focused)
    }

    /**
     * Public so callers outside this class can log through the same dispatcher.
     */
    fun postWiCodeEvent(event: WiCodeEvent) {
        eventDispatcher.track(event)
    }

    fun postPromoEvent(event: RemoveWiCodeEvent) {
        eventDispatcher.track(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its caller's action handler, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Supplies the bottom sheet style to the dialog this fragment creates.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme_BottomSheet
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The view model and lifecycle owner feed the layout's data
        // binding expressions.
        binding = ComposeCardBinding.inflate(inflater)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        // Missing arguments fall back to 0 and an empty string.
        val orderId = arguments?.getInt("order_id", 0) ?: 0
        val verticalType = arguments?.getString("vertical_type", "") ?: ""

        // Must run before bindListeners, whose last step loads the wiCode using the order id and
        // vertical type stored here.
        viewModel.setOrderInfo(orderId, verticalType)

        // Fires each time the view is created, including recreation after the view is destroyed.
        AnalyticsTracker.CouponEvents.showApplyCode()

        keyboardVisibilityListener = ViewTreeObserver.OnGlobalLayoutListener {
            onKeyboardVisibilityChanged()
        }

        // Called on every layout pass, which includes the resize when the keyboard opens or
        // closes.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardVisibilityListener)
        bindListeners()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding still points at the old view here, so this removes the listener that
        // onCreateView added.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(keyboardVisibilityListener)
    }

    /**
     * The observers and the compose content are bound before loadWiCode runs last, so a result
     * from that load has observers ready to receive it.
     */
    private fun bindListeners() {
        binding.closeButton.setOnClickListener(this::onCloseButtonClick)
        binding.footerState.helpButton.setOnClickListener(this::onHelpClick)

        val promoBodyState = binding.bodyState
        promoBodyState.mSecondaryButton.setOnClickListener(this::onPromoCodeClick)
        promoBodyState.btnPromoState.setOnClickListener(this::onCodeRetry)
        promoBodyState.editText.setOnFocusChangeListener { view, hasFocus ->
            onPromoCardFocus(promoBodyState, view, hasFocus)
        }

        val wiCodeFooterState = binding.footerState
        wiCodeFooterState.btnWiCodeState.setOnClickListener(this::onWiCodeRetry)
        wiCodeFooterState.applyButton.setOnClickListener(this::onWiCodeApplyClick)
        wiCodeFooterState.editText.setOnFocusChangeListener { view, hasFocus ->
            onWiCodeCardFocus(wiCodeFooterState, view, hasFocus)
        }

        binding.actionButton.setOnClickListener(this::onCloseClick)
        wiCodeFooterState.typeButton.setOnClickListener(this::onApplyClick)

        viewModel.couponOtpRequired.observe(viewLifecycleOwner, this::onCanApplyChanged)
        viewModel.couponPromoState.observe(viewLifecycleOwner, this::onPromoStateChanged)

        // Disposes the composition when the view lifecycle is destroyed rather than when the view
        // detaches.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                viewLifecycleOwner
            )
        )

        // Any couponState that is not ErrorWithActions leaves this compose view empty.
        binding.composeView.setContent {
            renderContent()
        }

        viewModel.wiCodeState.observe(viewLifecycleOwner, this::onWiCodeStateChanged)

        viewModel.loadWiCode(viewModel.orderId, viewModel.verticalType)
    }

    /**
     * Bound to the bottom action button; onCloseButtonClick does the same for the close icon.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Passes the wiCode type currently held by the view model to choose the removal dialog.
     */
    private fun onApplyClick(view: View) {
        onWiCodeTypeSelected(viewModel.wiCodeType)
    }

    private fun onCloseButtonClick(view: View) {
        dismiss()
    }

    private fun onHelpClick(view: View) {
        openHelp()
    }

    /**
     * submitCoupon calls back with the code to send. The keyboard is hidden whether or not the
     * callback runs.
     */
    private fun onPromoCodeClick(view: View) {
        viewModel.submitCoupon { code -> applyPromoCode(code.toString()) }
        hideKeyboard()
    }

    /**
     * Same pattern for the wiCode field, ending in requestWiCode.
     */
    private fun onWiCodeApplyClick(view: View) {
        viewModel.submitWiCode { code -> requestWiCode(code.toString()) }
        hideKeyboard()
    }
}

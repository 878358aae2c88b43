/*
 * Shows a one-time-password prompt as an expanded bottom sheet whose Compose content is driven by
 * OtpViewModel state. newInstance stores a result callback in a field and puts the email,
 * password, method and message into the arguments bundle, which onCreateView reads to seed the
 * view model through openOtpModal before setting content. Every user action from the modal goes
 * through handleOtpModal to viewModel.handleEvent, whose results come back to handleOtpModalEvent
 * and are forwarded to the caller's callback. A non-null error in the state adds an alert over the
 * modal until one of its buttons changes the view model state.
 */
package app.otp.sheet

import menu.search.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.databinding.ComposeHostBindingBase
import app.otp.OTPUIState
import app.otp.compose.OTPMethod
import app.otp.compose.OTPModalContent
import app.ui.dialog.MrDAlertDefaultDialog
import app.ui.mrDButton
import app.ui.mrDOutlinedButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import otp.OtpViewModel
import otp.model.OtpAction
import otp.model.OtpResult
import theme2.AppTheme

class OTPBottomSheet : Hilt_OTPBottomSheet() {

    private val viewModel: OtpViewModel by viewModels()
    private lateinit var binding: ComposeHostBindingBase
    /**
     * Defaults to ignoreEvent, so results are dropped until newInstance sets a callback; it lives
     * only in this field, so an instance recreated from its arguments alone keeps the default.
     */
    private var onOTPSheetEvent: (OtpResult) -> Unit = ::ignoreEvent

    private fun setOnOTPSheetEvent(value: (OtpResult) -> Unit) {
        onOTPSheetEvent = value
    }

    private fun initUI() = binding.composeView.apply {
        // Ties disposal of the composition to the fragment's view lifecycle, since the view can be
        // destroyed and recreated while the fragment itself survives.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        setContent {
            OtpSheetContent()
        }
    }

    @Composable
    private fun OtpSheetContent() {
        // Collecting with the view lifecycle owner pauses collection while the view is below
        // STARTED.
        val state = viewModel.state.collectAsStateWithLifecycle(viewLifecycleOwner)
        AppTheme {
            ModalContent(state)
        }
    }

    private fun getUiState(state: State<OTPUIState>) = state.value

    @Composable
    private fun ModalContent(state: State<OTPUIState>) {

        // Rounds only the top corners, so the content keeps the sheet's shape while the bottom
        // stays square.
        val otpModalContentModifier = Modifier.clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))

        val otpModalState = getUiState(state).otpModalState

        OTPModalContent(
            modifier = otpModalContentModifier,
            otpModalType = otpModalState.channel,
            state = otpModalState.otpModalState,
            email = getUiState(state).email,
            password = getUiState(state).password,
            canResend = otpModalState.actionText1Enabled,
            showLoader = otpModalState.spinnerEnabled,
            canDismiss = otpModalState.actionText2Enabled,
            expirationTime = otpModalState.lastOtpRequestMillis,
            onEvent = this::handleOtpModal
        )

        // The alert is shown only while error is non-null; a null title or friendlyMessage becomes
        // an empty string.
        getUiState(state).error?.let { errorState ->

            val title = errorState.title?: ""
            val message = errorState.friendlyMessage?: ""

            // Close calls viewModel.onDismissed and the outlined button calls
            // viewModel.resetState; either one is expected to clear the error and remove this
            // alert.
            MrDAlertDefaultDialog(
                title = title,
                message = message,
                items = listOf<@Composable () -> Unit>(
                    { CloseButton() },
                    { ActionButton() }
                ),
                onDismissRequest = ::noOp
            )
        }
    }

    private fun handleOtpModal(action: OtpAction) {

        // Contact support also starts loading the help-center number for the dialer, and the
        // action is still passed to the view model afterwards.
        if(action == OtpAction.onContactSupportEvent) observeDialNumber()

        viewModel.handleEvent(action, ::handleOtpModalEvent)
    }

    private fun handleOtpModalEvent(event: OtpResult) {

        // A verified result closes the sheet without risking a state-loss exception, and the
        // caller still receives the event on the next line.
        if(event is OtpResult.OTPVerified) dismissAllowingStateLoss()

        onOTPSheetEvent(event)
    }

    @Composable
    private fun CloseButton() {
        mrDButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.createnewaccount_subtitle),
            icon = R.drawable.vc_cancel,
            onClick = ::onCloseClicked
        )
    }

    private fun onCloseClicked() {
        viewModel.onDismissed()
    }

    @Composable
    private fun ActionButton() {
        mrDOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(R.string.signin_itemlabel),
            onClick = ::onActionClicked
        )
    }

    private fun onActionClicked() {
        viewModel.resetState()
    }

    private fun noOp() {}

    private fun observeDialNumber() = viewModel.loadHelpCenterIcons(::dialPhoneNumber)

    private fun dialPhoneNumber(helpCenterPhoneNumber: String?) {

        // A null number means nothing is launched.
        if(helpCenterPhoneNumber != null) {
            // Create the implicit intent
            val dialIntent = Intent(Intent.ACTION_DIAL)
                .apply {
                    // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in
                    // and places no call.
                    data = Uri.parse("tel:$helpCenterPhoneNumber")
                }

            startActivity(dialIntent)
        }
    }

    /**
     * Runs on show: forcing STATE_EXPANDED opens the sheet at full height, and skipCollapsed makes
     * a downward drag hide the sheet instead of stopping at the collapsed height.
     */
    private fun expandBottomSheet(bottomSheetDialog: BottomSheetDialog, dialogInterface: DialogInterface) {

        bottomSheetDialog.behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }

    private fun ignoreEvent(event: OtpResult) { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Create custom bottom sheet
        return BottomSheetDialog(
            requireContext(),
            R.style.ExpandedBottomSheetTheme
        ).also { bottomSheetDialog ->

            bottomSheetDialog.setOnShowListener { dialogInterface ->
                expandBottomSheet(
                    bottomSheetDialog = bottomSheetDialog,
                    dialogInterface = dialogInterface
                )
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = ComposeHostBindingBase.inflate(inflater, container, false)

        //getting the arguments and opening the OTP modal
        val otpModalType = OTPMethod.valueOf(arguments?.getString("otpModalType") ?: "SMS")
        // Missing keys fall back to empty strings; for example, newInstance with a null
        // friendlyMessage stores null, getString returns null, and the view model receives an
        // empty string.
        val email = arguments?.getString("email") ?: ""
        val password = arguments?.getString("password") ?: ""
        val friendlyMessage = arguments?.getString("friendlyMessage") ?: ""

        // This runs on every onCreateView, so a recreated view reopens the modal with the same
        // arguments.
        viewModel.openOtpModal(otpModalType,email,password,friendlyMessage)
        initUI()

        return binding.root
    }

    companion object {
        /**
         * The arguments bundle carries everything except the callback, which is held only in the
         * instance field.
         */
        fun newInstance(
            otpModalType : OTPMethod = OTPMethod.SMS,
            email: String,
            password: String,
            friendlyMessage: String? = null,
            onOTPSheetEvent: (OtpResult) -> Unit
        ) = OTPBottomSheet().apply {

            setOnOTPSheetEvent(onOTPSheetEvent)

            arguments = Bundle().apply {
                putString("email", email)
                putString("password", password)
                // The enum is stored by name so onCreateView can turn it back into an OTPMethod
                // with valueOf.
                putString("otpModalType", otpModalType.name)
                putString("friendlyMessage", friendlyMessage )
            }
        }
    }
}

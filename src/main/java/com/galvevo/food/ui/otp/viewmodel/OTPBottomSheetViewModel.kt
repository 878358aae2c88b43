/*
 * Drives a one-time-password bottom sheet. It holds the email, password and current verification
 * channel in a StateFlow, turns user actions into requests to send, resend or verify a code, and
 * reports each outcome both through that state and through a caller-supplied effect callback.
 * prepareVerification seeds the credentials and channel; handleEvent then marks the state as
 * loading and hands off to sendOtp, resendOtp or verifyOtp, whose use-case callbacks write the
 * result back into the same state. Most actions also store themselves as pendingAction, so
 * runPendingAction can replay them after an error, and tracking events go to an OtpEventEmitter
 * owned by this view model.
 */
package com.galvevo.food.ui.otp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import helpcenter.GetHelpCenterIconsSettingUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapper.HelpCenterResponseMapper
import otpevent.OtpModalEvent
import otpevent.OtpResendEvent
import otpevent.OtpSentEvent
import otpevent.OtpVerificationEvent
import otpmodal.OtpEffect
import otpmodal.OtpModalAction
import app.otp.compose.OTPMethod
import otpmodel.OtpFieldState
import otpstate.OtpUiState
import otpstate.VerificationType
import otptracking.OtpEventEmitter
import otpusecase.RequestOtpViaEmailUseCase
import otpusecase.RequestOtpViaSmsUseCase
import otpusecase.VerifyOtpUseCase
import resource.Resource

/**
 * Takes its four use cases through the constructor; the coroutines launched here run in
 * viewModelScope and end when the view model is cleared.
 */
class OTPBottomSheetViewModel(
    private val requestOTPViaSMSUseCase: RequestOtpViaSmsUseCase,
    private val requestOTPViaEmailUseCase: RequestOtpViaEmailUseCase,
    private val verifyOTPUseCase: VerifyOtpUseCase,
    private val getHelpCenterIconsSettingUseCase: GetHelpCenterIconsSettingUseCase,
) : ViewModel() {

    /**
     * Created here rather than injected, so every publish method below reaches this single
     * instance.
     */
    private val eventEmitter = OtpEventEmitter()

    /**
     * Every update copies the current value, so fields not named in a copy call keep their old
     * values. A freshly built VerificationType starts from its own defaults apart from what is
     * passed to it.
     */
    private val mutableUiState: MutableStateFlow<OtpUiState> = MutableStateFlow(OtpUiState())
    /**
     * Read-only view handed to the UI; the private methods also read through it and get the same
     * value as mutableUiState.
     */
    val uiState: StateFlow<OtpUiState> = mutableUiState

    /**
     * Looks up the call-center number asynchronously and passes it to onResult, or passes null
     * when the mapper extracts nothing from the response.
     */
    fun fetchCallCenterNumber(onResult: (String?) -> Unit) {
        getHelpCenterIconsSettingUseCase.execute(viewModelScope) {
            val result = HelpCenterResponseMapper.extract(it)
            onResult(result?.callCenterNumber)
        }
    }

    /**
     * Must run before handleEvent, because sendOtp and verifyOtp read email and password from the
     * state, and every branch below picks SMS or email from the verification type set here. The
     * friendly message survives later state rebuilds, which copy verification.message forward,
     * unless a 441 response replaces it.
     */
    fun prepareVerification(
        otpModalType: OTPMethod,
        email: String,
        password: String,
        friendlyMessage: String?
    ) {
        mutableUiState.value = mutableUiState.value.copy(
            email = email,
            password = password,
            verification = when (otpModalType) {
                OTPMethod.SMS -> VerificationType.Sms(
                    message = friendlyMessage
                )

                OTPMethod.EMAIL -> VerificationType.Email(
                    message = friendlyMessage
                )
            }
        )
        // The modal event is published after the state update, so listeners that react to it
        // already see the new channel in uiState.
        val event = when (otpModalType) {
            OTPMethod.SMS -> OtpModalEvent.Sms
            OTPMethod.EMAIL -> OtpModalEvent.Email
        }
        publishModalEvent(event)
    }

    /**
     * SelectChannel, SubmitCode and Resend first store a closure that re-runs this same call with
     * the same action and callback, then update the state and start the work. onProcessed is only
     * called later, by the asynchronous result handlers, and never synchronously here.
     */
    fun handleEvent(otpModalEvent: OtpModalAction, onProcessed: (OtpEffect) -> Unit) {
        when (otpModalEvent) {
            is OtpModalAction.SelectChannel -> {
                // Puts the field into Loading with requesting set and sending and sent cleared,
                // while keeping the existing channel and message; the requested channel only
                // reaches sendOtp.
                mutableUiState.value = mutableUiState.value.copy(
                    error = null,
                    pendingAction = { handleEvent(otpModalEvent, onProcessed) },
                    verification = when (val verification = mutableUiState.value.verification) {
                        is VerificationType.Sms -> VerificationType.Sms(
                            fieldState = OtpFieldState.Loading,
                            message = verification.message,
                            sending = false,
                            sent = false,
                            requesting = true
                        )

                        is VerificationType.Email -> VerificationType.Email(
                            fieldState = OtpFieldState.Loading,
                            message = verification.message,
                            sending = false,
                            sent = false,
                            requesting = true
                        )
                    }
                )
                // Passing false lets a 441 response switch the sheet to the requested channel.
                sendOtp(otpModalEvent.channel, false, onProcessed)
            }

            is OtpModalAction.SubmitCode -> {
                // Same Loading state as SelectChannel, but the submitted code is kept in otp so
                // the field still holds it while verification runs.
                mutableUiState.value = mutableUiState.value.copy(
                    error = null,
                    pendingAction = { handleEvent(otpModalEvent, onProcessed) },
                    verification = when (val verification = mutableUiState.value.verification) {
                        is VerificationType.Sms -> VerificationType.Sms(
                            fieldState = OtpFieldState.Loading,
                            otp = otpModalEvent.code,
                            message = verification.message,
                            sending = false,
                            sent = false,
                            requesting = true
                        )

                        is VerificationType.Email -> VerificationType.Email(
                            fieldState = OtpFieldState.Loading,
                            otp = otpModalEvent.code,
                            message = verification.message,
                            sending = false,
                            sent = false,
                            requesting = true
                        )
                    }
                )
                verifyOtp(otpModalEvent.code, onProcessed)
            }

            // Clears the field, marks sending and sent, and stamps lastSubmittedAt with wall-clock
            // milliseconds, all before any request has gone out.
            OtpModalAction.Resend -> {
                mutableUiState.value = mutableUiState.value.copy(
                    error = null,
                    pendingAction = { handleEvent(otpModalEvent, onProcessed) },
                    verification = when (val verification = mutableUiState.value.verification) {
                        is VerificationType.Sms -> VerificationType.Sms(
                            fieldState = OtpFieldState.Cleared,
                            message = verification.message,
                            sending = true,
                            sent = true,
                            requesting = false,
                            lastSubmittedAt = System.currentTimeMillis()
                        )

                        is VerificationType.Email -> VerificationType.Email(
                            fieldState = OtpFieldState.Cleared,
                            message = verification.message,
                            sending = true,
                            sent = true,
                            requesting = false,
                            lastSubmittedAt = System.currentTimeMillis()
                        )
                    }
                )
                resendOtp(onProcessed)
            }

            // Retry changes no state and starts no request; it only records a resend tracking
            // event for the current channel.
            OtpModalAction.Retry -> {
                val selectedVerificationType = uiState.value.verification
                val event = when (selectedVerificationType) {
                    is VerificationType.Sms -> OtpResendEvent.Sms
                    is VerificationType.Email -> OtpResendEvent.Email
                }
                publishResendEvent(event)
            }

            else -> {}
        }
    }

    fun runPendingAction() {
        // The closure must be read before clearError, because clearError nulls pendingAction; read
        // afterwards it would always be null and nothing would run. When nothing is stored, only
        // the error is cleared.
        val pending = mutableUiState.value.pendingAction
        clearError()
        // Invoking it calls handleEvent again, which stores a fresh pendingAction, so a replayed
        // action can itself be replayed.
        pending?.invoke()
    }

    /**
     * Drops the error and the replay closure together, so a dismissed error cannot be retried
     * later.
     */
    fun clearError() {
        mutableUiState.value = mutableUiState.value.copy(
            error = null,
            pendingAction = null
        )
    }

    /**
     * Resends over whichever channel the state currently holds; handleEvent does not wait on the
     * returned Job.
     */
    private fun resendOtp(onProcessed: (OtpEffect) -> Unit): Job =
        viewModelScope.launch {
            val type = when (uiState.value.verification) {
                is VerificationType.Sms -> OTPMethod.SMS
                is VerificationType.Email -> OTPMethod.EMAIL
            }
            // Passing true means a 441 response leaves the state as Resend set it and calls no
            // onProcessed. sendOtp only launches its own coroutine and returns, so the sent event
            // below is published as soon as the request starts, not after its result arrives.
            sendOtp(type, true, onProcessed)
            val event = when (uiState.value.verification) {
                is VerificationType.Sms -> OtpSentEvent.Sms
                is VerificationType.Email -> OtpSentEvent.Email
            }
            publishOtpSentEvent(event)
        }

    /**
     * Requests a code over the given channel using the stored email and password. Results arrive
     * in the use case's callback, which updates the state and reports an effect;
     * ignoreVerificationTypeUpdate only matters for the 441 case.
     */
    private fun sendOtp(
        otpModalType: OTPMethod,
        ignoreVerificationTypeUpdate: Boolean,
        onProcessed: (OtpEffect) -> Unit
    ) {
        viewModelScope.launch {
            when (otpModalType) {
                OTPMethod.SMS -> {
                    requestOTPViaSMSUseCase.execute(
                        viewModelScope,
                        uiState.value.email,
                        uiState.value.password
                    ) { result ->
                        when (result) {
                            is Resource.ResourceSuccess<*> -> {
                                // Clearing pendingAction here means a later runPendingAction will
                                // not send again.
                                mutableUiState.value = mutableUiState.value.copy(
                                    error = null,
                                    pendingAction = null
                                )
                                onProcessed(
                                    OtpEffect.Verified(
                                        userDTO = result.data
                                    )
                                )
                            }

                            is Resource.Failure -> {
                                // The failure data carries an error slot, but error itself may be
                                // null. A null error fails the 441 check and lands in the else
                                // branch, producing Failed with a null title and message.
                                val error = result.data.error
                                // 441 switches the modal to this verification type
                                if (error?.httpResponseCode == 441) {
                                    // error is non-null inside this block, since the 441
                                    // comparison can only match a non-null error. The rebuilt Sms
                                    // type has default field values apart from the server's
                                    // friendly message.
                                    if (!ignoreVerificationTypeUpdate) {
                                        mutableUiState.value = mutableUiState.value.copy(
                                            error = null,
                                            pendingAction = null,
                                            verification = VerificationType.Sms(
                                                message = error.friendlyMessage
                                            )
                                        )
                                        // Published only when the channel actually switched, after
                                        // the state already names the new type.
                                        publishModalEvent(OtpModalEvent.Sms)
                                    }
                                } else {
                                    // Other errors are stored on the state for the UI, and the
                                    // pendingAction set by handleEvent is left in place for
                                    // runPendingAction.
                                    mutableUiState.value = mutableUiState.value.copy(
                                        error = error
                                    )
                                    onProcessed(
                                        OtpEffect.Failed(
                                            error?.title,
                                            error?.friendlyMessage
                                        )
                                    )
                                }
                            }
                            else -> {
                            } // no-op
                        }
                    }
                }

                // Mirrors the SMS branch, using the email use case, VerificationType.Email and
                // OtpModalEvent.Email.
                OTPMethod.EMAIL -> {
                    requestOTPViaEmailUseCase.execute(
                        viewModelScope,
                        uiState.value.email,
                        uiState.value.password
                    ) { result ->
                        when (result) {
                            is Resource.ResourceSuccess<*> -> {
                                mutableUiState.value = mutableUiState.value.copy(
                                    error = null,
                                    pendingAction = null
                                )
                                onProcessed(
                                    OtpEffect.Verified(
                                        userDTO = result.data
                                    )
                                )
                            }

                            is Resource.Failure -> {
                                val error = result.data.error
                                // 441 switches the modal to this verification type
                                if (error?.httpResponseCode == 441) {
                                    // With ignoreVerificationTypeUpdate true, a 441 here produces
                                    // no state change and no effect.
                                    if (!ignoreVerificationTypeUpdate) {
                                        mutableUiState.value = mutableUiState.value.copy(
                                            error = null,
                                            pendingAction = null,
                                            verification = VerificationType.Email(
                                                message = error.friendlyMessage
                                            )
                                        )
                                        publishModalEvent(OtpModalEvent.Email)
                                    }
                                } else {
                                    mutableUiState.value = mutableUiState.value.copy(
                                        error = error
                                    )
                                    onProcessed(
                                        OtpEffect.Failed(
                                            error?.title,
                                            error?.friendlyMessage
                                        )
                                    )
                                }
                            }
                            else -> {
                            } // no-op
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the stored credentials together with the code to the verification use case, then turns
     * the result into a field state, a tracking event and an effect.
     */
    private fun verifyOtp(code: String, onProcessed: (OtpEffect) -> Unit) {
        viewModelScope.launch {
            verifyOTPUseCase.execute(
                viewModelScope,
                uiState.value.email,
                uiState.value.password,
                code
            ) { result ->
                when (result) {
                    is Resource.ResourceSuccess<*> -> {

                        // trigger event for success scenario
                        mutableUiState.value = mutableUiState.value.copy(
                            error = null,
                            pendingAction = null,
                            verification = when (val verification =
                                mutableUiState.value.verification) {
                                is VerificationType.Sms -> VerificationType.Sms(
                                    fieldState = OtpFieldState.Success,
                                    otp = code,
                                    message = verification.message,
                                    sending = false,
                                    sent = false,
                                    requesting = false
                                )

                                is VerificationType.Email -> VerificationType.Email(
                                    fieldState = OtpFieldState.Success,
                                    otp = code,
                                    message = verification.message,
                                    sending = false,
                                    sent = false,
                                    requesting = false
                                )
                            }
                        )
                        // The channel is read back from the state just written, so the event
                        // matches the branch taken above.
                        val event = when (uiState.value.verification) {
                            is VerificationType.Sms -> OtpVerificationEvent.Sms()
                            is VerificationType.Email -> OtpVerificationEvent.Email()
                        }
                        publishVerificationEvent(event)

                        // hands the verified user over after one second, on the main thread
                        viewModelScope.launch {
                            // The Success field state and the verification event are published
                            // before this wait, so the sheet shows success for about 1000 ms
                            // before the Verified effect arrives. Because the wait runs in
                            // viewModelScope, clearing the view model during it cancels the
                            // delivery.
                            delay(1_000)
                            withContext(Dispatchers.Main) {
                                onProcessed(OtpEffect.Verified(result.data))
                            }
                        }
                    }

                    is Resource.Failure -> {
                        // As in sendOtp, a null error goes to the else branch, because
                        // error?.isIncorrectOTP() == true is false for null.
                        val error = result.data.error

                        // trigger event for failure scenario
                        val event = if (error?.isIncorrectOTP() == true) {
                            // A wrong code is shown inline on the field rather than as a sheet
                            // error. The error is cleared, the entered code is emptied for
                            // re-entry, and pendingAction is dropped, so nothing is replayed.
                            mutableUiState.value = mutableUiState.value.copy(
                                error = null,
                                pendingAction = null,
                                verification = when (val verification =
                                    mutableUiState.value.verification) {
                                    is VerificationType.Sms -> VerificationType.Sms(
                                        fieldState = OtpFieldState.Error(
                                            error.friendlyMessage.orEmpty()
                                        ),
                                        otp = "",
                                        message = verification.message,
                                        requesting = false
                                    )

                                    is VerificationType.Email -> VerificationType.Email(
                                        fieldState = OtpFieldState.Error(
                                            error.friendlyMessage.orEmpty()
                                        ),
                                        otp = "",
                                        message = verification.message,
                                        requesting = false
                                    )
                                }
                            )
                            // This when is the last expression of the if branch, so its value
                            // becomes event.
                            when (uiState.value.verification) {
                                is VerificationType.Sms -> OtpVerificationEvent.Sms(error.errorCode)
                                is VerificationType.Email -> OtpVerificationEvent.Email(error.errorCode)
                            }
                        } else {
                            // Any other failure keeps pendingAction for a retry and stores the
                            // error. It also resets the channel to a fresh type carrying only the
                            // message, which drops the Loading field state and the typed code.
                            mutableUiState.value = mutableUiState.value.copy(
                                error = error,
                                verification = when (val verification =
                                    mutableUiState.value.verification) {
                                    is VerificationType.Sms -> VerificationType.Sms(
                                        message = verification.message
                                    )

                                    is VerificationType.Email -> VerificationType.Email(
                                        message = verification.message
                                    )
                                }
                            )
                            // onProcessed runs before the tracking event is published below.
                            onProcessed(OtpEffect.Failed(error?.title, error?.friendlyMessage))
                            when (uiState.value.verification) {
                                is VerificationType.Sms -> OtpVerificationEvent.Sms(error?.errorCode)
                                is VerificationType.Email -> OtpVerificationEvent.Email(error?.errorCode)
                            }
                        }
                        // Both failure branches reach this line, so every failure publishes
                        // exactly one verification event.
                        publishVerificationEvent(event)
                    }

                    else -> {
                    } // no-op
                }
            }
        }
    }

    /**
     * The publish methods are public and only forward to the emitter, so callers outside this
     * class can record the same events.
     */
    fun publishVerificationEvent(event: OtpVerificationEvent) {
        eventEmitter.emitVerificationEvent(event)
    }

    fun publishOtpSentEvent(event: OtpSentEvent) {
        eventEmitter.emitOtpSentEvent(event)
    }

    fun publishResendEvent(event: OtpResendEvent) {
        eventEmitter.emitResendEvent(event)
    }

    fun publishModalEvent(event: OtpModalEvent) {
        eventEmitter.emitModalEvent(event)
    }

}

/*
 * Drives a one-time-passcode login modal: it holds one OTPUIState in a StateFlow, asks for a code
 * by SMS or email, checks the entered code through a login use case, and reports each outcome to
 * the caller through an onProcessed callback. The UI must call openOtpModal first, because every
 * later request reads email and password from that state. After that, handleEvent runs user
 * actions. Each action stores a retryCallback that replays it, and onDismissed runs that callback.
 * Each step also posts an analytics event through EventTracker.
 */
package otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics2.EventTracker
import app.domain.session.LoginUseCase2
import app.domain.session.RequestEmailOtp
import app.domain.session.RequestSmsOtp
import app.fetch.FetchState
import app.otp.OtpModalState
import app.otp.OTPUIState
import app.otp.compose.OTPMethod
import app.otp.compose.OTPState
import app.remoteconfig.ConfigResultObserver
import app.util2.dataValueOrNull
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.settings.HelpCenterSettingDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import otp.model.OtpAction
import otp.model.OtpResult
import otp2.EnterOtpScreen
import otp2.TapResendOtp
import otp2.TapSupportOtp
import otp2.ViewOtpScreen

internal class OtpViewModel(private val requestOTPViaSMSUseCase: RequestSmsOtp,
                            private val requestOTPViaEmailUseCase: RequestEmailOtp,
                            private val verifyOTPUseCase: LoginUseCase2,
                            private val getHelpCenterIconsSettingUseCase: ConfigResultObserver,
                            ): ViewModel() {

  /**
   * A tracker created for each ViewModel; the four post methods below each forward to one of its
   * four track methods.
   */
  private val eventBus = EventTracker()
  /**
   * Every change replaces the whole value with a copy, so collectors of state see one new emission
   * per step.
   */
  private val mutableState = MutableStateFlow(OTPUIState())
  val state: StateFlow<OTPUIState> = mutableState

  /**
   * Clears only error and retryCallback; email, password and otpModalState keep their values.
   */
  fun resetState() {
    mutableState.value = mutableState.value.copy(
      error = null,
      retryCallback = null
    )
  }

  /**
   * Passes onResult the call-center number from the help-center setting, or null when
   * dataValueOrNull yields null, each time observeConfig delivers a result.
   */
  fun loadHelpCenterIcons(onResult: (String?) -> Unit) {
    getHelpCenterIconsSettingUseCase.observeConfig(viewModelScope) { result ->
      onCallCenterNumberResult(onResult, result)
    }
  }

  private fun onCallCenterNumberResult(onResult: (String?) -> Unit, result: FetchState) {
    onResult((result.dataValueOrNull() as HelpCenterSettingDTO?)?.callCenterNumber)
  }

  /**
   * Asks again for a code by whichever channel the modal shows now, with
   * ignoreVerificationTypeUpdate set to true, so a 441 reply does not rebuild the modal.
   * sendOtpCode only launches work, so the resend event is posted before the reply comes back.
   * handleEvent does not use the returned Job.
   */
  private fun restartOtpFlow(onProcessed: (OtpResult) -> Unit): Job {
    return viewModelScope.launch {
      sendOtpCode(when(mutableState.value.otpModalState) {
        is OtpModalState.Sms -> {
          OTPMethod.SMS
        }
        is OtpModalState.Email -> {
          OTPMethod.EMAIL
        }
      }, true, onProcessed)
      postDialogEvent(when(mutableState.value.otpModalState) {
        is OtpModalState.Sms -> {
          TapResendOtp.TapResendSMSOTP
        }
        is OtpModalState.Email -> {
          TapResendOtp.TapResendEmailOTP
        }
      })
    }
  }

  /**
   * Reads email and password from state when the request starts, and sends the reply to the result
   * handler for the channel that was requested.
   */
  private fun sendOtpCode(otpModalType: OTPMethod, ignoreVerificationTypeUpdate: Boolean, onProcessed: (OtpResult) -> Unit) {
    viewModelScope.launch {
      when(otpModalType) {
        OTPMethod.SMS -> requestOTPViaSMSUseCase.requestOtp(
          viewModelScope,
          state.value.email,
          state.value.password,
        ) { result ->
          sendOtpSmsResult(result, ignoreVerificationTypeUpdate, onProcessed)
        }
        OTPMethod.EMAIL -> requestOTPViaEmailUseCase.requestOtp(
          viewModelScope,
          state.value.email,
          state.value.password,
        ) { result ->
          sendOtpEmailResult(result,
            ignoreVerificationTypeUpdate,
            onProcessed)
        }
      }
    }
  }

  /**
   * A Fetched result counts as a finished login and carries a UserDTO. FetchState values other
   * than Fetched and Error are ignored. A null inner error fails the 441 check, so it takes the
   * last branch and reports a null title and message.
   */
  private fun sendOtpSmsResult(result: FetchState,
                               ignoreVerificationTypeUpdate: Boolean,
                               onProcessed: (OtpResult) -> Unit) {
    if (result is FetchState.Fetched) {
      resetState()
      onProcessed.invoke(OtpResult.OTPVerified(result.result as UserDTO))
    } else if (result is FetchState.Error) {
      val error = (result.error as ErrorResponseDTO).error
      // 441: reopen the modal for this verification type unless told to ignore it
      if (error?.httpResponseCode == 441) {
        // With the flag set, a 441 only clears the error and retry action, and onProcessed is not
        // called.
        resetState()
        if (!ignoreVerificationTypeUpdate) {
          // Rebuilds the modal as a fresh Sms state, with the other fields at their defaults and
          // the server's friendlyMessage. For example, ChangeOTPType to SMS that gets a 441 reply
          // lands here and posts the SMS view event.
          mutableState.value = mutableState.value.copy(
            error = null,
            retryCallback = null,
            otpModalState = OtpModalState.Sms(
              friendlyMessage = error.friendlyMessage
            )
          )
          postModalEvent(ViewOtpScreen.ViewSMSOTPScreen)
        }
      } else {
        // Any other error
        mutableState.value = mutableState.value.copy(error = error)
        onProcessed.invoke(OtpResult.OTPError(error?.title, error?.friendlyMessage))
      }
    }
  }

  /**
   * Works like sendOtpSmsResult, except that a 441 rebuilds the modal as Email and posts the email
   * view event.
   */
  private fun sendOtpEmailResult(result: FetchState,
                                 ignoreVerificationTypeUpdate: Boolean,
                                 onProcessed: (OtpResult) -> Unit) {
    if (result is FetchState.Fetched) {
      resetState()
      onProcessed.invoke(OtpResult.OTPVerified(result.result as UserDTO))
    } else if (result is FetchState.Error) {
      val error = (result.error as ErrorResponseDTO).error
      // 441: reopen the modal for this verification type unless told to ignore it
      if (error?.httpResponseCode == 441) {
        resetState()
        if (!ignoreVerificationTypeUpdate) {
          mutableState.value = mutableState.value.copy(
            error = null,
            retryCallback = null,
            otpModalState = OtpModalState.Email(
              friendlyMessage = error.friendlyMessage
            )
          )
          postModalEvent(ViewOtpScreen.ViewEmailOTPScreen)
        }
      } else {
        // Any other error
        mutableState.value = mutableState.value.copy(error = error)
        onProcessed.invoke(OtpResult.OTPError(error?.title, error?.friendlyMessage))
      }
    }
  }

  /**
   * The server's reply is handled in verifyOtpResult.
   */
  private fun verifyOtp(otp: String, onProcessed: (OtpResult) -> Unit) {
    viewModelScope.launch {
      verifyOTPUseCase.login(
        viewModelScope,
        state.value.email,
        state.value.password,
        otp
      ) { result ->
        verifyOtpResult(otp, onProcessed, result)
      }
    }
  }

  private fun verifyOtpResult(otp: String,
                              onProcessed: (OtpResult) -> Unit,
                              result: FetchState) {
    // On success the modal moves to OTPLoading, keeps the entered otp, and turns off both actions
    // and the spinner.
    if (result is FetchState.Fetched) {
      mutableState.value = mutableState.value.copy(error = null,
        retryCallback = null,
        otpModalState = when (val otpModalState = mutableState.value.otpModalState) {
          is OtpModalState.Sms -> OtpModalState.Sms(
            otpModalState = OTPState.OTPLoading,
            otp = otp,
            friendlyMessage = otpModalState.friendlyMessage,
            actionText1Enabled = false,
            actionText2Enabled = false,
            spinnerEnabled = false
          )
          is OtpModalState.Email -> OtpModalState.Email(
            otpModalState = OTPState.OTPLoading,
            otp = otp,
            friendlyMessage = otpModalState.friendlyMessage,
            actionText1Enabled = false,
            actionText2Enabled = false,
            spinnerEnabled = false
          )
        })
      postOtpEvent(when (mutableState.value.otpModalState) {
        is OtpModalState.Sms -> EnterOtpScreen.EnterSMSOTP()
        is OtpModalState.Email -> EnterOtpScreen.EnterEmailOTP()
      })
      // onProcessed runs 1000 ms after the loading state is set, on the Main dispatcher, so the
      // loading state is on screen for a second first.
      viewModelScope.launch {
        delay(1_000)
        withContext(Dispatchers.Main) {
          onProcessed.invoke(OtpResult.OTPVerified(result.result as UserDTO))
        }
      }
    } else if (result is FetchState.Error) {
      val error = (result.error as ErrorResponseDTO).error
      // For a wrong code the modal stays open: it shows the server message inline, or an empty
      // string if there is none, and clears the typed otp. error and retryCallback are both
      // cleared, and onProcessed is not called.
      if (error?.isIncorrectOTP() == true) {
        mutableState.value = mutableState.value.copy(error = null,
          retryCallback = null,
          otpModalState = when (val otpModalState = mutableState.value.otpModalState) {
            is OtpModalState.Sms -> OtpModalState.Sms(
              otpModalState = OTPState.OTPMessage(error.friendlyMessage ?: ""),
              otp = "",
              friendlyMessage = otpModalState.friendlyMessage,
              spinnerEnabled = false
            )
            is OtpModalState.Email -> OtpModalState.Email(
              otpModalState = OTPState.OTPMessage(error.friendlyMessage ?: ""),
              otp = "",
              friendlyMessage = otpModalState.friendlyMessage,
              spinnerEnabled = false
            )
          })
      } else {
        // Any other error resets the modal to defaults for its current type, keeping
        // friendlyMessage. It stores the error while keeping the retryCallback that SubmitOTP set,
        // then reports OTPError.
        mutableState.value = mutableState.value.copy(otpModalState =
        when (val otpModalState = mutableState.value.otpModalState) {
          is OtpModalState.Sms -> OtpModalState.Sms(
            friendlyMessage = otpModalState.friendlyMessage
          )
          is OtpModalState.Email -> OtpModalState.Email(
            friendlyMessage = otpModalState.friendlyMessage
          )
        },
          error = error)
        onProcessed.invoke(OtpResult.OTPError(error?.title, error?.friendlyMessage))
      }
      // Both error branches post the enter event with the server's errorCode. The modal type is
      // read after the update, which never changes the type.
      postOtpEvent(when (mutableState.value.otpModalState) {
        is OtpModalState.Sms -> EnterOtpScreen.EnterSMSOTP(errorCode = error?.errorCode)
        is OtpModalState.Email -> EnterOtpScreen.EnterEmailOTP(errorCode = error?.errorCode)
      })
    }
  }

  /**
   * Entry point for the flow. It stores the credentials used by every later request, replaces any
   * earlier modal state with a fresh one of the chosen type, and posts the matching view event.
   */
  fun openOtpModal(otpModalType: OTPMethod,
                   email:  String,
                   password: String,
                   friendlyMessage: String?) {
    mutableState.value = mutableState.value.copy(
      email = email,
      password = password,
      otpModalState = when (otpModalType) {
      OTPMethod.SMS -> OtpModalState.Sms(friendlyMessage = friendlyMessage)
      OTPMethod.EMAIL -> OtpModalState.Email(friendlyMessage = friendlyMessage)
    })
    postModalEvent(when (otpModalType) {
      OTPMethod.SMS -> ViewOtpScreen.ViewSMSOTPScreen
      OTPMethod.EMAIL -> ViewOtpScreen.ViewEmailOTPScreen
    })
  }

  /**
   * Each post method forwards its event to its own track method and does nothing else.
   */
  fun postOtpEvent(event: EnterOtpScreen) {
    eventBus.trackFirstEvent(event)
  }

  fun postDialogEvent(event: TapResendOtp) {
    eventBus.trackSecondEvent(event)
  }

  fun postNavigationEvent(event: TapSupportOtp) {
    eventBus.trackThirdEvent(event)
  }

  fun postModalEvent(event: ViewOtpScreen) {
    eventBus.trackFourthEvent(event)
  }

  /**
   * Each call stores a new retryCallback. That callback calls handleEvent again with the same
   * action and the same onProcessed, so a retry fully repeats this step, including the state
   * change.
   */
  fun handleEvent(otpModalEvent: OtpAction, onProcessed: (OtpResult) -> Unit) {
    val retryCallback: () -> Unit = { handleEvent(otpModalEvent, onProcessed) }
    when (otpModalEvent) {
      is OtpAction.SubmitOTP -> {
        // While the code is being checked, the input is disabled, the entered otp is shown, and
        // the spinner is on.
        mutableState.value = mutableState.value.copy(retryCallback = retryCallback,
          error = null,
          otpModalState = when (val otpModalState = mutableState.value.otpModalState) {
            is OtpModalState.Sms -> OtpModalState.Sms(
              otpModalState = OTPState.OTPDisabled,
              otp = otpModalEvent.otp,
              friendlyMessage = otpModalState.friendlyMessage,
              actionText1Enabled = false,
              actionText2Enabled = false,
              spinnerEnabled = true
            )
            is OtpModalState.Email -> OtpModalState.Email(
              otpModalState = OTPState.OTPDisabled,
              otp = otpModalEvent.otp,
              friendlyMessage = otpModalState.friendlyMessage,
              actionText1Enabled = false,
              actionText2Enabled = false,
              spinnerEnabled = true
            )
          })
        verifyOtp(otpModalEvent.otp, onProcessed)
      }
      is OtpAction.ChangeOTPType -> {
        // The modal keeps its current type while the request runs, and otpModalType only picks the
        // channel. The modal switches to the new type only if the reply is a 441. A Fetched reply
        // instead reports OTPVerified right away.
        mutableState.value = mutableState.value.copy(retryCallback = retryCallback,
          error = null,
          otpModalState = when (val otpModalState = mutableState.value.otpModalState) {
            is OtpModalState.Sms -> OtpModalState.Sms(
              otpModalState = OTPState.OTPDisabled,
              friendlyMessage = otpModalState.friendlyMessage,
              actionText1Enabled = false,
              actionText2Enabled = false,
              spinnerEnabled = true,
            )
            is OtpModalState.Email -> OtpModalState.Email(
              otpModalState = OTPState.OTPDisabled,
              friendlyMessage = otpModalState.friendlyMessage,
              actionText1Enabled = false,
              actionText2Enabled = false,
              spinnerEnabled = true
            )
          })
        sendOtpCode(otpModalEvent.otpModalType, false, onProcessed)
      }
      OtpAction.ResendOTP -> {
        // Puts the modal back to idle with both actions enabled, and records the time of this
        // request in lastOtpRequestMillis.
        mutableState.value = mutableState.value.copy(
          retryCallback = retryCallback,
          error = null,
          otpModalState = when (val otpModalState = mutableState.value.otpModalState) {
            is OtpModalState.Sms -> OtpModalState.Sms(
              otpModalState = OTPState.OTPIdle,
              friendlyMessage = otpModalState.friendlyMessage,
              actionText1Enabled = true,
              actionText2Enabled = true,
              spinnerEnabled = false,
              lastOtpRequestMillis = System.currentTimeMillis()
            )
            is OtpModalState.Email -> OtpModalState.Email(
              otpModalState = OTPState.OTPIdle,
              friendlyMessage = otpModalState.friendlyMessage,
              actionText1Enabled = true,
              actionText2Enabled = true,
              spinnerEnabled = false,
              lastOtpRequestMillis = System.currentTimeMillis()
            )
          }
        )
        restartOtpFlow(onProcessed)
      }
      // Contact support only posts the analytics event for the current modal type; the state does
      // not change.
      OtpAction.onContactSupportEvent -> {
        postNavigationEvent(when (mutableState.value.otpModalState) {
          is OtpModalState.Sms -> {
            TapSupportOtp.TapSupportSMSOTP
          }
          is OtpModalState.Email -> {
            TapSupportOtp.TapSupportEmailOTP
          }
        })
      }
    }
  }

  fun onDismissed() {
    // run works on the state value captured before resetState, so it still holds the earlier
    // retryCallback. That callback is then run, which repeats the last action.
    mutableState.value.run {
      resetState()
      retryCallback?.run { this() }
    }
  }
}

/*
 * Shows the signed-in user's incoming friend invites as a paged card list and lets them accept one
 * invite, accept all of them, or decline one. On creation the sign-in state is checked: when
 * signed out, an account-validation flow is started with a pending intent that reopens this screen
 * and the screen closes; when signed in, invites are loaded from InvitesRepository. Accept calls
 * send the mutable inviteRequest or inviteAllRequest. When the server answers OTP_REQUIRED,
 * otpRequired is set, an OTP sheet writes the entered code into both requests, and the same accept
 * call is repeated. Successful accepts remove cards, and the screen finishes once no invites
 * remain.
 */
package com.galvevo.food.ui.friends.activity

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import app.analytics7.AnalyticsTracker
import app.databinding.ActivityInviteAcceptanceBinding
import listeners.InviteActionListener
import app.friends.ui.InvitesAdapter
import app.session.SignedInViewModel
import app.ui3.OtpFragment
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllResponseDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateRequestDTO
import com.galvevo.food.core.datamodel.dto.invites.InvitesDTO
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.InvitesRepository
import feedback.FeedbackFragment
import feedback.LoadingDialog
import links.ExternalLinks
import java.util.Collections

class InviteAcceptanceActivity : BaseActivity(), InviteActionListener {

    // VIEWS

    private lateinit var binding: ActivityInviteAcceptanceBinding

    private lateinit var invitesAdapter: InvitesAdapter

    // VIEW MODEL

    private val viewModel: SignedInViewModel by viewModels()

    // DATA

    var inviteRequest: InviteUpdateRequestDTO = InviteUpdateRequestDTO()
        /**
         * Replaced with a fresh request on every single-accept tap; only its otp field is changed
         * afterwards, by the OTP sheet.
         */
        private set

    /**
     * The invites list is rebuilt from the adapter on each Accept All click; otp is set by the OTP
     * sheet and cleared when a resend is requested.
     */
    var inviteAllRequest: InviteUpdateAllRequestDTO = InviteUpdateAllRequestDTO()
        private set

    // OTP

    private var otpSheet: OtpFragment? = null

    /**
     * Set by handleError on OTP_REQUIRED or INVALID_OTP and reset after any successful accept;
     * while true, accept taps open the OTP sheet before anything is sent.
     */
    private var otpRequired = false

    /**
     * The header follows the remaining count. With 3 invites, removing one leaves 2, so the header
     * shows the count for 2. With 2, one is left and the header is hidden. With 1, none is left,
     * so invite notifications are cleared and the screen finishes.
     */
    private fun removeInvite(uuid: String) {
        invitesAdapter.removeInvite(uuid)
        val c = invitesAdapter.itemCount
        if (c > 1) {
            binding.headerText.text = getString(R.string.invites_accept_count, invitesAdapter.itemCount)
            binding.headerText.visibility = View.VISIBLE
        } else if (c == 1) {
            binding.headerText.visibility = View.GONE
        } else {
            FirestoreRepository.instance.clearInvitesNotifications()
            finish()
        }
    }

    // STATUS DIALOG

    private fun showStatus(message: String, type: FeedbackFragment.FeedbackType, buttonType: FeedbackFragment.FeedbackButtonType, onRetry: () -> Unit) {
        val f = FeedbackFragment.create(type, buttonType, 0, message)
        // commitAllowingStateLoss does not throw if the activity state was already saved, which
        // matters because this can run from a repository callback.
        supportFragmentManager.beginTransaction().replace(R.id.retry_fragment, f).commitAllowingStateLoss()
        if (buttonType == FeedbackFragment.FeedbackButtonType.RETRY) {
            // Only RETRY buttons get the callback, attached 500 ms later on the main looper. For
            // DISMISS and NONE, onRetry is never used.
            Handler(Looper.getMainLooper()).postDelayed({ postRetry(f, onRetry) }, 500)
        }
    }

    private fun postRetry(f: FeedbackFragment, onRetry: () -> Unit) {
        f.setOnRetryListener { runCallback(onRetry) }
    }

    private fun runCallback(onRetry: () -> Unit) {
        onRetry()
    }

    private fun showAcceptedStatus() {
        showStatus("Invite accepted", FeedbackFragment.FeedbackType.SUCCESS, FeedbackFragment.FeedbackButtonType.NONE) { noOp() }
    }

    private fun noOp() {
        // NO OPERATION
    }

    // OTP

    private fun showOtpSheet(message: String, onRetry: () -> Unit) {
        // Any earlier sheet is dismissed first, so at most one OTP sheet is held in otpSheet.
        otpSheet?.dismissAllowingStateLoss()
        otpSheet = null

        val title = resources.getString(R.string.invites_accept_otp_title)
        otpSheet = OtpFragment.newInstance(title, message)

        // The code goes into both requests, so whichever accept flow onRetry repeats carries it. A
        // resend clears it and repeats the request without a code.
        otpSheet?.setOtpAlertSheetListener(object : OtpFragment.OtpAlertSheetListener {
            override fun onOtpComplete(otp: String) {
                inviteRequest.otp = otp
                inviteAllRequest.otp = otp
                onRetry()
            }

            override fun onResendRequested() {
                inviteRequest.otp = null
                inviteAllRequest.otp = null
                onRetry()
            }
        })

        AnalyticsTracker.viewOtpScreen("accept_friend")

        otpSheet?.show(supportFragmentManager, "otp_bottom_sheet")
    }

    // ACCEPT INVITES

    private fun acceptAllInvites() {
        val loading = LoadingDialog.newInstance("Accepting invites. Please wait...", false)
        loading.show(supportFragmentManager, "loading_fragment")

        val repo = InvitesRepository.getInstance()
        repo.updateInvites(inviteAllRequest) { response, error -> onAcceptAllResult(loading, response, error) }
    }

    /**
     * A transport error is handled first, then only the first entry of response.errors. On
     * success, the OTP success is logged only if a challenge was pending. The loading dialog is
     * dismissed after every branch.
     */
    private fun onAcceptAllResult(loading: LoadingDialog, response: InviteUpdateAllResponseDTO?, error: ErrorResponseDTO?) {
        if (error != null) {
            handleError(error.error) { retryAcceptAllFromDialog() }
        } else if (response?.errors != null && response.errors!!.isNotEmpty()) {
            handleError(response.errors!![0]) { retryAcceptAllFromError() }
        } else {
            if (otpRequired) {
                AnalyticsTracker.trackOtpEntered("accept_friend", 200, "Success", "")
            }
            otpRequired = false
            otpSheet?.dismissAllowingStateLoss()
            // Cards are removed through the adapter directly, not removeInvite, so the header
            // count is not refreshed and notifications are not cleared here.
            response?.invites?.forEach { invitesAdapter.removeInvite(it.uuid) }

            if (invitesAdapter.itemCount == 0) {
                finish()
            }
        }
        loading.dismissAllowingStateLoss()
    }

    private fun retryAcceptAllFromDialog() {
        acceptAllInvites()
    }

    private fun retryAcceptAllFromError() {
        acceptAllInvites()
    }

    private fun acceptInvite() {
        val loading = LoadingDialog.newInstance("Accepting invite. Please wait...", false)
        loading.show(supportFragmentManager, "loading_fragment")

        val repo = InvitesRepository.getInstance()
        repo.updateInvite(inviteRequest) { response, error -> onAcceptResult(loading, response, error) }
    }

    /**
     * Unlike the accept-all result, the loading dialog is dismissed before the error is handled.
     */
    private fun onAcceptResult(loading: LoadingDialog, response: InviteDTO?, error: ErrorResponseDTO?) {
        loading.dismissAllowingStateLoss()
        if (error != null) {
            handleError(error.error) { retryAccept() }
        } else {
            if (otpRequired) {
                AnalyticsTracker.trackOtpEntered("accept_friend", 200, "Success", "")
            }

            otpRequired = false
            otpSheet?.dismissAllowingStateLoss()
            removeInvite(inviteRequest.uuid.toString())
            // When the last invite was removed, removeInvite has already called finish, so no
            // success status is shown.
            if (invitesAdapter.itemCount > 0) showAcceptedStatus()
        }
    }

    private fun retryAccept() {
        acceptInvite()
    }

    // SETUP

    private fun setupViews() {
        invitesAdapter = InvitesAdapter(this, this)
        binding.invitesList.adapter = invitesAdapter

        val pagerSnapHelper: SnapHelper = PagerSnapHelper()
        // Makes the list settle on one invite card at a time.
        pagerSnapHelper.attachToRecyclerView(binding.invitesList)

        binding.acceptAllButton.setOnClickListener { onAcceptAllClicked(it) }
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
    }

    /**
     * Both branches mark every invite currently in the adapter as "accepted". With an OTP
     * required, nothing is sent until a code is entered, and the tap is not logged.
     */
    private fun onAcceptAllClicked(view: View) {
        if (otpRequired) {
            inviteAllRequest.invites = invitesAdapter.invites.map { i -> InviteUpdateDTO(i.uuid, "accepted") }
            showOtpSheet("") { retryOtpAcceptAll() }
        } else {
            inviteAllRequest.invites = invitesAdapter.invites.map { i -> InviteUpdateDTO(i.uuid, "accepted") }
            acceptAllInvites()
            AnalyticsTracker.tapAcceptAllFriend()
        }
    }

    private fun retryOtpAcceptAll() {
        acceptAllInvites()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    // ERROR

    private fun handleError(error: ErrorResponseDTO.ErrorDTO, retry: () -> Unit) {
        // OTP_REQUIRED opens a new sheet whose completion runs the given retry. INVALID_OTP keeps
        // the current sheet and shows the message inside it. Any other code closes the sheet and
        // shows a dismiss-only error that does nothing further.
        when {
            error.errorCode == "OTP_REQUIRED" -> {
                otpRequired = true
                showOtpSheet(error.friendlyMessage) { runRetry(retry) }
            }
            error.errorCode == "INVALID_OTP" -> {
                otpRequired = true
                otpSheet?.showMessage(error.friendlyMessage, true)
            }
            else -> {
                otpSheet?.dismissAllowingStateLoss()
                otpSheet = null
                showStatus(error.friendlyMessage, FeedbackFragment.FeedbackType.ERROR, FeedbackFragment.FeedbackButtonType.DISMISS) { noOpRetry() }
            }
        }

        if (otpRequired) {
            // inviteAllRequest's otp is checked for both flows; the sheet writes the same code
            // into both requests. A present code means a code was entered and rejected; none means
            // a fresh challenge.
            if (!inviteAllRequest.otp.isNullOrEmpty()) {
                AnalyticsTracker.trackOtpEntered("accept_friend", error.httpResponseCode, error.developerMessage, error.errorCode)
            } else {
                AnalyticsTracker.trackOtpChallenge("accept_friend", error.httpResponseCode, error.developerMessage, error.errorCode)
            }
        }
    }

    private fun runRetry(retry: () -> Unit) {
        retry()
    }

    private fun noOpRetry() {
        // NO OPERATION
    }

    // RETRY ACTIONS

    private fun retryAcceptOtp() {
        acceptInvite()
    }

    // INVITE

    private fun showAcceptNotification() {
        val intent = intent
        // The activity's own launch intent is reused. With CLEAR_TOP and SINGLE_TOP, reopening it
        // clears activities above an existing instance and delivers the intent to that instance
        // instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // ONE_SHOT lets the pending intent fire once. CANCEL_CURRENT cancels an earlier one with
        // request code 0 before this one is made.
        val pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        ExternalLinks.startAccountValidation(this, "Invite Acceptance", pIntent, false, true)
    }

    // LOAD INVITES

    private fun loadInvites() {
        binding.invitesList.visibility = View.GONE
        binding.loading.visibility = View.VISIBLE

        val repo = InvitesRepository.getInstance()
        repo.getAllInvites { response, error -> onInvitesLoaded(response, error) }
    }

    /**
     * A non-empty list is reversed in place before the adapter gets it, so cards appear in the
     * reverse of the server's order. The header and Accept All appear only for two or more
     * invites.
     */
    private fun onInvitesLoaded(response: InvitesDTO?, error: ErrorResponseDTO?) {
        if (response != null) {
            if (response.incoming.isNotEmpty()) {
                Collections.reverse(response.incoming)
                invitesAdapter.setInvites(response.incoming)
                if (response.incoming.size > 1) {
                    binding.headerText.text = getString(R.string.invites_accept_count, response.incoming.size)
                    binding.headerText.visibility = View.VISIBLE
                    binding.acceptAllButton.visibility = View.VISIBLE
                }
            } else {
                // An empty list closes the screen, though the visibility lines below still run.
                finish()
            }
        }
        if (error != null) {
            showStatus(error.error.friendlyMessage, FeedbackFragment.FeedbackType.ERROR, FeedbackFragment.FeedbackButtonType.RETRY) { retryLoadInvites() }
        }

        // The spinner is hidden and the list shown whether the load succeeded or failed.
        binding.loading.visibility = View.GONE
        binding.invitesList.visibility = View.VISIBLE
    }

    private fun retryLoadInvites() {
        loadInvites()
    }

    // LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite_accept)

        // SETUP VIEW MODEL AND SIGNED IN
        viewModel.checkSignedIn { loggedIn -> onStateChanged(loggedIn) }

        // invitesAdapter is lateinit and used by onInvitesLoaded and removeInvite, so it must
        // exist before any load result arrives.
        setupViews()

        // The "source" extra may be absent, in which case null is passed.
        AnalyticsTracker.viewFriendAccept(intent.getStringExtra("source"))
    }

    private fun onStateChanged(loggedIn: Boolean) {
        // Not signed in: post a notification that reopens this screen, and close this one without
        // loading; signed in: load the invites.
        if (!loggedIn) {
            showAcceptNotification()
            finish()
        } else {
            loadInvites()
        }
    }

    // INVITE ACTION LISTENER

    override fun onInviteAccepted(invite: InviteDTO) {
        // The request is built from this tap's invite, with or without an OTP.
        inviteRequest = InviteUpdateRequestDTO(invite.uuid, "accepted")
        // With an OTP required, the sheet opens first; the code it collects lands in the request
        // just built above.
        if (otpRequired) {
            showOtpSheet("") { retryAcceptOtp() }
        } else {
            acceptInvite()
        }
        AnalyticsTracker.tapAcceptFriend()
    }

    override fun onInviteDeclined(invite: InviteDTO) {
        // Declining only removes the card from this screen; no request is sent from this method.
        removeInvite(invite.uuid)
    }

    override fun onTermsClicked() {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.brand_theme_bg))
        builder.setShowTitle(true)
        val customTabsIntent = builder.build()
        customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + packageName))
        customTabsIntent.launchUrl(this, Uri.parse("https://www.orderapp.example/terms"))
    }
}

/*
 * Shows the signed-in user's incoming friend invites in a paged list and lets them accept one,
 * accept all, or decline. Invites come from InvitesRepository.getAllInvites into InvitesAdapter.
 * Accept actions fill the shared request objects inviteUpdate or inviteUpdateAll and send them
 * through the repository. When the server answers OTP_REQUIRED or INVALID_OTP, handleErrorResponse
 * sets otpRequired and shows one reused OtpDialog, which writes the code into both requests and
 * reruns the same send. After a success the accepted invites leave the adapter, and the activity
 * finishes once none remain.
 */
package com.galvevo.food.presentation.friends

import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateRequestDTO
import com.galvevo.food.core.repositories.InvitesRepository
import app.analytics7.AnalyticsTracker
import listeners.InviteActionListener
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.OtpDialog
import com.galvevo.food.presentation.user.LoginActivity
import kotlinx.android.synthetic.main.activity_invite_acceptance.*

class InviteAcceptanceActivity : AppCompatActivity(), InviteActionListener {

    private lateinit var invitesAdapter: InvitesAdapter

    // Replaced on every single-accept click. Retry continuations resend whatever it holds at that
    // moment, including an otp the dialog wrote into it.
    var inviteUpdate = InviteUpdateRequestDTO()
        private set
    // Kept for the activity's whole life. Its invites list is rebuilt on each accept-all tap, but
    // its otp stays until the dialog writes it again. handleErrorResponse reads this otp to pick
    // an analytics event.
    val inviteUpdateAll = InviteUpdateAllRequestDTO()

    // Set true by handleErrorResponse and back to false after a successful accept. While true,
    // accept taps open the OTP dialog before sending.
    var otpRequired: Boolean = false
    var otpDialog: OtpDialog? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_acceptance)

        // Returns before setupViews and loadInvites, so nothing else in onCreate runs for a
        // signed-out user.
        if (!UserFacade.getInstance().isLoggedIn()) {
            redirectToLogin()
            finish()
            return
        }

        setupViews()
        loadInvites()

        AnalyticsTracker.viewFriendAccept(intent.getStringExtra("source"))
    }

    private fun setupViews() {
        invitesAdapter = InvitesAdapter(this, this)

        val rvInvites = findViewById<RecyclerView>(R.id.rvInvites)
        rvInvites.adapter = invitesAdapter
        // The snap helper settles scrolling on one invite card at a time, like pages.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rvInvites))

        findViewById<Button>(R.id.buttonAcceptAll).setOnClickListener {
            // In this branch the invite list is built for this tap, then sent with the OTP added.
            if (otpRequired) {
                inviteUpdateAll.invites = invitesAdapter
                    .currentInvites()
                    .map { InviteUpdateDTO(uuid = it.uuid, state = "accepted") }
                showOtpDialog("") { acceptAllInvites() } // Continuation callback on OTP dialog success
            } else {
                inviteUpdateAll.invites = invitesAdapter
                    .currentInvites()
                    .map { InviteUpdateDTO(uuid = it.uuid, state = "accepted") }
                acceptAllInvites()
                // The accept-all tap event is only tracked in this non-OTP branch.
                AnalyticsTracker.tapAcceptAllFriend()
            }
        }


        findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
            finish()
        }
    }

    private fun loadInvites() {
        rvInvites.visibility = View.GONE
        pbLoading.visibility = View.VISIBLE

        // data and error are checked separately. For example, 3 incoming invites show the count 3
        // and the accept-all button, 1 invite leaves both as laid out, and 0 invites finish the
        // activity. The loading indicator is hidden and the list shown in every callback.
        InvitesRepository.getInstance().getAllInvites { data, error ->
            data?.let {
                if (data.incoming.isNotEmpty()) {
                    invitesAdapter.updateInvites(data.incoming)
                    if (data.incoming.size > 1) {
                        tvNumInvites.text = getString(R.string.invites_many, data.incoming.size)
                        tvNumInvites.visibility = View.VISIBLE
                        buttonAcceptAll.visibility = View.VISIBLE
                    }
                } else finish()
            }
            error?.let {
                // The snackbar action calls loadInvites again, which hides the list and restarts
                // the fetch.
                SnackbarHelper.make(
                    findViewById(android.R.id.content),
                    5000,
                    error.error.friendlyMessage) { loadInvites() }.show()
            }
            pbLoading.visibility = View.GONE
            rvInvites.visibility = View.VISIBLE
        }
    }

    // Errors go to handleErrorResponse with this method as the retry, so after an OTP is entered
    // the same inviteUpdate is resent. The progress dialog is dismissed on both paths.
    private fun acceptInvite() {
        val progressDialog = ProgressDialog.show(this, "Processing", "Please wait...", true)
        InvitesRepository.getInstance().updateInvite(inviteUpdate) { data, error ->
            error?.let { handleErrorResponse(error.error) { acceptInvite() } } ?: run {
                if (otpRequired) AnalyticsTracker.trackOtpEntered("accept_friend", 200, "Success", "")
                otpRequired = false
                otpDialog?.dismiss()
                SnackbarHelper.make(
                    findViewById(android.R.id.content),
                    2000,
                    "Invite accepted",
                    null).show()
                // Uses the uuid from inviteUpdate, which is the last clicked invite.
                removeInviteAndUpdateCount(inviteUpdate.uuid.toString())
            }
            progressDialog.dismiss()
        }
    }

    // Errors can come back two ways: an error for the whole call, or per-invite errors inside
    // data.errors. When data.errors has entries, only the first goes to handleErrorResponse and no
    // invite is removed.
    private fun acceptAllInvites() {
        val progressDialog = ProgressDialog.show(this, "", "Accepting Invites. Please wait...", true)
        InvitesRepository.getInstance().updateInvites(inviteUpdateAll) { data, error ->
            error?.let { handleErrorResponse(error.error) { acceptAllInvites() } } ?: run {
                if(data?.errors.isNullOrEmpty()) {
                    if (otpRequired) AnalyticsTracker.trackOtpEntered("accept_friend", 200, "Success", "")
                    otpRequired = false
                    otpDialog?.dismiss()
                    // Only the invites the server returns are removed, matched by uuid. The count
                    // label is not touched here.
                    data?.invites?.forEach { invitesAdapter.removeInvite(it.uuid) }
                    if (invitesAdapter.itemCount == 0) finish()
                } else {
                    // data is non-null here. If data were null, data?.errors would be null and
                    // isNullOrEmpty would have taken the first branch.
                    handleErrorResponse(data!!.errors.first()) { acceptAllInvites() }
                }
            }
            progressDialog.dismiss()
        }
    }

    // Decline only removes the card and refreshes the count through the same helper that single
    // accept uses.
    override fun onInviteDeclined(invite: InviteDTO) {
        removeInviteAndUpdateCount(invite.uuid)
    }

    override fun onTermsClicked() {
        val builder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setShowTitle(true)
        val customTabsIntent = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            customTabsIntent.intent.putExtra(
                Intent.EXTRA_REFERRER, Uri.parse("android-app://" + packageName))
        }

        customTabsIntent.launchUrl(this, Uri.parse("https://www.delivery.example/terms"))
    }

    override fun onInviteAcceptClicked(invite: InviteDTO) {
        // The request is built from this click's invite before it is sent, with or without an OTP.
        inviteUpdate = InviteUpdateRequestDTO(uuid = invite.uuid, state = "accepted")
        if (otpRequired) {
            showOtpDialog("") { acceptInvite() } // Continuation callback on OTP dialog success
        } else {
            acceptInvite()
        }
        AnalyticsTracker.tapAcceptFriend()
    }

    /* Error handling */

    private fun handleErrorResponse(error: ErrorResponseDTO.ErrorDTO, onSuccess: () -> Unit) {
        // For OTP_REQUIRED, the dialog opens with the server's message and onSuccess is rerun
        // after entry. For INVALID_OTP, the error shows in the existing dialog and its listener is
        // not replaced, so the earlier continuation still runs. Any other error shows a snackbar
        // whose action retries.
        if (error.errorCode == "OTP_REQUIRED") {
            otpRequired = true
            showOtpDialog(error.friendlyMessage, onSuccess)
        } else if (error.errorCode == "INVALID_OTP") {
            otpRequired = true
            otpDialog?.showError(error.friendlyMessage, true)
        } else {
            SnackbarHelper.make(findViewById(android.R.id.content), 5000,
                error.friendlyMessage) { onSuccess() }.show()
        }
        // The otp is read from inviteUpdateAll even on the single-accept path. This works because
        // the dialog sets both requests' otp together. An empty otp is tracked as a resend, a
        // filled one as an entered code.
        if (otpRequired) {
            if (inviteUpdateAll.otp.isNullOrEmpty()) {
                AnalyticsTracker.trackOtpResend(
                    "accept_friend",
                    error.httpResponseCode,
                    error.developerMessage,
                    error.errorCode)
            } else {
                AnalyticsTracker.trackOtpEntered("accept_friend",
                    error.httpResponseCode,
                    error.developerMessage,
                    error.errorCode)
            }
        }
    }

    private fun redirectToLogin() {
        // Redirect back to caller after login success
        val intent = intent.apply {
            // With these flags, returning through the pending intent reuses an existing instance
            // instead of stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent of this
        // kind, and FLAG_ONE_SHOT lets LoginActivity fire it once.
        val onSuccess = PendingIntent.getActivity(this,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT)

        Intent(this, LoginActivity::class.java).apply {
            putExtra("source", "Invite Acceptance")
            putExtra("onsuccess", onSuccess)
            startActivity(this)
        }

    }

    private fun showOtpDialog(message: String, onSuccess: () -> Unit) {
        // The dialog is built only on the first call. Later calls reuse the same instance, and
        // every call sets the listener so it runs this call's continuation.
        if (otpDialog == null) {
            otpDialog = OtpDialog(this, 0, 4)
        }
            otpDialog!!.setListener(object : OtpDialog.OtpDialogListener {
                override fun onOtpSkipped() {
                    // Skipping clears the code in both requests, then reruns the continuation
                    // without an OTP.
                    inviteUpdate.otp = null
                    inviteUpdateAll.otp = null
                    onSuccess() // Continuation
                }

                override fun onOtpEntered(otp: String) {
                    inviteUpdate.otp = otp
                    inviteUpdateAll.otp = otp
                    onSuccess() // Continuation
                }
            })
        AnalyticsTracker.viewOtpScreen("accept_friend")
        // Every call shows the prompt again, with an empty first argument and the message passed
        // in. That message is empty when an accept tap opens the dialog.
        otpDialog!!.showPrompt("", message)
    }

    // The count label tracks what is left. For example, 3 cards down to 2 shows 2, and 2 down to 1
    // hides the label. Reaching 0 finishes the activity. The accept-all button's visibility is not
    // changed here.
    private fun removeInviteAndUpdateCount(uuid: String) {
        invitesAdapter.removeInvite(uuid)
        if (invitesAdapter.itemCount > 1) {
            tvNumInvites.text = getString(R.string.invites_many, invitesAdapter.itemCount)
            tvNumInvites.visibility = View.VISIBLE
        } else if (invitesAdapter.itemCount == 1) {
            tvNumInvites.visibility = View.GONE
        } else {
            finish()
        }
    }

}

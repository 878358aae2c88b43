/*
 * Shows the user's incoming friend invites and existing friends in one list, where invites can be
 * accepted or ignored and friends can be picked to receive a gift. On creation it requests invites
 * and friends in parallel and fills the adapter from those callbacks. Accept and ignore both write
 * the target invite into the shared inviteUpdateRequest and send it through
 * InvitesRepository.updateInvite. An accept the server answers with OTP_REQUIRED or INVALID_OTP
 * opens an OTP dialog whose submit and skip both call acceptInvite again. The search box filters
 * the in-memory lists on each keystroke without any network call.
 */
package com.galvevo.food.presentation.friends

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateRequestDTO
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.InvitesRepository
import app.analytics7.AnalyticsTracker
import com.galvevo.food.common.listeners.FeedActionListener
import listeners.InviteActionListener
import com.galvevo.food.presentation.OtpDialog
import com.galvevo.food.presentation.gifting.GiftSendActivity
import com.wang.avi.AVLoadingIndicatorView
import java.util.ArrayList
import java.util.Locale

class MyFriendsActivity : AppCompatActivity(), InviteActionListener, FeedActionListener {

    private val invitesRepository = InvitesRepository.getInstance()
    private val friendsRepository = FriendsRepository.getInstance()
    private var otpDialog: OtpDialog? = null

    var incomingInvites = ArrayList<InviteDTO>()
    var friends: List<FriendDTO> = emptyList()

    /**
     * One request object is reused for every update: the tap handlers set uuid and status, the OTP
     * dialog sets otp, and acceptInvite or sendInviteUpdate sends whatever it holds at that
     * moment.
     */
    val inviteUpdateRequest = InviteUpdateRequestDTO()
    private lateinit var friendsAdapter: FriendsAdapter
    /**
     * Set when an accept returns INVALID_OTP or OTP_REQUIRED and cleared only after a successful
     * accept; while set, both accept and ignore taps reopen the OTP dialog instead of sending
     * anything.
     */
    private var otpPending: Boolean = false

    /**
     * Sends the current inviteUpdateRequest, including any otp, under a modal progress dialog; it
     * is reached from onAcceptInvite, from the OTP dialog's submit and skip, and from the snackbar
     * retry.
     */
    fun acceptInvite() {
        val dialog: ProgressDialog = ProgressDialog.show(this, "Processing", "Please wait...", true)
        InvitesRepository.getInstance().updateInvite(inviteUpdateRequest) { _, error ->
            if (error != null) {
                // The two OTP codes keep the invite pending and route the user through the dialog;
                // any other error only offers a retry.
                when (error.error.errorCode) {
                    "INVALID_OTP" -> {
                        otpPending = true
                        otpDialog?.showError(error.error.friendlyMessage, true)
                    }
                    "OTP_REQUIRED" -> {
                        otpPending = true
                        showOtpDialog(error.error.friendlyMessage)
                    }
                    else -> {
                        val rootView = findViewById<ViewGroup>(android.R.id.content)
                        // The retry action resends the same shared request, so it targets the same
                        // invite and otp as the failed call.
                        SnackbarHelper.make(rootView, 5000, error.error.friendlyMessage, View.OnClickListener {
                            acceptInvite()
                        }).show()
                    }
                }

                // A request without an otp (first attempt or skipped) is logged as trackOtpResend,
                // one carrying a code the server rejected as trackOtpEntered, each with the
                // server's error details.
                if (otpPending) {
                    if (inviteUpdateRequest.otp.isNullOrEmpty()) {
                        AnalyticsTracker.trackOtpResend(
                            "accept_friend",
                            error.error.httpResponseCode,
                            error.error.developerMessage,
                            error.error.errorCode
                        )
                    } else {
                        AnalyticsTracker.trackOtpEntered(
                            "accept_friend",
                            error.error.httpResponseCode,
                            error.error.developerMessage,
                            error.error.errorCode
                        )
                    }
                }
            } else {
                // A success is logged as an OTP entry only when this accept had gone through the
                // OTP flow.
                if (otpPending) {
                    AnalyticsTracker.trackOtpEntered(
                        "accept_friend",
                        200,
                        "Success",
                        ""
                    )
                }
                // OTP state is cleared so the next invite starts without a code and no dialog.
                otpPending = false
                inviteUpdateRequest.otp = null
                otpDialog?.dismiss()
                val rootView = findViewById<ViewGroup>(android.R.id.content)
                // The message follows the request's status, so a request with status "ignored"
                // that reaches this path reports "Invite ignored".
                if (inviteUpdateRequest.status == "accepted") {
                    SnackbarHelper.make(rootView, 2000, "Invite accepted", null).show()
                } else {
                    SnackbarHelper.make(rootView, 2000, "Invite ignored", null).show()
                }

                // The handled invite is removed locally by uuid instead of refetching; only when
                // both lists end up empty is loadInvites called to show the server's state.
                incomingInvites.removeAll { it.uuid == inviteUpdateRequest.uuid }
                if (incomingInvites.isEmpty() and friends.isEmpty()) {
                    loadInvites()
                } else {
                    friendsAdapter.updateLists(incomingInvites, friends)
                }
            }
            // Runs after every branch, so the progress dialog closes on both success and error.
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.viewMyFriends()
        // Invite notifications are cleared as soon as the screen opens.
        FirestoreRepository.getInstance().clearInvitesNotifications()
        setupViews()
        loadInvites()
    }

    override fun onAcceptInvite(invite: InviteDTO) {
        inviteUpdateRequest.uuid = invite.uuid
        inviteUpdateRequest.status = "accepted"
        // uuid and status are set before the check, so an OTP submitted from the dialog retries
        // this invite.
        if (otpPending) {
            showOtpDialog("")
        } else {
            acceptInvite()
        }
    }

    override fun onIgnoreInvite(invite: InviteDTO) {
        // While an OTP is pending the request is left untouched, so the dialog still targets the
        // invite that is waiting for its code.
        if (otpPending) {
            showOtpDialog("")
        } else {
            inviteUpdateRequest.uuid = invite.uuid
            inviteUpdateRequest.status = "ignored"
            sendInviteUpdate()
        }
    }

    override fun onFriendSelected(friend: FriendDTO) {
        AnalyticsTracker.tapSendGiftButton("my_friends_screen")
        val intent = Intent(this, GiftSendActivity::class.java)
        intent.putExtra("friend_data", friend)
        intent.putExtra("source", "tap_select_on_my_friends")
        startActivity(intent)
    }

    override fun onTermsClicked() {
        val intent = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.black))
            .setShowTitle(true)
            .build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The referrer extra is added only on API 22 and above.
            intent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + packageName))
        }
        intent.launchUrl(this, Uri.parse("https://www.app.example/terms"))
    }

    private fun setupViews() {
        setContentView(R.layout.activity_my_friends)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Matching is a substring test on the name (lowercased with the default locale) or the
            // raw phone text. For example, query "an" matches name "Anna", and "555" matches any
            // phone containing it. An empty query matches every entry, because contains("") is
            // true.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString().lowercase(Locale.getDefault())

                val filteredInvites = arrayListOf<InviteDTO>()
                for (invite in incomingInvites) {
                    if (invite.friendName.lowercase(Locale.getDefault()).contains(query) || invite.friendPhone.contains(
                            query
                        )
                    ) {
                        filteredInvites.add(invite)
                    }
                }

                val filteredFriends = arrayListOf<FriendDTO>()
                for (friend in friends) {
                    if (friend.friendName.lowercase(Locale.getDefault()).contains(query) || friend.friendPhone.contains(
                            query
                        )
                    ) {
                        filteredFriends.add(friend)
                    }
                }

                // When nothing matches, the list is hidden and the adapter keeps its previous
                // contents; the no-results layout is shown instead.
                if (filteredFriends.isEmpty() && filteredInvites.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rvFriends).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutNoResults).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.rvFriends).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layoutNoResults).visibility = View.GONE
                    friendsAdapter.updateLists(filteredInvites, filteredFriends)
                }
            }
        })

        friendsAdapter = FriendsAdapter(this)
        // The header text and the two empty-state drawables (pending invites and friends) are
        // configured on the adapter before it is attached to the list.
        friendsAdapter.setHeader("INVITATIONS", "")
        friendsAdapter.setEmptyState(R.drawable.ic_empty_pending_invites, R.drawable.ic_empty_friends)

        findViewById<RecyclerView>(R.id.rvFriends).adapter = friendsAdapter

        findViewById<Button>(R.id.btnAddContacts).setOnClickListener {
            openAddFriends()
        }
    }

    private fun openAddFriends() {
        AnalyticsTracker.tapAddFriends("my_friends_screen")
        val intent = Intent(this, AddFriendsActivity::class.java)
        intent.putExtra("source", "my_friends_screen")
        startActivity(intent)
    }

    /**
     * Used only for ignore. Unlike acceptInvite, an empty result shows the empty-friends layout
     * directly instead of reloading.
     */
    private fun sendInviteUpdate() {
        val dialog: ProgressDialog = ProgressDialog.show(this, "Processing", "Please wait...", true)
        InvitesRepository.getInstance().updateInvite(inviteUpdateRequest) { model, error ->
            dialog.dismiss()

            if (model != null) {
                incomingInvites.removeAll { it.uuid == inviteUpdateRequest.uuid }
                if (incomingInvites.isEmpty() and friends.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rvFriends).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutEmptyFriends).visibility = View.VISIBLE
                } else {
                    friendsAdapter.updateLists(incomingInvites, friends)
                }

                val rootView = findViewById<ViewGroup>(android.R.id.content)
                SnackbarHelper.make(rootView, 2000, "Invite ignored", null).show()
            }

            // A failure offers a retry that resends the shared request unchanged.
            if (error != null) {
                val rootView = findViewById<ViewGroup>(android.R.id.content)
                SnackbarHelper.make(
                    rootView,
                    3000,
                    error.error.friendlyMessage,
                    View.OnClickListener {
                        sendInviteUpdate()
                    }).show()
            }
        }
    }

    private fun loadInvites() {
        // Each request marks itself done when it completes; the lists are shown once both have.
        var invitesLoaded = false
        var friendsLoaded = false

        // The indicator stays visible until refreshLists hides it.
        val loadingIndicator = findViewById<AVLoadingIndicatorView>(R.id.loadingIndicator)
        loadingIndicator.visibility = View.VISIBLE

        invitesRepository.getAllInvites { model, error ->
            if (model != null) {
                // Copied into an ArrayList so that later removeAll calls can change it.
                incomingInvites = ArrayList(model.incoming.toList())
                if (friendsLoaded) refreshLists()
            }

            if (error != null) {
                val rootView = findViewById<ViewGroup>(android.R.id.content)
                SnackbarHelper.make(
                    rootView,
                    5000,
                    error.error.friendlyMessage,
                    View.OnClickListener {
                        loadInvites()
                    })
                    .show()
            }
            invitesLoaded = true
            // If the invites request returned no model, the lists are still refreshed once friends
            // are done, using whatever the fields already hold.
            if (model == null && friendsLoaded) refreshLists()
        }

        friendsRepository.fetchFriends { model, error ->
            if (model?.friends != null) {
                friends = model.friends
                // Every fetched friend is tagged SEND before the adapter sees the list.
                friends.forEach {
                    it.type = FriendDTO.FriendViewType.SEND
                }
                if (invitesLoaded) refreshLists()
            }

            if (error != null) {
                val rootView = findViewById<ViewGroup>(android.R.id.content)
                SnackbarHelper.make(
                    rootView,
                    5000,
                    error.error.friendlyMessage,
                    View.OnClickListener {
                        // The retry runs the whole load again, so both invites and friends are
                        // refetched.
                        loadInvites()
                    })
                    .show()
            }
            // Marked done after a possible refresh. A friends response without a list does not
            // trigger a refresh even when invites have already finished.
            friendsLoaded = true
        }
    }

    /**
     * Hides the loading indicator. It then shows either the empty-friends layout or the filled
     * list together with the search card, depending on whether both lists are empty.
     */
    private fun refreshLists() {
        val loadingIndicator = findViewById<AVLoadingIndicatorView>(R.id.loadingIndicator)
        loadingIndicator.visibility = View.GONE
        if (incomingInvites.isEmpty() and friends.isEmpty()) {
            findViewById<LinearLayout>(R.id.layoutEmptyFriends).visibility = View.VISIBLE
        } else {
            friendsAdapter.updateLists(incomingInvites, friends)
            findViewById<RecyclerView>(R.id.rvFriends).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cvSearch).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutEmptyFriends).visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.friends_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow acts as a back press.
                this.onBackPressed()
                true
            }
            R.id.menu_add_friends -> {
                openAddFriends()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The dialog is created once and reused. Submit stores the code and skip clears it, and both
     * then call acceptInvite with the shared request. The message is shown in the dialog, with an
     * empty string when reopened from a tap.
     */
    private fun showOtpDialog(message: String) {
        if (otpDialog == null) {
            otpDialog = OtpDialog(this)
            otpDialog?.setListener(object : OtpDialog.OtpDialogListener {
                override fun onOtpSubmitted(otp: String) {
                    inviteUpdateRequest.otp = otp
                    acceptInvite()
                }

                override fun onOtpSkipped() {
                    inviteUpdateRequest.otp = null
                    acceptInvite()
                }
            })
        }
        AnalyticsTracker.viewOtpScreen("accept_friend")
        otpDialog?.show("", message)
    }
}

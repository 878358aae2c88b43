/*
 * Shows the user's incoming friend invites and friends in one sectioned list, with search, and
 * handles accepting or ignoring invites. loadData starts the invites and friends requests without
 * waiting for either, and refreshList draws the list once both have succeeded; the search watcher
 * filters those same two lists into the adapter. An accept or ignore tap fills the single shared
 * inviteUpdateRequest, which acceptInviteRequest or ignoreInviteRequest then sends. When the
 * server asks for an OTP, showOtpSheet collects it and resends through acceptInviteRequest.
 * Failures go through showError, whose retry button reruns the action that failed.
 */
package com.galvevo.food.ui.friends.activity

import listeners.FriendActionListener
import listeners.InviteActionListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.analytics7.AnalyticsTracker
import app.databinding.ActivityMyFriendsBinding
import app.friends.ui.FriendsAdapter
import app.ui3.OtpFragment
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateRequestDTO
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.InvitesRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.presentation.gifting.GiftSendActivity
import feedback.FeedbackFragment
import feedback.MessageDialog2
import java.util.Locale

class MyFriendsActivity : MyFriendsActivityBase(), InviteActionListener, FriendActionListener {

    private lateinit var binding: ActivityMyFriendsBinding
    private lateinit var friendsAdapter: FriendsAdapter

    /**
     * Set to true on an OTP_REQUIRED or INVALID_OTP response and cleared after a successful
     * update; while it is true, accept and ignore taps reopen the OTP sheet instead of sending.
     */
    var otpRequired: Boolean = false
    private var otpBottomSheet: OtpFragment? = null

    /**
     * Updated by the connectivity observer in onCreate; onFriendSelected reads it to decide
     * whether a tap opens the gift screen.
     */
    private var isConnected = false

    private val invitesRepository: InvitesRepository = InvitesRepository.getInstance()
    private val friendsRepository: FriendsRepository = FriendsRepository.instance

    /**
     * Kept as an ArrayList so handled invites can be removed in place after accept or ignore,
     * without refetching.
     */
    var incomingInvites = ArrayList<InviteDTO>()

    var friends: List<FriendDTO> = emptyList()

    /**
     * One request object is reused for every invite update: tap handlers set uuid and status, the
     * OTP sheet sets otp, and every retry resends whatever it holds at that moment.
     */
    val inviteUpdateRequest: InviteUpdateRequestDTO = InviteUpdateRequestDTO()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_friends)

        AnalyticsTracker.viewMyFriends()
        FirestoreRepository.instance.clearInvitesNotifications()


        // Keeps isConnected in step with the settings repository for as long as this activity's
        // lifecycle is active.
        val observer = Observer<Boolean> { connected ->
            isConnected = connected
        }
        SettingsRepository.instance.isConnected.observe(this, observer)

        setupViews()
        loadData()

        FirestoreRepository.instance.clearInvitesNotifications()

        binding.tvTerms.setOnClickListener { openTermsFromButton(it) }


    }

    private fun loadData() {
        binding.progressBar.visibility = View.VISIBLE
        // Each request refreshes the list only once the other one has finished
        var invitesLoading = true
        var friendsLoading = true
        invitesRepository.getAllInvites { invites, errorResponse ->


            if (invites != null) {
                // Copied into a new ArrayList so later removeAll calls change only this local
                // list.
                incomingInvites = ArrayList(invites.incoming)
                if (!friendsLoading){
                    refreshList()
                }


                // Clears an error layout left by an earlier failed attempt when a retry succeeds.
                binding.errorLayout.visibility = View.GONE
                binding.toolbarBinding.rightIcon.visibility = View.VISIBLE
            }

            if (errorResponse != null) {
                // Retry calls loadData, which starts both requests again, not just the one that
                // failed.
                showError(errorResponse.error.friendlyMessage) {
                    this.loadData()

                }
            }
            // Each callback clears its own flag only after its check, so the callback that answers
            // second sees the other flag cleared. If invites arrive first, friendsLoading is still
            // true and nothing is drawn; when friends arrive, invitesLoading is false and
            // refreshList draws both lists.
            invitesLoading = false

        }

        friendsRepository.fetchFriends { friends, errorResponse ->

            if (friends != null) {
                if (friends.friends != null){
                    this.friends = friends.friends!!

                    for (f in this.friends){
                        // Every fetched friend gets the SEND view type before it reaches the
                        // adapter.
                        f.type = FriendDTO.FriendViewType.SEND
                    }
                    if (!invitesLoading){
                        refreshList()
                    }

                    binding.errorLayout.visibility = View.GONE
                    binding.toolbarBinding.rightIcon.visibility = View.VISIBLE
                }

            }

            if (errorResponse != null) {
                showError(errorResponse.error.friendlyMessage) {
                    this.loadData()

                }
            }
            friendsLoading = false
        }
    }



    fun acceptInviteRequest() {

        val waitingMessage =
            "Accepting invite. Please wait..."

        // The loader is dismissed at the end of the callback on both the success and error paths.
        val loadingFragmentRequest = MessageDialog2.create(waitingMessage, false)
        loadingFragmentRequest.show(supportFragmentManager, "loading_fragment")

        InvitesRepository.getInstance().updateInvite(inviteUpdateRequest) {
                _, errorResponse ->


            if (errorResponse == null) {

                // Success is logged as an OTP entry only when this accept needed an OTP.
                if (otpRequired) {
                    AnalyticsTracker.trackOtpEntered(
                        "accept_friend",
                        200,
                        "Success",
                        ""
                    )
                }
                // Resetting the OTP state keeps the next invite from starting with the old code or
                // reopening the sheet.
                otpRequired = false
                inviteUpdateRequest.otp = null
                otpBottomSheet?.dismiss()

                if (inviteUpdateRequest.status == "accepted") {
                    showMessageDialog(
                        "Invite accepted",
                        FeedbackFragment.FeedbackType.SUCCESS,
                        FeedbackFragment.FeedbackButtonType.NONE
                    ) {
                        this.acceptInviteRequest()
                    }
                } else {
                    showMessageDialog(
                        "Invite ignored",
                        FeedbackFragment.FeedbackType.SUCCESS,
                        FeedbackFragment.FeedbackButtonType.NONE
                    ) {
                    }
                }

                // Removes the handled invite by uuid. When both lists are now empty, loadData
                // reloads and shows the empty state; otherwise the adapter is redrawn from the
                // remaining lists.
                incomingInvites.removeAll { invite -> invite.uuid == inviteUpdateRequest.uuid }
                if (incomingInvites.isEmpty() && friends.isEmpty()) {
                    this.loadData()
                } else {
                    friendsAdapter.setSections(incomingInvites, friends)
                }
            }

            if (errorResponse != null) {
                // OTP_REQUIRED replaces any open sheet with a new one. INVALID_OTP keeps the
                // current sheet and shows the message in it. Any other error shows the error
                // layout, whose retry resends the same request.
                if (errorResponse.error.errorCode == "OTP_REQUIRED") {
                    otpRequired = true
                    otpBottomSheet?.dismiss()
                    showOtpSheet(errorResponse.error.friendlyMessage)

                } else if (errorResponse.error.errorCode == "INVALID_OTP") {
                    otpRequired = true
                    otpBottomSheet?.showMessage(errorResponse.error.friendlyMessage, true)
                } else {
                    showError(errorResponse.error.friendlyMessage){this.acceptInviteRequest()}
                }


                // An entered OTP is logged as a verification, a missing one as a challenge
                if (otpRequired){
                    // This is true only when otp is set and not empty. A code of "1234" logs an
                    // OTP entry, while null, as after a resend, or an empty string logs a resend.
                    if (inviteUpdateRequest.otp?.isEmpty() == false){
                        AnalyticsTracker.trackOtpEntered(
                            "accept_friend",
                            errorResponse.error.httpResponseCode,
                            errorResponse.error.developerMessage,
                            errorResponse.error.errorCode
                        )
                    }
                    else {
                        AnalyticsTracker.trackOtpResend(
                            "accept_friend",
                            errorResponse.error.httpResponseCode,
                            errorResponse.error.developerMessage,
                            errorResponse.error.errorCode
                        )
                    }
                }


            }

            loadingFragmentRequest.dismiss()

        }
    }

    private fun setupViews() {

        binding.toolbarBinding.leftIcon.setOnClickListener { finish() }
        binding.toolbarBinding.titleView.text = "Friends"

        binding.toolbarBinding.rightIcon.visibility = View.VISIBLE
        binding.toolbarBinding.rightIcon.setOnClickListener{this.openAddFriends()}

        // Each keystroke filters the full lists again. Names are lowercased with the default
        // locale before matching, while phone numbers are matched as plain substrings, so an empty
        // query matches every entry.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString().lowercase(Locale.getDefault())


                val filteredInvites = incomingInvites.filter { it.friendName.lowercase(Locale.getDefault()).contains(query) || it.friendPhone.contains(query)}
                val filteredFriends = friends.filter { it.friendName.lowercase(Locale.getDefault()).contains(query) || it.friendPhone.contains(query)}
                // When nothing matches, the no-results layout replaces the list and the adapter
                // keeps its previous sections.
                if (filteredFriends.isEmpty() && filteredInvites.isEmpty()) {
                    binding.rvFriends.visibility = View.GONE
                    binding.noResultsLayout.visibility = View.VISIBLE
                    return
                }
                binding.rvFriends.visibility = View.VISIBLE
                binding.noResultsLayout.visibility = View.GONE


                friendsAdapter.setSections(filteredInvites, filteredFriends)

            }
            override fun afterTextChanged(text: Editable?) { }
        })
        // The watcher reads friendsAdapter only when the text changes, which comes after this
        // assignment.
        friendsAdapter = FriendsAdapter(this)
        friendsAdapter.setHeaders("Invitations","")
        binding.rvFriends.adapter = friendsAdapter

        binding.btnAddFriend.setOnClickListener { openAddFriends()}

    }

    /**
     * Used by both the toolbar's right icon and the add-friend button, and tags the opened screen
     * with this screen as its source.
     */
    private fun openAddFriends() {
        AnalyticsTracker.tapAddFriends("my_friends_screen")
        val intent = Intent(this, AddFriendsActivity::class.java)

        intent.putExtra("source", "my_friends_screen")
        startActivity(intent)
    }



    private fun openTermsFromButton(view: View) {


        // Only the app-wide night-mode setting is checked, so under MODE_NIGHT_FOLLOW_SYSTEM the
        // black toolbar is used.
        val color = if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            R.color.mrd_white
        } else {
            R.color.black
        }
        val builder =  CustomTabsIntent.Builder().setToolbarColor(ContextCompat.getColor(this, color)

        ).setShowTitle(true)

        val customTabsIntent = builder.build()
        customTabsIntent.intent.putExtra(
            Intent.EXTRA_REFERRER,
            Uri.parse("android-app://" + this.packageName)
        )
        customTabsIntent.launchUrl(this, Uri.parse("https://www.delivery-app.example/terms"))
    }


    /**
     * Opens the same terms page as the terms text, but with the primary color for the toolbar
     * instead of the night-mode choice.
     */
    override fun onTermsClicked() {
        val builder = CustomTabsIntent.Builder().setToolbarColor(ContextCompat.getColor(this, R.color.material_primary)
        ).setShowTitle(true)

        val customTabsIntent = builder.build()
        customTabsIntent.intent.putExtra(
            Intent.EXTRA_REFERRER,
            Uri.parse("android-app://" + this.packageName)
        )
        customTabsIntent.launchUrl(this, Uri.parse("https://www.delivery-app.example/terms"))
    }


    /**
     * When offline, taps are silently ignored and no gift screen opens.
     */
    public override fun onFriendSelected(friend: FriendDTO) {
        if (isConnected){
            AnalyticsTracker.tapSendGiftButton("my_friends_screen")
            val intent = Intent(this, GiftSendActivity::class.java)
            intent.putExtra("friend_data", friend)
            intent.putExtra("source", "tap_select_on_my_friends")
            startActivity(intent)
        }

    }


    public override fun onInviteAccepted(invite: InviteDTO) {
        // The request is set to this tap's invite, with or without an OTP.
        inviteUpdateRequest.uuid = invite.uuid
        inviteUpdateRequest.status = "accepted"
        // The OTP sheet resends through acceptInviteRequest using the fields just set.
        if (otpRequired) {
            showOtpSheet("")
            return
        }
        acceptInviteRequest()
    }





    public override fun onInviteIgnored(invite: InviteDTO) {
        // While an OTP is pending, this tap only reopens the OTP sheet and leaves the pending
        // request's uuid and status as they were.
        if (otpRequired) {
            showOtpSheet("")
            return
        }

        inviteUpdateRequest.uuid = invite.uuid
        inviteUpdateRequest.status = "ignored"
        ignoreInviteRequest()
    }

    /**
     * Unlike acceptInviteRequest, this dismisses the loader first and shows the empty layout
     * directly when both lists are empty, with no reload.
     */
    private fun ignoreInviteRequest() {

        val loadingFragment1 =
            MessageDialog2.create("Ignoring invite. Please wait...", false)
        loadingFragment1.show(supportFragmentManager, "loading_fragment")

        InvitesRepository.getInstance()
            .updateInvite(inviteUpdateRequest) { inviteUpdated, errorResponse ->

                loadingFragment1.dismiss()
                if (inviteUpdated != null) {
                    incomingInvites.removeAll { invite -> invite.uuid == inviteUpdateRequest.uuid }
                    if (incomingInvites.isEmpty() && friends.isEmpty()) {
                        binding.rvFriends.visibility = View.GONE
                        binding.emptyLayout.visibility = View.VISIBLE
                    } else {
                        friendsAdapter.setSections(incomingInvites, friends)
                    }

                    binding.errorLayout.visibility = View.GONE
                    binding.toolbarBinding.rightIcon.visibility = View.VISIBLE

                    showMessageDialog(
                        "Invite ignored",
                        FeedbackFragment.FeedbackType.SUCCESS,
                        FeedbackFragment.FeedbackButtonType.NONE
                    ) {
                    }
                }

                if (errorResponse != null) {
                    // Retry resends the shared request as it stands when the button is pressed.
                    showError(errorResponse.error.friendlyMessage){this.ignoreInviteRequest()}
                }
            }
    }

    /**
     * The search container appears only here, once there is at least one invite or friend to
     * search.
     */
    private fun refreshList(){
        binding.progressBar.visibility = View.GONE

        if (incomingInvites.isEmpty() && friends.isEmpty()) {
            binding.rvFriends.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
            return
        }

        friendsAdapter.setSections(incomingInvites, friends)

        binding.rvFriends.visibility = View.VISIBLE
        binding.searchContainer.visibility = View.VISIBLE
        binding.emptyLayout.visibility = View.GONE

    }

    /**
     * Each call replaces the retry button's listener, so the button reruns only the most recent
     * failed action. The add-friend icon stays hidden until a later success shows it again.
     */
    private fun showError(error: String, method: () -> Unit){

        binding.errorLayout.visibility = View.VISIBLE
        binding.btnRetry.setOnClickListener { method() }
        binding.tvErrorMessage.text = error
        binding.progressBar.visibility = View.GONE
        binding.toolbarBinding.rightIcon.visibility = View.GONE

    }

    /**
     * The dialog replaces whatever occupies flFragment. commitAllowingStateLoss lets the change
     * commit even when a network callback arrives after the activity has saved its state.
     */
    private fun showMessageDialog(message: String, type: FeedbackFragment.FeedbackType, buttonType: FeedbackFragment.FeedbackButtonType, onRetry: () -> Unit) {
        val messageDialog = FeedbackFragment.create(type, buttonType, 0, message)

        supportFragmentManager.beginTransaction()
            .replace(R.id.flFragment, messageDialog)
            .commitAllowingStateLoss()

        // A retry listener is attached only for RETRY buttons, 500 ms after the transaction.
        if (buttonType == FeedbackFragment.FeedbackButtonType.RETRY) {
            Handler(Looper.getMainLooper()).postDelayed({
                messageDialog.setOnRetryListener {
                    onRetry()
                }
            }, 500)
        }
    }

    /**
     * A new sheet is created on every call and kept in otpBottomSheet, so later responses can
     * dismiss it or show messages in it.
     */
    private fun showOtpSheet(message: String){
        otpBottomSheet =
            OtpFragment.newInstance(resources.getString(R.string.enter_your_otp), message, 0, 4)
        otpBottomSheet?.setOtpAlertSheetListener(object : OtpFragment.OtpAlertSheetListener {
            override fun onResendRequested() {
                // Clearing the code makes the resend go out without an OTP, which the error path
                // logs as a resend.
                inviteUpdateRequest.otp = null
                acceptInviteRequest()

            }

            override fun onOtpComplete(otp: String) {
                inviteUpdateRequest.otp = otp
                acceptInviteRequest()
            }
        })
        AnalyticsTracker.viewOtpScreen("accept_friend")
        otpBottomSheet?.show(supportFragmentManager, "otp_bottom_sheet")
    }
}

/*
 * Builds the add-friends screen, which lists phone contacts that are not yet friends, lets the
 * user search them and sends or re-shares invite links. Once contacts permission is granted,
 * loadData starts three independent requests (contacts, friends, invites), and each callback
 * clears its own pending flag; whichever arrives last calls showFriendList. showFriendList filters
 * and sorts the shared contacts list and hands it to the adapter. The search box filters that same
 * contacts list. Invite taps go through onFriendInvite, which either re-shares a stored invite or
 * creates one first, and onActivityResult reacts to the two share request codes by showing the
 * success sheet.
 */
package com.galvevo.food.ui.friends.activity

import app.friends.ui.FriendsAdapter
import app.analytics7.AnalyticsTracker
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.friends.ContactDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO.FriendViewType
import com.galvevo.food.core.datamodel.dto.friends.FriendsDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InvitesDTO
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.InvitesRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.presentation.gifting.GiftSendActivity
import app.databinding.AddFriendsBinding
import feedback.MessageDialog2
import java.util.Locale
import kotlin.jvm.internal.Ref
import listeners.ContactsListener
import listeners.FriendActionListener
import payment.PaymentSuccessSheet
import ui.snackbar.CustomSnackbar
import app.viewmodel.user.SavedUserCallbackViewModel

/**
 * Acts as the adapter's FriendActionListener and ContactsListener, so invite and gift taps from
 * list rows arrive in onFriendInvite and onGiftClick.
 */
class AddFriendsActivity : AddFriendsActivityBase(), FriendActionListener, ContactsListener {

    private lateinit var binding: AddFriendsBinding
    private lateinit var friendsAdapter: FriendsAdapter
    /**
     * Set by onInvitesLoaded, even to null on failure, and read by showFriendList to mark contacts
     * that already have an outgoing invite.
     */
    private var invites: InvitesDTO? = null
    /**
     * Remembered by onFriendInvite so that onGiftClick can pass the same friend to the gift
     * screen; it stays null until an invite is tapped while online.
     */
    private var selectedFriend: FriendDTO? = null
    /**
     * Mirrors the connectivity LiveData; while false, onFriendInvite ignores taps without any
     * feedback.
     */
    private var isConnected = false
    /**
     * Request code for sharing a freshly created invite; onActivityResult shows the success sheet
     * for this code whatever the result code is.
     */
    private var inviteRequestCode: Int = 0
    private val viewModel: SavedUserCallbackViewModel by viewModels()

    private val friendsRepository = FriendsRepository.instance
    private val invitesRepository = InvitesRepository.getInstance()

    /**
     * Replaced whenever a non-empty contacts response arrives, then trimmed in place by
     * showFriendList and markOwnProfile.
     */
    private var contacts: ArrayList<FriendDTO> = ArrayList()
    private var existingFriends:List<FriendDTO> = emptyList()
    /**
     * Read by the search watcher, so searches run over the trimmed but unsorted contacts rather
     * than the adapter's sorted list.
     */
    val contactList: ArrayList<FriendDTO>
        get() = contacts

    /**
     * Request code for re-sharing an invite the friend already has; unlike inviteRequestCode, it
     * only triggers the success sheet on RESULT_OK.
     */
    private val giftRequestCode = 1


    /**
     * Compares phone strings exactly; with a null user, profile or phone, the non-null contact
     * phone never equals null, so nothing matches.
     */
    private fun isSamePhone(dto:UserDTO?, contact:FriendDTO):Boolean{
        val phone = contact.friendPhone
        return  phone == dto?.profile?.phone
    }

    /**
     * Matches on exact phone text with no normalisation, so "+15550100" and "5550100" count as
     * different people.
     */
    private fun isAlreadyAdded(activity: AddFriendsActivity, contact:FriendDTO):Boolean{
        val file = activity.existingFriends.firstOrNull {
            it.friendPhone == contact.friendPhone
        }
       return file != null
    }

    /**
     * A null invite does nothing; startActivityForResult is used so that the chooser's return
     * reaches onActivityResult with the given code.
     */
    private fun shareInvite(invite: InviteDTO?, requestCode:Int) {
        invite?.let {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, it.inviteMessage)
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            val shareIntent = Intent.createChooser(sendIntent, "Share Acme invite link")
            startActivityForResult(shareIntent, requestCode)
        }
    }

    /**
     * Needs binding to be set already, which is why onCreate calls it right after setContentView.
     */
    private fun setupViews() {
        friendsAdapter = FriendsAdapter(this)
        friendsAdapter.setHeaders("Contacts")
        friendsAdapter.setIcons(R.drawable.ic_add_contact)
        binding.friendsRecycler.adapter = friendsAdapter

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Lowercases the query and each name with the default locale; phones are matched on
            // their raw text. An empty query matches every contact because contains("") is true,
            // so clearing the box restores the full list.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = p0.toString()
                val query = text.lowercase(Locale.getDefault())
                val results = ArrayList<FriendDTO>()
                contactList.forEach { sample ->
                    val name = sample.friendName.lowercase(Locale.getDefault())
                    if (name.contains(query) || sample.friendPhone.contains(query)) {
                        results.add(sample)
                    }
                }

                // With no matches, the adapter keeps its previous sections and only the recycler
                // is hidden behind the no-results layout.
                if (results.isNotEmpty()) {
                    binding.friendsRecycler.visibility = View.VISIBLE
                    binding.noResultsLayout.visibility = View.GONE
                    friendsAdapter.setSections(results)
                } else {
                    binding.friendsRecycler.visibility = View.GONE
                    binding.noResultsLayout.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        binding.etSearch.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                AnalyticsTracker.tapSearchAddFriends()
            }
        }

        binding.btnConnectContacts.setOnClickListener{
            // The result comes back in onRequestPermissionsResult, which ignores this code and
            // simply re-checks the permission.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 100)
            AnalyticsTracker.tapConnectContacts(source = "add_friends")
        }

        binding.tvTerms.setOnClickListener {
            // Only an explicit MODE_NIGHT_YES default picks black; any other mode, including
            // follow-system, uses the accent colour.
            val backgroundColor = if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
                R.color.black
            } else {
                R.color.colorAccent
            }
            val intent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, backgroundColor))
                .setShowTitle(true)
                .build()
            // Opens the terms page in a Custom Tab
            intent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + this.packageName));
            intent.launchUrl(this, Uri.parse("https://www.acme.example/terms"))
        }


    }

    /**
     * Dismisses the loading dialog first on both outcomes. On success the invite is stored on the
     * row's FriendDTO, so a later tap re-shares it under giftRequestCode instead of creating
     * another. On error, a snackbar offers a retry that runs onFriendInvite again. The analytics
     * event fires in both cases, with an empty message on success.
     */
    private fun onInviteCreated(dialog:MessageDialog2, friend: FriendDTO, activity: AddFriendsActivity, invite: InviteDTO?, error: ErrorResponseDTO?) {
        dialog.dismiss()
        invite?.let {
            friend.invite = it
            shareInvite(it, activity.inviteRequestCode)
        }

        error?.let { e ->
            val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val duration = 5000
            val view = CustomSnackbar.make(root, duration, e.error.friendlyMessage) { view ->
                onInviteRetry(activity, friend)
            }
            view.show()
        }
        AnalyticsTracker.tapAddFriendOnContact("new_user",
            error?.error?.friendlyMessage?:"")
    }

    private fun onInviteRetry(activity: AddFriendsActivity, friend: FriendDTO) {
        // Retry sends the failed invite again.
        activity.onFriendInvite(friend)
    }

    /**
     * Shows the spinner and starts all three requests at once; the callbacks may finish in any
     * order. Retry snackbars call this again, which creates fresh flags, so callbacks from an
     * earlier round only ever see their own round's flags.
     */
    private fun loadData() {
        binding.progressBar.visibility = View.VISIBLE
        // The list is shown once contacts, friends and invites have all arrived
        val invitesPending = Ref.BooleanRef()
        invitesPending.element = true
        val friendsPending = Ref.BooleanRef()
        friendsPending.element = true
        val contactsPending = Ref.BooleanRef()
        contactsPending.element = true

        val activity = this

        // Each callback receives the same three refs, clears its own one and tests the other two;
        // this is how the last arrival is detected.
        friendsRepository.getContacts(this) { response, error ->
            onContactsLoaded(contactsPending, activity, invitesPending, friendsPending, response, error)
        }

        friendsRepository.fetchFriends { friends, error ->
            onFriendsLoaded(friendsPending, activity, invitesPending, contactsPending, friends, error)
        }

        invitesRepository.getAllInvites { invites, error ->
            onInvitesLoaded(activity, invitesPending, friendsPending, contactsPending, invites, error)
        }
    }

    /**
     * Each contact becomes a new FriendDTO of type ADD. This throws away REQUESTED marks and
     * invites from an earlier round, so showFriendList re-applies them from invites.
     */
    private fun onContactsLoaded(contactsPending: Ref.BooleanRef, activity: AddFriendsActivity, invitesPending: Ref.BooleanRef, friendsPending: Ref.BooleanRef, response: List<ContactDTO>, error: ErrorResponseDTO?) {
        contactsPending.element = false
        if (response.isNotEmpty()) {
            activity.contacts = ArrayList(response.map {
                FriendDTO(it.number, it.name, FriendViewType.ADD)
            })
        }
        // An empty contacts response keeps the previous contacts and still shows the list once
        // the friends and invites have arrived.
        if (!invitesPending.element && !friendsPending.element) {
            // Posted to the UI thread because showFriendList changes adapter data and view
            // visibility; the friends and invites callbacks call it directly.
            activity.runOnUiThread {
                showFriendList()
            }
        }

        // The error snackbar is shown even when the list was just displayed, and its retry reloads
        // all three sources, not only contacts.
        error?.let { e ->
            val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val duration = 5000
            val view = CustomSnackbar.make(root, duration, e.error.friendlyMessage) { view ->
                onContactsRetry(activity, view)
            }
            view.show()
        }
    }

    private fun onContactsRetry(activity: AddFriendsActivity, view: View) {
        activity.loadData()
    }

    private fun onFriendsLoaded(friendsPending:Ref.BooleanRef, activity:AddFriendsActivity, invitesPending:Ref.BooleanRef, contactsPending:Ref.BooleanRef, dto: FriendsDTO?, error: ErrorResponseDTO?) {
        friendsPending.element = false
        // A missing friends list keeps the previous existingFriends, so a failed reload still
        // filters by the last known friends.
        dto?.friends?.let {
            activity.existingFriends = it
        }
        error?.let { e ->
            val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val duration = 5000
            val view = CustomSnackbar.make(root, duration, e.error.friendlyMessage) { view ->
                onFriendsRetry(activity, view)
            }
            view.show()
        }

        if (!invitesPending.element && !contactsPending.element) {
            showFriendList()
        }
    }

    private fun onFriendsRetry(activity: AddFriendsActivity, view: View) {
        activity.loadData()
    }

    private fun onInvitesLoaded(activity:AddFriendsActivity, invitesPending:Ref.BooleanRef, friendsPending:Ref.BooleanRef, contactsPending:Ref.BooleanRef, invitesDto: InvitesDTO?, error: ErrorResponseDTO?) {
        // Assigned unconditionally, so a failed invites reload clears the REQUESTED marking on the
        // next showFriendList.
        activity.invites = invitesDto
        invitesPending.element = false

        error?.let { e ->
            val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val duration = 5000
            val view = CustomSnackbar.make(root, duration, e.error.friendlyMessage) { view ->
                onInvitesRetry(activity, view)
            }
            view.show()
        }
        if (!friendsPending.element && !contactsPending.element) {
            showFriendList()
        }
    }

    private fun onInvitesRetry(activity: AddFriendsActivity, view: View) {
        activity.loadData()
    }

    /**
     * The order matters: binding must exist before setupViews, and checkContactsPermission comes
     * last because it may call loadData, which uses the binding and the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.add_friends)
        val activity = this
        binding.toolbarTransparentBg.btnBack.setOnClickListener { onBackClick(activity, it) }
        binding.toolbarTransparentBg.tvTitle.text = "Add friends"

        val liveConnectivity = SettingsRepository.instance.isConnected
        // Observed with the activity as lifecycle owner, so isConnected is updated only while the
        // activity is started.
        liveConnectivity.observe(this) { isConnected -> onConnectionChanged(activity, isConnected!!) }

        val source = intent.getStringExtra("source")
        AnalyticsTracker.viewAddFriends(source)

        setupViews()
        checkContactsPermission()
    }

    private fun onBackClick(activity: AddFriendsActivity, v: View) {
        activity.finish()
    }

    /**
     * Drops the user's own number once loadSavedUser delivers it, then drops existing friends and
     * tags contacts that have an outgoing invite as REQUESTED. Only the first contact with a
     * matching phone is tagged.
     */
    private fun showFriendList() {
        val activity = this

        viewModel.loadSavedUser {dto ->
            markOwnProfile(activity, dto)
        }
        contacts.removeAll { isAlreadyAdded(activity, it) }
        invites?.outgoing?.let{ outgoing ->
            for (invite in outgoing) {
                val entectedFriend = contacts.firstOrNull {
                    it.friendPhone == invite.friendPhone
                }
                entectedFriend?.type = FriendViewType.REQUESTED
                entectedFriend?.invite = invite
            }
        }
        // Names starting with a letter come first, then alphabetical
        val comparator = compareBy<FriendDTO> {
            val firstLetter = it.friendName[0]
            !firstLetter.isLetter()
        }.thenBy { it.friendName }
        // sortedWith returns a new list, so contacts itself keeps its unsorted order for later
        // searches.
        val list = contacts.sortedWith(comparator)
        friendsAdapter.setSections(list)
        binding.progressBar.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    private fun markOwnProfile(activity:AddFriendsActivity, dto:UserDTO?){
        activity.contacts.removeAll{ isSamePhone(dto, it)}
    }

    override fun onSelectionCleared() {

    }

    /**
     * Passes selectedFriend, which may still be null if no invite was tapped while online.
     */
    override fun onGiftClick() {
        AnalyticsTracker.tapChooseGift("friend_invite_gift_modal")
        val intent = Intent(this, GiftSendActivity::class.java)
        intent.putExtra("friend_data", selectedFriend)
        intent.putExtra("source", "tap_select_on_my_friends")
        startActivity(intent)
    }

    /**
     * A friend that already has an invite is shared again at once; otherwise a loading dialog
     * stays up until createInvite calls back into onInviteCreated.
     */
    override fun onFriendInvite(friend: FriendDTO) {
        if (isConnected) {
            selectedFriend = friend

            if (friend.invite != null) {
                shareInvite(friend.invite, giftRequestCode)
            } else {
                val loadingFragment = MessageDialog2.create("Sending Invite. Please wait...", false)
                loadingFragment.show(supportFragmentManager, "loading_fragment")

                val dto = InviteDTO()
                dto.friendName = friend.friendName
                dto.friendPhone = friend.friendPhone

                invitesRepository.createInvite(dto){ invite, error->
                    onInviteCreated(loadingFragment, friend, this, invite, error)
                }
            }
        }
    }

    private fun onConnectionChanged(activity: AddFriendsActivity, isConnected: Boolean) {
        activity.isConnected = isConnected
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request code of 0 shows the sheet for any result; a request code of 1 shows it only
        // when the result is RESULT_OK.
        if(requestCode == inviteRequestCode || (requestCode == giftRequestCode && resultCode == RESULT_OK)){
            PaymentSuccessSheet.newInstance(this).show(supportFragmentManager, "ownAmountDialog")

            AnalyticsTracker.viewFriendsInviteModal("friend_invite_gift_modal")
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs for every permission result, granted or denied; a denial just shows the
        // connect-contacts prompt again.
        checkContactsPermission()
    }

    /**
     * Each call that finds the permission granted triggers a full loadData, including the one made
     * on every onCreate.
     */
    private fun checkContactsPermission() {
        val hasPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            binding.connectContactsLayout.visibility = View.VISIBLE
            AnalyticsTracker.viewConnectContacts(source = "add_friends")
        } else {
            binding.connectContactsLayout.visibility = View.GONE
            loadData()
        }
    }
}

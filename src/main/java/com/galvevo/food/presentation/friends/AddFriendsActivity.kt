/*
 * Lists the device's contacts as people to invite once READ_CONTACTS is granted, and lets the user
 * search, invite and share. onCreate sets up the views, then checkContactsPermission either shows
 * the connect-contacts layout or calls loadContacts. loadContacts starts three repository
 * requests, and the last callback to finish calls refreshFriendList. refreshFriendList drops the
 * user's own number and existing friends, marks invited contacts as REQUESTED, sorts the rest and
 * fills the adapter. Tapping a contact reuses or creates an invite and opens a share chooser; its
 * result shows OwnAmountDialog, and onSendGift hands the last tapped contact to GiftSendActivity.
 */
package com.galvevo.food.presentation.friends

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO.FriendViewType
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InvitesDTO
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.InvitesRepository
import app.analytics7.AnalyticsTracker
import com.galvevo.food.common.listeners.FeedActionListener
import com.galvevo.food.common.listeners.ResetListener
import com.galvevo.food.presentation.gifting.GiftSendActivity
import kotlinx.android.synthetic.main.activity_add_friends.*
import java.util.Locale

class AddFriendsActivity : AppCompatActivity(), FeedActionListener, ResetListener {
    /**
     * Request code for re-sharing an invite the contact already had; onActivityResult shows the
     * gift dialog for it only when the chooser returns RESULT_OK.
     */
    private val shareRequestCode = 1
    private val friendsRepository = FriendsRepository.getInstance()
    private val invitesRepository = InvitesRepository.getInstance()
    private lateinit var friendsAdapter: FriendsAdapter

    /**
     * Contacts left after refreshFriendList filters them in place; the search watcher filters this
     * list, not the adapter's items.
     */
    var contacts = arrayListOf<FriendDTO>()
    var friends: List<FriendDTO> = emptyList()
    private var invites: InvitesDTO? = null
    /**
     * Request code for sharing a freshly created invite; it stays 0, and onActivityResult shows
     * the gift dialog for code 0 whatever the result code.
     */
    private var requestCode: Int = 0
    /**
     * Last contact tapped; onSendGift passes it to the gift screen.
     */
    private var selectedFriend: FriendDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_friends)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        AnalyticsTracker.viewAddFriends(intent.getStringExtra("source"))

        setupViews()
        checkContactsPermission()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Re-checks the permission for any request code or result, so a grant starts loading and a
        // denial leaves the connect layout shown.
        checkContactsPermission()
    }

    private fun setupViews() {
        friendsAdapter = FriendsAdapter(this)
        friendsAdapter.headerText = "YOUR CONTACTS"
        friendsAdapter.placeholderIcon = R.drawable.ic_no_friends

        rvContacts.adapter = friendsAdapter
        //Setup search listener for contacts search
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Lowercases the query and names with the default locale so name matching ignores
                // case; phones are matched against the same text, so "an" matches "Anna" and an
                // empty query matches every contact.
                val search = s.toString().toLowerCase(Locale.getDefault())
                val searchedContacts = contacts.filter {
                    it.friendName.toLowerCase(Locale.getDefault()).contains(search) || it.friendPhone.contains(
                        search
                    )
                }
                // With no matches the adapter keeps its previous items; only the list is hidden
                // and the no-results layout shown.
                if (searchedContacts.isNotEmpty()) {
                    rvContacts.visibility = View.VISIBLE
                    layoutNoResults.visibility = View.GONE
                    friendsAdapter.setItems(searchedContacts)
                } else {
                    rvContacts.visibility = View.GONE
                    layoutNoResults.visibility = View.VISIBLE
                }
            }
        })
        edtSearch.onFocusChangeListener = SearchFocusListener
        btnAddContacts.setOnClickListener {
            // Request code 100 is not checked later; onRequestPermissionsResult reacts to any
            // result.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.READ_CONTACTS),
                100
            )
            AnalyticsTracker.tapConnectContacts("add_friends")
        }
        tvTandC.setOnClickListener {
            // create custom tab intent
            val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setShowTitle(true)
                .build()
            // EXTRA_REFERRER is only set from API 22 on.
            if (Build.VERSION.SDK_INT >= 22) {
                customTabsIntent.intent.putExtra(
                    Intent.EXTRA_REFERRER,
                    Uri.parse("android-app://" + packageName)
                )
            }

            // launch url in custom tab
            customTabsIntent.launchUrl(
                this@AddFriendsActivity,
                Uri.parse("https://www.dishly.example/terms")
            )
        }
    }

    private fun loadContacts() {
        loadingIndicator.visibility = View.VISIBLE

        // Each callback clears its own flag and refreshes only if the other two are already clear,
        // so the list is built once after all three report, in any order; a snackbar retry starts
        // a new set of flags.
        var isFetchingInvites = true
        var isFetchingFriends = true
        var isFetchingContacts = true

        friendsRepository.getContacts(this) { newContacts, error ->
            if (newContacts.isNotEmpty()) {
                contacts = ArrayList(
                    newContacts.map { newContact ->
                        FriendDTO(
                            number = newContact.number,
                            name = newContact.name,
                            type = FriendViewType.ADD
                        )
                    })
            }
            isFetchingContacts = false
            if (!isFetchingFriends && !isFetchingInvites) {
                // Only this callback posts the refresh to the UI thread; the other two call
                // refreshFriendList directly.
                runOnUiThread {
                    refreshFriendList()
                }
            }
            if (error != null) {
                SnackbarHelper.make(
                    findViewById(android.R.id.content),
                    5000,
                    error.error.friendlyMessage,
                    View.OnClickListener { loadContacts() }).show()
            }
        }

        friendsRepository.fetchFriends { friendsDTO, error ->
            friendsDTO?.friends?.let { friends = it }
            if (error != null) {
                SnackbarHelper.make(
                    findViewById(android.R.id.content),
                    5000,
                    error.error.friendlyMessage,
                    View.OnClickListener { loadContacts() }).show()
            }
            isFetchingFriends = false
            if (!isFetchingInvites && !isFetchingContacts) {
                refreshFriendList()
            }
        }
        invitesRepository.getAllInvites { invitesDTO, errorDTO ->
            setInvites(invitesDTO)
            if (errorDTO != null) {
                SnackbarHelper.make(
                    findViewById(android.R.id.content),
                    5000,
                    errorDTO.error.friendlyMessage,
                    View.OnClickListener { loadContacts() }).show()
            }
            isFetchingInvites = false
            if (!isFetchingFriends && !isFetchingContacts) {
                refreshFriendList()
            }
        }
    }

    fun setInvites(invites: InvitesDTO?) {
        this.invites = invites
    }

    private fun checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            layoutEmptyContacts.visibility = View.VISIBLE
            AnalyticsTracker.viewConnectContacts("add_friends")
        } else {
            layoutEmptyContacts.visibility = View.GONE
            loadContacts()
        }
    }

    private fun refreshFriendList() {
        // Drops any entry whose phone equals the signed-in user's profile phone.
        contacts.removeAll(OwnContactPredicate::isOwnContact)
        //Remove existing friends
        contacts.removeAll { contact -> friends.any { it.friendPhone == contact.friendPhone } }
        // Outgoing invites are matched by exact phone string, and only the first matching contact
        // is marked.
        invites?.outgoing?.forEach { sentInvite ->
            val contact = contacts.find { contact -> contact.friendPhone == sentInvite.friendPhone }
            contact?.type = FriendViewType.REQUESTED
            contact?.invite = sentInvite
        }
        // Contacts whose name starts with a letter come first, ties broken by a case-sensitive
        // name compare: "Ben", "anna", "#Tom" sort as Ben, anna, #Tom because uppercase sorts
        // before lowercase.
        val filteredFriends = contacts.sortedWith(
            FallbackNameComparator(
                LetterFirstComparator()
            )
        )
        friendsAdapter.setItems(filteredFriends)
        loadingIndicator.visibility = View.GONE
        cvSearch.visibility = View.VISIBLE
    }

    override fun onFriendSelected(friend: FriendDTO) {
        selectedFriend = friend
        // A contact that already has an invite is shared again without creating a new one, using
        // shareRequestCode.
        if (friend.invite != null) {
            shareInvite(friend.invite, shareRequestCode)
            return
        }
        val progressDialog = ProgressDialog.show(this, "", "Sending Invite. Please wait...", true)
        val invite = InviteDTO().apply {
            friendName = friend.friendName
            friendPhone = friend.friendPhone
        }
        invitesRepository.createInvite(invite) { inviteDTO, errorDTO ->
            progressDialog?.dismiss()
            // Keeps the created invite on the contact object, so a second tap takes the re-share
            // path above.
            inviteDTO?.let {
                friend.invite = it
                shareInvite(inviteDTO, requestCode)
            }
            if (errorDTO != null) {
                SnackbarHelper.make(
                    findViewById(android.R.id.content),
                    5000,
                    errorDTO.error.friendlyMessage,
                    View.OnClickListener { onFriendSelected(friend) }).show()
            }
            // Success sends an empty fail reason to analytics.
            val failReason = errorDTO?.error?.friendlyMessage ?: ""
            AnalyticsTracker.tapAddFriendOnContact("new_user", failReason)
        }
    }

    override fun onSendGift() {
        AnalyticsTracker.tapChooseGift("friend_invite_gift_modal")
        startActivity(Intent(this, GiftSendActivity::class.java).apply {
            putExtra("friend_data", selectedFriend)
            putExtra("source", "tap_select_on_my_friends")
        })
    }

    /**
     * Reset requests from the adapter are ignored here.
     */
    override fun onReset() {}

    private fun shareInvite(invite: InviteDTO?, requestCode: Int) {
        invite?.let {
            val shareIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, invite.inviteMessage)
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            startActivityForResult(
                Intent.createChooser(shareIntent, "Share Dishly invite link"),
                requestCode
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gift dialog opens after any share of a new invite (code 0) or after a successful
        // re-share; other results are ignored.
        if (requestCode == this.requestCode || (requestCode == shareRequestCode && resultCode == Activity.RESULT_OK)) {
            val dialog = OwnAmountDialog(this)
            dialog.show(supportFragmentManager, "ownAmountDialog")
            AnalyticsTracker.viewFriendsInviteModal("friend_invite_gift_modal")
        }
    }
}

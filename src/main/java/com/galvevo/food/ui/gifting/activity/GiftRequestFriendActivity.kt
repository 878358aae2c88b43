/*
 * Lets the user pick a friend or a phone contact to ask for a gift, then shares the returned gift
 * message through the system share sheet. onCreate binds the layout, tracks connectivity, builds
 * the adapter and search filter, and checks the READ_CONTACTS permission. When the permission is
 * granted, loadContacts starts the contacts and friends fetches and calls refreshList once both
 * callbacks have reported. refreshList prunes and sorts contacts and fills the adapter. Selecting
 * a row requests a gift when connected, and the share chooser's result drives a confirmation or
 * retry snackbar.
 */
package com.galvevo.food.ui.gifting.activity

import app.friends.ui.FriendsAdapter
import app.analytics7.AnalyticsTracker
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftRequestDTO
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.core.repositories.SettingsRepository
import app.databinding.SearchListBinding
import listeners.FriendActionListener
import java.util.Locale
import app.session.UserSessionViewModel
import ui.snackbar.CustomSnackbar

class GiftRequestFriendActivity : Hilt_GiftRequestFriendActivity(), FriendActionListener {

    /**
     * Shared repository instance that supplies both the device contacts and the server friend
     * list.
     */
    private val friendsRepository: FriendsRepository = FriendsRepository.instance

    private val viewModel: UserSessionViewModel by viewModels()

    private lateinit var friendsAdapter: FriendsAdapter

    private lateinit var binding: SearchListBinding

    /**
     * Kept current by the observer set up in onCreate; onFriendSelected sends no request while it
     * is false.
     */
    private var isConnected: Boolean = false

    /**
     * Set by the requestGift callback before shareGift reads it, and reused when the retry
     * snackbar calls shareGift again.
     */
    private lateinit var giftDTO: GiftDTO

    /**
     * Replaced by loadContacts, pruned and sorted by refreshList, and filtered by the search box.
     */
    var contactFriends: ArrayList<FriendDTO> = ArrayList()
        private set

    var friends: List<FriendDTO> = emptyList()
        private set

    /**
     * Stays 0; it is passed to the share chooser and matched again in onActivityResult.
     */
    private var requestCode: Int = 0

    private fun setupViews() {
        friendsAdapter = FriendsAdapter(this).apply {
            setHeaders("Friends", "Contacts")
            setIcons(R.drawable.button_yellow_enabled, R.drawable.nu_button_blue)
        }
        binding.resultsList.adapter = friendsAdapter

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Names are lowercased before matching, but phones are matched as typed. For example,
            // "ann" matches "Anna", and "050" matches the phone "0501234567".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString().lowercase(Locale.getDefault())
                val newFriends: List<FriendDTO> = friends.filter {
                    it.friendName.lowercase(Locale.getDefault()).contains(query)
                            || it.friendPhone.contains(query)
                }
                val newContacts: List<FriendDTO> = contactFriends.filter {
                    it.friendName.lowercase(Locale.getDefault()).contains(query)
                            || it.friendPhone.contains(query)
                }
                // When neither section has a match, the list is hidden and contentContainer is
                // shown instead.
                if (newFriends.isEmpty() && newContacts.isEmpty()) {
                    binding.resultsList.visibility = View.GONE
                    binding.contentContainer.visibility = View.VISIBLE
                } else {
                    binding.resultsList.visibility = View.VISIBLE
                    binding.contentContainer.visibility = View.GONE
                    friendsAdapter.setSections(newFriends, newContacts)
                }
            }
        })

        binding.submitButton.setOnClickListener {
            AnalyticsTracker.tapConnectContacts("request_gift")
            // The answer arrives in onRequestPermissionsResult, which re-checks the permission
            // rather than reading the code 100.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS),
                100
            )
        }
    }

    private fun loadContacts() {
        binding.loadingIndicator.visibility = View.VISIBLE

        // Local flags shared by the two callbacks, so only the callback that finishes second calls
        // refreshList.
        var fetchingContacts = true
        var fetchingFriends = true

        friendsRepository.getContacts(this) { contacts, responseDTO ->
            fetchingContacts = false

            // An empty result leaves the previous contactFriends in place.
            if (contacts.isNotEmpty()) {
                contactFriends = ArrayList(contacts.map {
                    FriendDTO(
                        it.number,
                        it.name,
                        FriendDTO.FriendViewType.GIFT_REQUEST
                    )
                })
            }
            // On a contacts error, the snackbar's action reruns the whole load, and no refresh
            // happens from this callback.
            if (responseDTO != null) {
                CustomSnackbar.make(
                    findViewById<ViewGroup>(android.R.id.content), 5000,
                    responseDTO.error.friendlyMessage
                ) { loadContacts() }
                    .show()
            } else {
                if (!fetchingFriends) {
                    // Posted to the UI thread because refreshList touches views.
                    runOnUiThread {
                        refreshList()
                    }
                }
            }
        }

        friendsRepository.fetchFriends { response, responseDTO ->
            val responseFriends = response?.friends
            if (responseFriends != null) {
                friends = responseFriends
                // Every fetched friend is retagged as a gift-request row before display.
                responseFriends.forEach {
                    it.type = FriendDTO.FriendViewType.GIFT_REQUEST
                }
            }

            if (responseDTO != null) {
                CustomSnackbar.make(
                    findViewById<ViewGroup>(android.R.id.content), 5000,
                    responseDTO.error.friendlyMessage
                ) { loadContacts() }.show()
            }

            // Unlike the contacts callback, the friends callback clears its flag and may refresh
            // even after reporting an error.
            fetchingFriends = false

            if (!fetchingContacts) {
                refreshList()
            }
        }
    }

    private fun checkContactsPermission() {
        // Compares the constant GRANTED against the checkSelfPermission result. Any other result
        // shows the empty container that holds the connect-contacts prompt.
        when (PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) -> {
                binding.emptyContainer.visibility = View.GONE
                AnalyticsTracker.viewChooseFriend("request_gift")
                loadContacts()
            }
            else -> {
                binding.emptyContainer.visibility = View.VISIBLE
                AnalyticsTracker.viewConnectContacts("request_gift")
            }
        }
    }

    private fun refreshList() {
        // Leave out the signed-in user and contacts who are already friends
        viewModel.fetchSavedUser { userDTO ->
            contactFriends.removeAll { it.friendPhone == userDTO?.profile?.phone }
        }
        // Drops contacts whose phone equals any friend's phone, so one person never appears in
        // both sections.
        contactFriends.removeAll { contact -> friends.any { it.friendPhone == contact.friendPhone } }

        // Names starting with a letter first, then alphabetical
        val sortedContacts = contactFriends.sortedWith(compareBy(
            { it.friendName.firstOrNull()?.isLetter() != true },
            { it.friendName }
        )
        )
        // Stores the sorted copy, so later search results keep this order.
        contactFriends = ArrayList(sortedContacts)

        friendsAdapter.setSections(friends, sortedContacts)
        binding.loadingIndicator.visibility = View.GONE
        binding.cardView.visibility = View.VISIBLE
        binding.resultsList.visibility = View.VISIBLE
    }

    /**
     * Sends the gift message as plain text through a chooser. The outcome comes back to
     * onActivityResult under requestCode, and any exception is only recorded to Crashlytics.
     */
    private fun shareGift() {
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, giftDTO.message)
            sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivityForResult(shareIntent, requestCode)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Builds the request from the selected friend's name.
     */
    override fun onFriendSelected(friend: FriendDTO) {
        AnalyticsTracker.tapRequestGift()
        var param = GiftRequestDTO(friend.friendName)

        if (isConnected) {
            GiftsRepository.instance
                .requestGift(param)
                { giftDTO: GiftDTO?, errorDTO: ErrorResponseDTO? ->
                    if (giftDTO != null) {
                        this.giftDTO = giftDTO
                        shareGift()
                    }
                    // An error is shown on the UI thread, with no retry action.
                    errorDTO?.let {
                        runOnUiThread {
                            CustomSnackbar.make(findViewById<ViewGroup>(android.R.id.content), 5000, it.error.friendlyMessage, null).show()
                        }
                    }
                }
        }
    }

    /**
     * RESULT_OK confirms the request and invites another one. Any other result offers a retry that
     * reopens the share chooser with the same giftDTO.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            this.requestCode -> when (resultCode) {
                RESULT_OK -> {
                    CustomSnackbar.make(
                        findViewById<ViewGroup>(android.R.id.content), 3000,
                        "SnackMe gift requested. Request another gift",
                        null
                    )
                        .show()
                }
                else -> {
                    CustomSnackbar.make(
                        findViewById<ViewGroup>(android.R.id.content), 10000,
                        "SnackMe gift not requested"
                    )
                    { shareGift() }
                        .show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding has to be assigned here, before setupViews and checkContactsPermission use it.
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_select_friends)

        binding.emptyState.backButton.setOnClickListener { finish() }
        binding.emptyState.titleText.text = "Choose a friend"

        // The observer is tied to this activity's lifecycle and only updates the flag.
        SettingsRepository.instance.isConnected.observe(this)  {
            isConnected = it
        }

        setupViews()
        // Runs after setupViews, because loading can reach refreshList, which needs
        // friendsAdapter.
        checkContactsPermission()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Treats the toolbar's home button as a back press.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Re-checks the permission whatever the request code or results. A grant then triggers
        // loadContacts, and a denial keeps the empty state.
        checkContactsPermission()
    }
}

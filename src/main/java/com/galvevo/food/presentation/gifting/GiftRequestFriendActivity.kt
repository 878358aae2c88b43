/*
 * Lets the user pick a friend or a phone contact to ask for a gift, then shares the gift message
 * that the repository returns. onCreate builds the list and the search box, then checks the
 * READ_CONTACTS permission. Only when that permission is granted does loadFriends fetch friends
 * and contacts at the same time, and showFriends merges them once both callbacks have run. Search
 * filters the friends and contactList properties that showFriends leaves behind. Selecting a row
 * requests a gift, stores it in giftDTO and opens a share chooser, and onActivityResult reports
 * the chooser's result in a snackbar.
 */
package com.galvevo.food.presentation.gifting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftRequestDTO
import com.galvevo.food.core.repositories.FriendsRepository
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.common.listeners.FeedActionListener
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.friends.FriendsAdapter
import com.galvevo.food.presentation.friends.SnackbarHelper
import kotlinx.android.synthetic.main.activity_gift_request_friend.*
import java.util.Comparator
import java.util.Locale

/**
 * Passes itself to FriendsAdapter in setupViews, and onFriendSelected is the FeedActionListener
 * callback that starts a gift request.
 */
class GiftRequestFriendActivity : AppCompatActivity(), FeedActionListener {

    private lateinit var friendsAdapter: FriendsAdapter
    /**
     * Set by a successful requestGift callback before shareGift reads it, including when shareGift
     * runs again from the retry snackbar.
     */
    private lateinit var giftDTO: GiftDTO
    private val friendsRepository: FriendsRepository = FriendsRepository.getInstance()
    /**
     * Request code for the share chooser. onActivityResult compares against it to recognise the
     * chooser's result.
     */
    private var giftRequestCode: Int = 0

    /**
     * Device contacts as FriendDTO rows. After showFriends, this list holds no duplicates of
     * friends and no entry for the current user, and it is sorted, so search results keep that
     * order.
     */
    var contactList: ArrayList<FriendDTO> = arrayListOf()
    var friends: List<FriendDTO> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_request_friend)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViews()
        // Loads the list straight away if the permission was already granted; otherwise the
        // empty-friends layout stays until btnNext asks for it.
        checkContactsPermission()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Ignores the request code and re-checks the permission, so granting it loads the list
        // while denying it keeps the empty layout.
        checkContactsPermission()
    }

    override fun onFriendSelected(friend: FriendDTO) {
        Analytics.trackGiftRequest()
        val giftRequestDTO = GiftRequestDTO(friend.friendName)
        // Only a returned gift leads to sharing. When errorDTO comes back instead, its message
        // is shown.
        GiftsRepository.getInstance().requestGift(giftRequestDTO) { giftDTO, errorDTO ->
            giftDTO?.let {
                this.giftDTO = it
                shareGift()
            }
            errorDTO?.let {
                runOnUiThread { SnackbarHelper.make(findViewById(android.R.id.content), 5000, it.error.friendlyMessage, null).show() }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK offers a 10-second snackbar whose action reopens the
        // chooser with the same giftDTO.
        if (requestCode == this.giftRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                SnackbarHelper.make(findViewById(android.R.id.content), 3000, "SnackMe gift requested. Request another gift", null).show()
            } else {
                SnackbarHelper.make(findViewById(android.R.id.content), 10000, "SnackMe gift not requested", View.OnClickListener { shareGift() }).show()
            }
        }
    }

    private fun setupViews() {
        friendsAdapter = FriendsAdapter(this)
        friendsAdapter.setTitles("MY FRIENDS", "YOUR CONTACTS")
        friendsAdapter.setIcons(R.drawable.ic_user_place_holder, R.drawable.ic_gift)

        rvFriends.adapter = friendsAdapter

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Lowercasing both sides makes name matching case-insensitive, so "ann" finds
                // "Anna". Phones are compared as typed. An empty query matches every row.
                val query = s.toString().lowercase(Locale.getDefault())
                // The friends on the right is the activity property; the local only shadows it
                // after this line.
                val friends = friends.filter { it.friendName.lowercase(Locale.getDefault()).contains(query) || it.friendPhone.contains(query) }
                val contacts = contactList.filter { it.friendName.lowercase(Locale.getDefault()).contains(query) || it.friendPhone.contains(query) }

                // When nothing matches, the adapter keeps its previous rows and is only hidden.
                if (friends.isEmpty() && contacts.isEmpty()) {
                    rvFriends.visibility = View.GONE
                    layoutNoResults.visibility = View.VISIBLE
                } else {
                    rvFriends.visibility = View.VISIBLE
                    layoutNoResults.visibility = View.GONE
                    friendsAdapter.updateFriends(friends, contacts)
                }
            }
        })

        btnNext.setOnClickListener {
            Analytics.trackTap("request_gift")
            // The answer arrives in onRequestPermissionsResult, which reloads the list if the
            // permission was granted.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 100)
        }
    }

    private fun loadFriends() {
        loadingIndicator.visibility = View.VISIBLE

        // The list is shown once both the friends and the contacts have arrived
        var friendsLoaded = false
        var contactsLoaded = false

        // Whichever of the two callbacks finishes second sees the other's flag set and calls
        // showFriends. An empty contact result leaves contactList as it was.
        friendsRepository.getContacts(this) { contacts, errorDTO ->
            if (contacts.isNotEmpty()) {
                this.contactList = ArrayList(contacts.map { FriendDTO(it.number, it.name, FriendDTO.FriendViewType.GIFT_REQUEST) })
            }
            contactsLoaded = true
            if (friendsLoaded) {
                runOnUiThread { showFriends() }
            }

            errorDTO?.let {
                // The retry action calls loadFriends again, which starts with fresh flags and
                // refetches both lists.
                SnackbarHelper.make(findViewById(android.R.id.content), 5000, it.error.friendlyMessage, View.OnClickListener { loadFriends() }).show()
            }
        }

        friendsRepository.fetchFriends { response, errorDTO ->
            if (response?.friends != null) {
                // The null check just above guards this !!.
                friends = response.friends!!
                // Gives friends the same view type as the mapped contacts.
                friends.forEach { it.type = FriendDTO.FriendViewType.GIFT_REQUEST }
            }

            errorDTO?.let {
                SnackbarHelper.make(findViewById(android.R.id.content), 5000, it.error.friendlyMessage, View.OnClickListener { loadFriends() }).show()
            }

            friendsLoaded = true
            if (contactsLoaded) {
                showFriends()
            }
        }
    }

    private fun checkContactsPermission() {
        // Each granted check calls loadFriends, so every permission result that finds the
        // permission granted reloads both lists.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            layoutEmptyFriends.visibility = View.VISIBLE

            Analytics.trackPermissionDenied("request_gift")
        }
        else {
            layoutEmptyFriends.visibility = View.GONE

            Analytics.trackPermissionGranted("request_gift")

            loadFriends()
        }
    }

    private fun showFriends() {
        // Removes the signed-in user's own number from the contacts.
        contactList.removeAll { it.isCurrentUser }
        // Phones must be equal strings. A friend and a contact that both have "5551234" leave only
        // the friend row; "+15551234" would not match.
        contactList.removeAll { contact -> friends.find { it.friendPhone == contact.friendPhone } != null }

        // Names starting with a letter come first, then alphabetical
        val sortedContacts = contactList.sortedWith(NameFallbackComparator(LetterFirstComparator()))
        // Stores the sorted copy so that later searches filter in the same order.
        contactList = ArrayList(sortedContacts)

        friendsAdapter.updateFriends(friends, sortedContacts)

        loadingIndicator.visibility = View.GONE
        // The search box appears only after the first full load.
        cvSearch.visibility = View.VISIBLE
        rvFriends.visibility = View.VISIBLE
    }

    private fun shareGift() {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND

            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, giftDTO.message)

            // Assigning flags replaces any flags the intent already had.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Opens a chooser with no title, and giftRequestCode routes its result to
            // onActivityResult.
            startActivityForResult(Intent.createChooser(intent, null), giftRequestCode)
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
    }

    /**
     * Uses the wrapped comparator first and orders ties by friendName using String's natural,
     * case-sensitive order. For "bob" and "Carl", both start with a letter, so the result is a
     * tie; 'C' sorts before 'b', so Carl comes first. Elements must be FriendDTO because of the
     * casts.
     */
    private class NameFallbackComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val compare = this.comparator.compare(o1, o2)
            if (compare == 0)
                return compareValues((o1 as FriendDTO).friendName, (o2 as FriendDTO).friendName)

            return compare
        }
    }

    /**
     * Returns 0 for two names in the same group, which leaves the final order to
     * NameFallbackComparator.
     */
    private class LetterFirstComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Booleans compare false before true, so negating isLetter puts letter-initial names
            // first: "Anna" vs "2Pac" compares false with true and gives -1. An empty name counts
            // as not starting with a letter.
            return compareValues((o1 as FriendDTO).friendName.firstOrNull()?.isLetter() != true, (o2 as FriendDTO).friendName.firstOrNull()?.isLetter() != true)
        }
    }

    /**
     * Compares this row's phone with the signed-in user's profile phone. When there is no profile,
     * it compares with null.
     */
    private val FriendDTO.isCurrentUser: Boolean get() {
        return this.friendPhone == UserFacade.getInstance().user.profile?.phone
    }
}

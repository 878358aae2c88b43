/*
 * Shows a searchable two-section list of the user's friends and phone contacts, gated on the
 * READ_CONTACTS permission. Once the view exists, setupViews wires the adapter, search filter and
 * buttons, then checkContactsPermission either shows the empty state or starts
 * loadContactsAndFriends. That method issues two repository requests, and whichever callback finds
 * the other's loading flag already cleared calls refreshFriendsUi to prune, sort and display both
 * lists. The friends and contacts fields are shared state read by the search filter and the public
 * getters. Permission results re-run the check and record an analytics event.
 */
package friends.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.R
import app.analytics7.AnalyticsTracker
import app.databinding.SearchListBinding
import app.viewmodel.user.SavedUserViewModel
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.repositories.FriendsRepository
import app.friends.ui.FriendsAdapter
import ui.snackbar.CustomSnackbar
import java.util.Locale
import com.galvevo.food.presentation.BaseFragment

class FriendsFragment : Hilt_FriendsFragment() {

    private lateinit var binding: SearchListBinding
    private lateinit var friendsAdapter: FriendsAdapter
    private val viewModel: SavedUserViewModel by viewModels()
    private val friendsRepository = FriendsRepository.instance
    /**
     * Replaced whole on each successful fetch; the search filter and getFriendsList read it.
     */
    private var friends: List<FriendDTO> = listOf()
    /**
     * Mutable because refreshFriendsUi removes entries in place, so the filter and getContactsList
     * see the pruned list.
     */
    private var contacts = arrayListOf<FriendDTO>()
    /**
     * Set only by checkContactsPermission; selects which event trackPermissionEvent sends.
     */
    private var hasContactsPermission = false

    private fun loadContactsAndFriends() {
        binding.loadingIndicator.visibility = View.VISIBLE
        // Both callbacks capture these flags and each clears its own flag last. If contacts arrive
        // first, loadingFriends is still true and nothing refreshes; when friends arrive later
        // they see loadingContacts false and refresh.
        var loadingFriends = true
        var loadingContacts = true
        friendsRepository.getContacts(requireContext()) { savedContacts, error ->
            activity?.runOnUiThread {
                // Map saved contacts to friend entries
                if (savedContacts.isNotEmpty()) {
                    // Each saved contact becomes a SEND entry using its number and name; an empty
                    // result keeps the previous contacts.
                    contacts = ArrayList(savedContacts.map { FriendDTO(it.number, it.name, FriendDTO.FriendViewType.SEND) })
                }
                if (!loadingFriends) {
                    refreshFriendsUi()
                }
                error?.let {
                    // The snackbar needs the view's parent, so with no attached view the error is
                    // dropped.
                    val parent = view?.parent as? ViewGroup ?: return@let
                    // Retrying reruns the whole load, both requests included.
                    CustomSnackbar.make(parent, message = it.error.friendlyMessage, duration = 5000) {
                        loadContactsAndFriends()
                    }.show()
                }
                loadingContacts = false
            }
        }
        friendsRepository.fetchFriends { friendsDto, error ->
            if (friendsDto?.friends != null) {
                friends = friendsDto.friends!!
                // All fetched friends are forced to the SEND view type, whatever the server sent.
                friends.forEach { it.type = FriendDTO.FriendViewType.SEND }
                if (!loadingContacts) {
                    refreshFriendsUi()
                }
            }
            error?.let {
                val parent = view?.parent as? ViewGroup ?: return@let
                CustomSnackbar.make(parent, message = it.error.friendlyMessage, duration = 5000) {
                    loadContactsAndFriends()
                }.show()
            }
            loadingFriends = false
        }
    }

    private fun refreshFriendsUi() {
        // Remove the user's own number from the contacts
        viewModel.loadSavedUser {
           // The user's own phone is matched through isSamePhone, so a null user only removes
           // contacts whose phone is also null.
           contacts.removeAll { contact -> contact.isSamePhone(it)  }
        }
        // Remove friend contacts from the saved contacts list
        friends.forEach { friend ->
            val index = contacts.indexOfFirst { it.friendPhone == friend.friendPhone }
            if (index > -1) {
                contacts.removeAt(index)
            }
        }
        // Names starting with a letter sort first, since false orders before true, then by
        // case-sensitive name: "Bob", "#1", "alice" becomes "Bob", "alice", "#1".
        val sortedContacts = contacts.sortedWith(compareBy({ !it.friendName[0].isLetter() }, { it.friendName }))
        friendsAdapter.setSections(friends, sortedContacts)
        binding.loadingIndicator.visibility = View.GONE
        binding.resultsList.visibility = View.VISIBLE
        binding.cardView.visibility = View.VISIBLE
    }

    private fun checkContactsPermission() {
        // A missing context is treated the same as a denied permission.
        if (context == null || ContextCompat.checkSelfPermission(
                context as Context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            binding.emptyContainer.visibility = View.VISIBLE
            hasContactsPermission = false
        } else {
            hasContactsPermission = true
            binding.emptyContainer.visibility = View.GONE
            loadContactsAndFriends()
        }
    }

    private fun FriendDTO.isSamePhone(userDTO: UserDTO?) : Boolean {
        // A null user or profile yields null, which matches only a null friendPhone.
        return  friendPhone == userDTO?.profile?.phone
    }

    private fun setupViews() {
        friendsAdapter = FriendsAdapter(activity)
        friendsAdapter.setHeaders("Friends", "Contacts")
        friendsAdapter.setIcons(R.drawable.ic_friend_plus, R.drawable.ic_contact)
        binding.resultsList.adapter = friendsAdapter
        binding.searchInput.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Names are compared lowercased, but phones are matched against the raw query
                // text.
                val search = s.toString().lowercase(Locale.getDefault())

                val filteredFriends = friends.filter { it.friendName.lowercase(Locale.getDefault()).contains(search)
                        || it.friendPhone.contains(search) }
                val filteredContacts = contacts.filter{ it.friendName.lowercase(Locale.getDefault()).contains(search)
                        || it.friendPhone.contains(search) }

                if (filteredFriends.isEmpty() && filteredContacts.isEmpty()) {
                    binding.resultsList.visibility = View.GONE
                    // The empty-result container appears only when text is typed and nothing
                    // matches.
                    binding.contentContainer.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                } else {
                    binding.resultsList.visibility = View.VISIBLE
                    binding.contentContainer.visibility = View.GONE
                    friendsAdapter.setSections(filteredFriends, filteredContacts)
                }
            }
        })
        binding.submitButton.setOnClickListener {
            AnalyticsTracker.trackSimpleEvent("send_gift")
            // onRequestPermissionsResult ignores this request code and re-checks the permission on
            // any result.
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 100)
        }
        binding.countText.setOnClickListener {
            val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.black_text))
                .setShowTitle(true)
                .build()
            // Marks the app package as the referrer of the opened page.
            customTabsIntent.intent.putExtra(
                Intent.EXTRA_REFERRER,
                Uri.parse("android-app://" + requireContext().packageName)
            )
            customTabsIntent.launchUrl(requireContext(), Uri.parse("https://www.delivery.example/terms"))
        }
    }

    /**
     * Returns the live list, so callers see later pruning and reloads.
     */
    fun getContactsList(): ArrayList<FriendDTO> {
        return contacts
    }

    fun getFriendsList(): List<FriendDTO> {
        return friends
    }

    /**
     * Picks the event from the last recorded permission state, so call it after
     * checkContactsPermission.
     */
    fun trackPermissionEvent(source: String) {
        if (hasContactsPermission) {
            AnalyticsTracker.viewChooseFriend(source)
        } else {
            AnalyticsTracker.viewConnectContacts(source)
        }
    }

    // Fragment lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs before tracking so hasContactsPermission reflects the user's latest answer.
        checkContactsPermission()
        trackPermissionEvent("request_contacts_permission")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Must follow setupViews because the load callbacks use friendsAdapter.
        checkContactsPermission()
    }

    companion object

}

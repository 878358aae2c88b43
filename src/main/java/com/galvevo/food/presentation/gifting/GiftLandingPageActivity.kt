/*
 * Runs the gifting home screen. It checks the login state, inflates and wires the layout, fills a
 * friends strip from GiftMainViewModel, and shows a two-page feed pager (friends feed, public
 * feed) kept in step with a radio group. Toolbar badges come from FirestoreRepository counters.
 * Both feeds and the friend list reload on every resume through repository callbacks that post
 * into per-feed GiftFeedViewModel instances. The other screens are opened from click handlers and
 * listener callbacks. onCreate must finish bindContentView before onResume runs, because onResume
 * reads the lateinit view models it assigns.
 */
package com.galvevo.food.presentation.gifting

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import config.HelpSectionIds
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.order.GiftingSettingsDTO
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.GiftsRepository
import app.analytics7.AnalyticsTracker
import gifting.GiftActionListener
import com.galvevo.food.common.listeners.FeedActionListener
import listeners.FriendActionListener
import listeners.GiftTabListener
import app.gift.ui.FriendsAdapter
import com.galvevo.food.ui.gifting.fragment.GiftFeedMessageFragment
import com.galvevo.food.databinding.GiftLandingBinding
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.ui.friends.activity.AddFriendsActivity
import com.galvevo.food.ui.friends.activity.MyFriendsActivity
import com.galvevo.food.ui.gifting.activity.GiftRequestFriendActivity
import com.galvevo.food.ui.gifting.activity.MyGiftsActivity
import com.galvevo.food.presentation.help.HelpArticlesActivity
import app.viewmodel.GiftFeedViewModel
import com.galvevo.food.presentation.user.LoginActivity

class GiftLandingPageActivity : AppCompatActivity(), FeedActionListener, FriendActionListener, GiftTabListener, GiftActionListener {

    private lateinit var binding: GiftLandingBinding
    private lateinit var mainViewModel: GiftMainViewModel

    private lateinit var friendsAdapter: FriendsAdapter

    private lateinit var friendsFeedViewModel: GiftFeedViewModel
    private lateinit var friendsFeedFragment: GiftFeedMessageFragment

    private lateinit var publicFeedViewModel: GiftFeedViewModel
    private lateinit var publicFeedFragment: GiftFeedMessageFragment

    /**
     * Serves a fixed list of already-built fragments by position, so the activity keeps the same
     * instances it handed in and can compare them by identity in onAction.
     */
    class GiftFeedPagerAdapter(
            fa: FragmentActivity,
            pageFragments: List<Fragment>
    ) : FragmentStateAdapter(fa) {
        private val fragments: List<Fragment> = pageFragments

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments.get(position)
        }
    }

    /**
     * Starts the login screen when no user is logged in, and connects FirestoreRepository only
     * when one is. The screen view is tracked and the content is bound in both cases.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //If they haven't logged in, redirect to the login activity
        val userFacade = UserFacade.getInstance()
        if (!userFacade.isLoggedIn()) {
            redirectToLogin()
        } else {
            FirestoreRepository.instance.connect()
        }

        AnalyticsTracker.trackScreenView()
        bindContentView()
    }

    /**
     * Routes the two feed fragments' action buttons. RETRY uses reference identity (===) to find
     * which feed fragment asked, and reloads only that feed. A fragment that matches neither feed
     * is ignored.
     */
    override fun onAction(action: GiftActionListener.ActionType, fragment: Fragment) {
        when (action) {
            GiftActionListener.ActionType.ADD_FRIENDS -> {
                startAddFriends()
            }
            GiftActionListener.ActionType.RETRY -> {
                if (fragment === publicFeedFragment) {
                    loadPublicFeed()
                } else if (fragment === friendsFeedFragment) {
                    loadFriendsFeed()
                }
            }
        }
    }

    override fun onFriendSelected(friend: FriendDTO) {
        // Opening the send screen from a friend carries that friend, unlike the plain send button
        // in startSendGift. This putExtra overload only compiles if FriendDTO is Parcelable or
        // Serializable.
        val giftSendIntent = Intent(this, GiftSendActivity::class.java)
        giftSendIntent.putExtra("friend_data", friend)
        giftSendIntent.putExtra("source", "tap_friend_gifting_home")
        startActivity(giftSendIntent)
    }

    override fun onAddFriendsRequested() {
        startAddFriends()
    }

    override fun onFriendsRequested() {
        startMyFriends()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reloads on every return to the screen, so data changed in a launched activity shows up. This
     * depends on bindContentView having created mainViewModel and both feed view models.
     */
    override fun onResume() {
        super.onResume()

        loadPublicFeed()
        loadFriendsFeed()
        mainViewModel.loadFriends()
    }

    private fun bindContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_landing_page)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The main view model is scoped to the activity through ViewModelProvider. The two feed
        // view models below are built with their constructors, so each onCreate gets fresh ones.
        mainViewModel = ViewModelProvider(this).get(GiftMainViewModel::class.java)
        binding.setViewModel(mainViewModel)
        // A non-empty list fills the adapter and swaps the add-friend card for the list and "view
        // all". For example, 3 friends means the adapter gets 3 and the card is hidden. An empty
        // list reverses all three visibilities. friendsAdapter is assigned further down, but a
        // lifecycle-bound LiveData only delivers once the activity is started, which happens after
        // onCreate.
        mainViewModel.friends.observe(this, Observer { it: List<FriendDTO> ->
            if (!it.isEmpty()) {
                friendsAdapter.setFriends(it)
                findViewById<CardView>(R.id.cvAddFriend).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvMyFriends).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvViewAll).visibility = View.VISIBLE
            }
            else {
                findViewById<RecyclerView>(R.id.rvMyFriends).visibility = View.GONE
                findViewById<TextView>(R.id.tvViewAll).visibility = View.GONE
                findViewById<CardView>(R.id.cvAddFriend).visibility = View.VISIBLE
            }
        })

        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext())
        // Only a parsed showBetaLabel of true shows the beta label. A null settings object or a
        // false or null flag hides it.
        defaultSharedPreferences.getString("giftingSettings", "")?.let {
            val giftingSettings = Gson().fromJson<GiftingSettingsDTO>(it, GiftingSettingsDTO::class.java)
            if (giftingSettings?.showBetaLabel == true) {
                findViewById<TextView>(R.id.tvBetaLabel)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvBetaLabel)?.visibility = View.GONE
            }
        }

        friendsAdapter = FriendsAdapter(this)
        val rvFriends = findViewById<RecyclerView>(R.id.rvMyFriends)
        rvFriends.adapter = friendsAdapter

        friendsFeedViewModel = GiftFeedViewModel()
        // Both fragments get this activity as their listener, so their buttons come back through
        // onAction. The friends feed offers ADD_FRIENDS and the public feed offers RETRY.
        friendsFeedFragment = GiftFeedMessageFragment.newInstance(getString(R.string.empty_friends_feed), "Add friends", GiftActionListener.ActionType.ADD_FRIENDS, friendsFeedViewModel, this)

        publicFeedViewModel = GiftFeedViewModel()
        publicFeedFragment = GiftFeedMessageFragment.newInstance(getString(R.string.desc_error_unknown), "Retry", GiftActionListener.ActionType.RETRY, publicFeedViewModel, this)

        // Page 0 shows the friends feed, page 1 the public feed
        val giftFeedAdapter = GiftFeedPagerAdapter(this, listOf(friendsFeedFragment, publicFeedFragment))
        val giftFeedPager = findViewById<ViewPager2>(R.id.vpGiftsFeed)
        giftFeedPager.adapter = giftFeedAdapter
        // A limit of 2 keeps both pages alive, so each feed fragment exists even before it is
        // swiped to.
        giftFeedPager.offscreenPageLimit = 2
        // The screen opens on the public feed.
        giftFeedPager.setCurrentItem(1)
        giftFeedPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Checking a button here also fires the RadioGroup listener below, so a swipe logs
                // the same tap analytics event as a tap.
                findViewById<RadioGroup>(R.id.rgGiftFeedSwitch).check(if (position == 0) R.id.rbFriends else R.id.rbPublic)
            }
        })

        findViewById<RadioGroup>(R.id.rgGiftFeedSwitch).setOnCheckedChangeListener { _, id ->
            if (id == R.id.rbFriends) {
                giftFeedPager.setCurrentItem(0)
                AnalyticsTracker.FeedEvents.tapMyFriendsFeed()
            } else {
                giftFeedPager.setCurrentItem(1)
                AnalyticsTracker.FeedEvents.tapAllFeed()
            }
        }

        findViewById<ImageButton>(R.id.ibInfo).setOnClickListener {
            startHelpArticles()
        }

        findViewById<ConstraintLayout>(R.id.clGiftsContainer).setOnClickListener {
            AnalyticsTracker.tapGiftIconGiftingHome()
            startMyGifts()
        }

        findViewById<ConstraintLayout>(R.id.clFriendsContainer).setOnClickListener {
            AnalyticsTracker.tapFriendsIconGiftingHome()
            startMyFriends()
        }

        findViewById<CardView>(R.id.cvAddFriend).setOnClickListener {
            startAddFriends()
        }

        findViewById<LinearLayout>(R.id.buttonSendGift).setOnClickListener {
            startSendGift()
        }

        findViewById<LinearLayout>(R.id.buttonRequestGift).setOnClickListener {
            startRequestGift()
        }

        findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            startMyFriends()
        }

        // A badge is hidden for a count of 0 or less and shown otherwise, with the count as its
        // text. For example, 3 pending invites shows a visible "3".
        FirestoreRepository.instance.numInvites.observe(this, Observer {
            findViewById<TextView>(R.id.tvFriendsBadge).visibility = if (it > 0) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvFriendsBadge).text = it.toString()
        })

        FirestoreRepository.instance.numGifts.observe(this, Observer {
            findViewById<TextView>(R.id.tvGiftsBadge).visibility = if (it > 0) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvGiftsBadge).text = it.toString()
        })
    }

    /**
     * Sets loading to true, then the callback posts items, then error, then loading false.
     * postValue allows the callback to run on any thread, and each LiveData delivers its latest
     * value on the main thread.
     */
    private fun loadPublicFeed() {
        publicFeedViewModel.loading.postValue(true)
        GiftsRepository.instance.getGiftPublicFeed { giftFeed, error ->
            publicFeedViewModel.items.postValue(giftFeed)
            publicFeedViewModel.error.postValue(error)
            publicFeedViewModel.loading.postValue(false)
        }
    }

    /**
     * Follows the same loading, items, error, loading sequence as loadPublicFeed, but uses the
     * user feed call and the friends-feed view model.
     */
    private fun loadFriendsFeed() {
        friendsFeedViewModel.loading.postValue(true)
        GiftsRepository.instance.getGiftUserFeed { giftFeed, error ->
            friendsFeedViewModel.items.postValue(giftFeed)
            friendsFeedViewModel.error.postValue(error)
            friendsFeedViewModel.loading.postValue(false)
        }
    }

    private fun redirectToLogin() {
        // This is the activity's own launch intent, and addFlags changes that same object.
        val intent = intent
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The launch intent is wrapped as a one-shot PendingIntent with request code 0 and passed
        // to the login screen under "onsuccess". FLAG_CANCEL_CURRENT cancels any earlier matching
        // pending intent before this one is made.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT)

        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("source", "Gift Landing")
        loginIntent.putExtra("onsuccess", pendingIntent)
        startActivity(loginIntent)
    }

    private fun startHelpArticles() {
        AnalyticsTracker.HelpEvents.openHelp("gifting_home_screen")
        val helpArticlesIntent = Intent(this, HelpArticlesActivity::class.java)
        // The section id is sent as a string through toString() on HelpSectionIds.GIFTS.
        helpArticlesIntent.putExtra("help_section_id", HelpSectionIds.GIFTS.toString())
        helpArticlesIntent.putExtra("help_section_name", "gifts")
        startActivity(helpArticlesIntent)
    }

    private fun startMyFriends() {
        // This runs from the friends icon, "view all" and onFriendsRequested. For the friends
        // icon, the click handler has already logged tapFriendsIconGiftingHome before this event.
        AnalyticsTracker.trackSimpleEvent("tap_friends_icon_gifting_home")
        startActivity(Intent(this, MyFriendsActivity::class.java))
    }

    private fun startMyGifts() {
        startActivity(Intent(this, MyGiftsActivity::class.java))
    }

    /**
     * This is reached from the add-friend card, the friends feed's ADD_FRIENDS action and
     * onAddFriendsRequested. Each path tags the source as the gifting home screen.
     */
    private fun startAddFriends() {
        AnalyticsTracker.trackSimpleEvent("tap_add_friends")
        val intent = Intent(this, AddFriendsActivity::class.java)
        intent.putExtra("source", "gifting_home_screen")
        startActivity(intent)
    }

    private fun startRequestGift() {
        AnalyticsTracker.tapRequestGiftHome()
        val intent = Intent(this, GiftRequestFriendActivity::class.java)
        intent.putExtra("source", "gifting_home_screen")
        startActivity(intent)
    }

    /**
     * Opens the send screen with no friend chosen, only a source extra.
     */
    private fun startSendGift() {
        AnalyticsTracker.tapSendGiftButton("gifting_home_screen")
        val giftSendIntent = Intent(this, GiftSendActivity::class.java)
        giftSendIntent.putExtra("source", "gifting_home_screen")
        startActivity(giftSendIntent)
    }
}

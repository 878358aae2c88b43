/*
 * A gifting home screen that shows a friend list, gift and invite badge counts, two feed pages in
 * a ViewPager2 and shortcut buttons that open other gifting and friends activities. onCreateView
 * builds the binding, adapters, observers and tabs, then asks SocialViewModel for the signed-in
 * state and either loads friends and both feeds or swaps in a login prompt. A deep-link path from
 * the arguments is kept in giftsViewModel.searchQuery until handlePendingDeepLink consumes it,
 * either when connectivity reports up or on return from sign-in. That return is detected in
 * onResume through the notificationsEnabled flag, which openAccountValidation sets. The
 * isConnected field, written only by the connectivity observer, gates the navigation methods.
 */
package com.galvevo.food.ui.gifting.fragment

import app.gift.ui.FriendsAdapter
import app.analytics7.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import com.galvevo.food.ui.friends.activity.AddFriendsActivity
import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity
import com.galvevo.food.ui.friends.activity.MyFriendsActivity
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity
import com.galvevo.food.ui.gifting.activity.GiftRequestFriendActivity
import com.galvevo.food.presentation.gifting.GiftSendActivity
import com.galvevo.food.ui.gifting.activity.MyGiftsActivity
import config.HelpSectionIds
import app.databinding.ViewPagerListBinding
import feedback.ContentFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import listeners.FriendActionListener
import gifting.GiftActionListener
import listeners.GiftTabListener
import profile.ProfileViewModel
import app.viewmodel.SocialViewModel

/**
 * Main gifting landing screen, showing friends, gift shortcuts and the two gift feed tabs.
 */
class GiftsFragment :
    GiftingBaseFragment(),
    FriendActionListener,
    GiftTabListener,
    GiftActionListener {

    /**
     * Set in onCreateView before any other method reads it, so every later view access goes
     * through this binding.
     */
    private lateinit var binding: ViewPagerListBinding
    private lateinit var friendsAdapter: FriendsAdapter
    /**
     * The two feed pages are kept here so that onAction can tell which page raised a callback by
     * comparing against these references.
     */
    private var addFriendsTab: GiftFeedMessageFragment? = null
    private var retryTab: GiftFeedMessageFragment? = null

    private val giftsViewModel: SocialViewModel by viewModels()
    private val homeViewModel: ProfileViewModel by activityViewModels()

    /**
     * Stays false until the connectivity LiveData first emits, so navigation methods return early
     * until then.
     */
    private var isConnected = false

    /**
     * Hands ViewPager2 the prebuilt page fragments by index, so createFragment returns the same
     * instance for a position instead of a fresh one; the page count equals the list size.
     */
    class TabPagerAdapter(
        fragmentActivity: FragmentActivity,
        private val pageFragments: List<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {

        override fun createFragment(position: Int): Fragment = pageFragments[position]
        override fun getItemCount(): Int = pageFragments.size
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates layout binding for the two-tab gifting content host.
        binding = ViewPagerListBinding.inflate(inflater, container, false)
        // The view model must be on the binding before setupContent, because the observers read
        // binding.viewModel and would skip registration if it were still null.
        binding.viewModel = giftsViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Runs before setupContent so that searchQuery is already filled when the connectivity
        // observer first calls handlePendingDeepLink.
        handleArguments()
        setupContent()
        setupTabs()
        giftsViewModel.collectSignedIn { isSignedIn ->
            if (isSignedIn) {
                binding.viewModel?.loadFriends()
                binding.viewModel?.loadGiftPublicFeed()
                binding.viewModel?.loadGiftUserFeed()
            } else {
                showLoginPrompt()
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes content after returning from sign-in and replays the pending deep link.
        homeViewModel.loadUser()
        // The reload and deep-link replay run only after openAccountValidation has set
        // notificationsEnabled, meaning the user is coming back from sign-in; clearing the flag
        // first keeps later resumes from repeating them.
        giftsViewModel.collectSignedIn { isSignedIn ->
            if (!isSignedIn) {
                AnalyticsTracker.trackTypedEvent("logged_out", "view_gifts_tab")
            } else {
                if (giftsViewModel.notificationsEnabled) {
                    giftsViewModel.notificationsEnabled = false
                    binding.viewModel?.loadFriends()
                    binding.viewModel?.loadGiftPublicFeed()
                    binding.viewModel?.loadGiftUserFeed()
                    // inviteCode holds the path only when the arguments marked it as a deep link,
                    // so this restores the query that the connectivity path may already have
                    // cleared, then drops the copy so it replays once.
                    giftsViewModel.searchQuery = giftsViewModel.inviteCode
                    giftsViewModel.inviteCode = null
                    handlePendingDeepLink(true)
                }
                AnalyticsTracker.trackTypedEvent("logged_in", "view_gifts_tab")
            }
        }
    }

    /**
     * Dropping the tab references makes setupTabs build fresh page fragments for the next view
     * instead of reusing ones tied to the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addFriendsTab = null
        retryTab = null
    }

    /**
     * Stores the deep-link path from the arguments so the fragment can open the intended
     * destination once the sign-in state is known.
     */
    private fun handleArguments() {
        // The keys are removed from the bundle so that a recreated view reading the same arguments
        // does not apply the path again; a missing key sets searchQuery to null.
        arguments?.let { args ->
            val path = args.getString("snackme_path")
            giftsViewModel.searchQuery = path
            args.remove("snackme_path")
            if (args.containsKey("from_deep_link")) {
                giftsViewModel.inviteCode = path
                args.remove("from_deep_link")
            }
        }
    }

    /**
     * Opens the pending deep-link destination once; screens that need an account open only when
     * the user is signed in, while gift and invite acceptance always open.
     */
    private fun handlePendingDeepLink(isSignedIn: Boolean) {
        // Example: query "friends" while signed out opens nothing but is still cleared below, so
        // it is dropped; "gift_accept" opens whatever the sign-in state; any unknown value is just
        // cleared.
        if (giftsViewModel.searchQuery == null) return
        if (isSignedIn) {
            when (giftsViewModel.searchQuery) {
                "types" -> openSendGift()
                "friends" -> openMyFriends()
                "gifts" -> openMyGifts()
                "request" -> openGiftRequest()
            }
        }
        when (giftsViewModel.searchQuery) {
            "gift_accept" -> startActivity(Intent(activity, GiftAcceptanceActivity::class.java))
            "friend_accept" -> startActivity(Intent(activity, InviteAcceptanceActivity::class.java))
        }
        giftsViewModel.searchQuery = null
    }

    /**
     * setupFriendsList must come first because observeFriends calls friendsAdapter.setFriends, and
     * the lateinit adapter would throw if it were not yet set.
     */
    private fun setupContent() {
        setupFriendsList()
        setupObservers()
        bindClickListeners()
    }

    private fun setupObservers() {
        launchBadgeCounters()
        observeFriends()
        observeConnectivity()
        observeViewModel()
    }

    /**
     * Synchronizes the gifting toolbar badges with ViewModel state for gifts and invites.
     */
    private fun launchBadgeCounters() {
        // The emptyState binding serves as the toolbar here; both collectors run in the view
        // lifecycle scope, so they stop when the view is destroyed.
        val toolbar = binding.emptyState
        viewLifecycleOwner.lifecycleScope.launch {
            giftsViewModel.numInvitesFlow.collectLatest { invites ->
                if (invites > 0) {
                    toolbar.invitesBadge.visibility = View.VISIBLE
                    toolbar.invitesBadge.text = invites.toString()
                    toolbar.invitesIcon.visibility = View.GONE
                } else {
                    toolbar.invitesBadge.visibility = View.GONE
                    toolbar.invitesIcon.visibility = View.VISIBLE
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            giftsViewModel.giftsFlow.collectLatest { gifts ->
                if (gifts > 0) {
                    toolbar.giftsBadge.visibility = View.VISIBLE
                    toolbar.giftsIcon.visibility = View.GONE
                    toolbar.giftsBadge.text = gifts.toString()
                } else {
                    toolbar.giftsBadge.visibility = View.GONE
                    toolbar.giftsIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun observeViewModel() {
        // The activity-scoped homeViewModel drives the header and loading container, and the
        // fragment's own view model drives the tab row and the content area.
        homeViewModel.signedInVisibility.observe(viewLifecycleOwner) { visibility ->
            bindHeaderVisibility(visibility)
        }
        homeViewModel.signedOutVisibility.observe(viewLifecycleOwner) { visibility ->
            bindLoadingVisibility(visibility)
        }
        binding.viewModel?.placeholderVisibility?.observe(viewLifecycleOwner) { visibility ->
            bindTabVisibility(visibility)
        }
        binding.viewModel?.contentVisibility?.observe(viewLifecycleOwner) { visibility ->
            bindListVisibility(visibility)
        }
    }

    /**
     * Tracks connectivity changes and, while connected, opens the pending deep-link destination
     * for the current sign-in state.
     */
    private fun observeConnectivity() {
        // Each emission updates isConnected and, while up, retries the pending path; once
        // handlePendingDeepLink has cleared searchQuery, later emissions open nothing.
        SettingsRepository.instance.isConnected.observe(viewLifecycleOwner) { isUp ->
            isConnected = isUp
            giftsViewModel.collectSignedIn { isSignedIn ->
                if (isConnected) {
                    handlePendingDeepLink(isSignedIn)
                }
            }
        }
    }

    private fun observeFriends() {
        binding.viewModel?.friendsList?.observe(viewLifecycleOwner) { friends ->
            // Toggles between the empty-state card and the populated friend list so the layout
            // matches whether the user already has connected friends.
            if ((friends as List<FriendDTO>).isNotEmpty()) {
                friendsAdapter.setFriends(friends)
                binding.listView.visibility = View.VISIBLE
                binding.emptyText.visibility = View.VISIBLE
                binding.filterCard.visibility = View.GONE
            } else {
                binding.listView.visibility = View.GONE
                binding.emptyText.visibility = View.GONE
                binding.filterCard.visibility = View.VISIBLE
            }
        }
    }

    private fun setupFriendsList() {
        // The adapter gets this fragment as its FriendActionListener, so friend taps arrive in
        // onFriendSelected, onAddFriendsRequested and onFriendsRequested.
        friendsAdapter = FriendsAdapter(this)
        binding.listView.adapter = friendsAdapter
    }

    private fun setupTabs() {
        // The tab fragments live in fields of this fragment; onDestroyView clears them, so each
        // new view builds new instances.
        if (addFriendsTab == null) {
            // Page 0 shows the public feed and answers with ADD_FRIENDS; page 1 below shows the
            // user feed and answers with RETRY.
            addFriendsTab = GiftFeedMessageFragment.newInstance(
                getString(R.string.gifting_no_gift_title),
                "Add friends",
                GiftActionListener.ActionType.ADD_FRIENDS,
                giftsViewModel.giftPublicFeed,
                this
            )
        }
        if (retryTab == null) {
            retryTab = GiftFeedMessageFragment.newInstance(
                getString(R.string.gifting_error_loading_gifts),
                "Retry",
                GiftActionListener.ActionType.RETRY,
                giftsViewModel.giftUserFeed,
                this
            )
        }
        // Builds the two-page tabbed feed.
        val pages = listOf(addFriendsTab!!, retryTab!!)
        val adapter = TabPagerAdapter(requireActivity(), pages)
        binding.pager.adapter = adapter
        // Keeps both tab fragments alive and starts on the second page.
        binding.pager.offscreenPageLimit = 2
        // This jump happens before the page-change callback is registered, so the initial typeface
        // for page 1 is set directly at the end of setupTabs.
        binding.pager.setCurrentItem(1, false)

        val rubikDemi = ResourcesCompat.getFont(requireContext(), R.font.rubikdemi)
        val rubikMedium = ResourcesCompat.getFont(requireContext(), R.font.rubikmedium)

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            /**
             * @param position Pager index selected by the tab interaction or swipe.
             */
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the tab indicator styling synchronized with the active page in
                // both directions.
                if (position == 0) {
                    // Changing the checked radio fires the group listener below, so a swipe also
                    // moves the pager to the page it is already on and logs the matching tap
                    // event.
                    binding.optionGroup.check(R.id.mine_option_radio)
                    binding.mineOptionRadio.typeface = rubikDemi
                    binding.allOptionRadio.typeface = rubikMedium
                } else {
                    binding.optionGroup.check(R.id.all_option_radio)
                    binding.mineOptionRadio.typeface = rubikMedium
                    binding.allOptionRadio.typeface = rubikDemi
                }
            }
        })

        // Mapping: mine_option_radio selects page 0 and all_option_radio selects page 1, each with
        // its own analytics event.
        binding.optionGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.mine_option_radio) {
                binding.pager.setCurrentItem(0)
                binding.mineOptionRadio.typeface = rubikDemi
                binding.allOptionRadio.typeface = rubikMedium
                AnalyticsTracker.FeedEvents.tapMyFriendsFeed()
            } else {
                binding.pager.setCurrentItem(1)
                binding.mineOptionRadio.typeface = rubikMedium
                binding.allOptionRadio.typeface = rubikDemi
                AnalyticsTracker.FeedEvents.tapAllFeed()
            }
        }
        // Gives page 1, which setCurrentItem already selected, its bold typeface, since the
        // callback was not registered in time to do it.
        binding.allOptionRadio.typeface = rubikDemi
    }

    /**
     * Presents the signed-out gifting state when no valid session is available so the user has one
     * clear action to re-authenticate before accessing gifting flows.
     */
    private fun showLoginPrompt() {
        // The content view is passed only as the parent for layout parameters; attachToRoot is
        // false, so the button joins the layout only through ContentFragment.
        val actionList = ArrayList<MaterialButton>()
        val loginBtn = layoutInflater.inflate(
            R.layout.vw_round_button,
            requireActivity().findViewById(android.R.id.content),
            false
        ) as MaterialButton
        loginBtn.text = String.format("%s", "Login")
        loginBtn.setOnClickListener { openAccountValidation() }
        actionList.add(loginBtn)

        // Embeds a generic restricted-state message when signed-out users cannot participate in
        // gifting.
        val fragment = ContentFragment.create(
            ContentFragment.Orientation.VERTICAL,
            R.drawable.userprofile,
            null,
            getString(R.string.restricted_member_empty_title),
            getString(R.string.restricted_member_empty_subtitle),
            actionList
        )
        // commitAllowingStateLoss lets the swap happen even if the signed-in callback arrives
        // after the state has been saved, at the cost of that change not being restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * The flag is set after launching sign-in so that onResume, on return, reloads the data and
     * replays any deep link saved in inviteCode.
     */
    private fun openAccountValidation() {
        val intent = Intent(context, AccountValidationActivity::class.java)
        intent.putExtra("source", "landing")
        intent.putExtra("skip_signon", false)
        startActivity(intent)
        giftsViewModel.notificationsEnabled = true
    }

    private fun openHelp() {
        // Logs the help event with this screen as its source, then opens the help articles screen
        // on the gifts section.
        AnalyticsTracker.HelpEvents.openHelp("gifting_home_screen")
        val intent = Intent(requireContext(), HelpArticlesActivity::class.java)
        intent.putExtra(
            "help_section_id",
            HelpSectionIds.GIFTS.toString()
        )

        intent.putExtra(
            "help_section_name",
            "gifts"
        )
        startActivity(intent)
    }

    private fun bindClickListeners() {
        // In the emptyState toolbar, mIcon goes back, mCuisinesBtn opens My Gifts and mTitle opens
        // My Friends, each of the last two with its own analytics event.
        binding.emptyState.mIcon.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.filterCard.setOnClickListener { openAddFriends() }
        binding.emptyState.mCuisinesBtn.setOnClickListener {
            AnalyticsTracker.tapGiftIconGiftingHome()
            openMyGifts()
        }
        binding.emptyState.mTitle.setOnClickListener {
            AnalyticsTracker.tapFriendsIconGiftingHome()
            openMyFriends()
        }
        binding.secondaryButton.setOnClickListener { openSendGift() }
        binding.primaryButton.setOnClickListener { openGiftRequest() }
        binding.emptyText.setOnClickListener { openMyFriends() }
        binding.summaryCard.setOnClickListener { openHelp() }
        // The friends error is read at tap time, before the signed-in callback runs; a null error
        // or a non-shutout error allows the retry.
        binding.tertiaryButton.setOnClickListener {
            // Retries loading unless the last error marks the user as shut out.
            val e: ErrorResponseDTO? = giftsViewModel.friendsError.value
            giftsViewModel.collectSignedIn { isSignedIn ->
                if (e?.error?.isShutout() != true) {
                    if (isSignedIn) {
                        binding.viewModel?.loadFriends()
                        binding.viewModel?.loadGiftPublicFeed()
                        binding.viewModel?.loadGiftUserFeed()
                    } else {
                        showLoginPrompt()
                    }
                }
            }
        }
    }

    private fun bindHeaderVisibility(visibility: Int) {
        binding.emptyContainer.visibility = visibility
    }

    private fun bindLoadingVisibility(visibility: Int) {
        // Looked up through the root view rather than the binding; when the view is already gone,
        // the safe calls make this a no-op.
        view?.findViewById<View>(R.id.loading_container)?.visibility = visibility
    }

    private fun bindTabVisibility(visibility: Int) {
        binding.optionsRow.visibility = visibility
        // Both visibility binders hide the progress bar once their area becomes visible; neither
        // shows it again.
        if (visibility == View.VISIBLE) binding.progressBar.visibility = View.GONE
    }

    private fun bindListVisibility(visibility: Int) {
        binding.scrollView.visibility = visibility
        binding.actionRow.visibility = visibility
        binding.summaryCard.visibility = visibility
        if (visibility == View.VISIBLE) binding.progressBar.visibility = View.GONE
    }

    override fun onAddFriendsRequested() {
        openAddFriends()
    }

    override fun onFriendsRequested() {
        openMyFriends()
    }

    /**
     * RETRY works out which feed to reload from the page that sent it: retryTab reloads the user
     * feed and addFriendsTab reloads the public feed.
     */
    override fun onAction(actionType: GiftActionListener.ActionType, fragment: Fragment) {
        when (actionType) {
            GiftActionListener.ActionType.RETRY -> {
                if (fragment == retryTab) {
                    binding.viewModel?.loadGiftUserFeed()
                } else if (fragment == addFriendsTab) {
                    binding.viewModel?.loadGiftPublicFeed()
                }
            }

            GiftActionListener.ActionType.ADD_FRIENDS -> {
                openAddFriends()
            }
        }
    }

    /**
     * @param friend Friend to send a gift to.
     */
    override fun onFriendSelected(friend: FriendDTO) {
        // Taps are ignored while offline or detached; the friend travels to GiftSendActivity as an
        // intent extra next to the source tag.
        if (!isConnected || !isAdded) return
        val intent = Intent(requireActivity(), GiftSendActivity::class.java)
        intent.putExtra("friend_data", friend)
        intent.putExtra("source", "tap_friend_gifting_home")
        startActivity(intent)
    }

    private fun openAddFriends() {
        // Add Friends and My Friends both need connectivity and an attached fragment, and each
        // logs its analytics event only after passing those checks.
        if (!isConnected || !isAdded) return
        AnalyticsTracker.trackSimpleEvent("tap_add_friends")
        val intent = Intent(requireActivity(), AddFriendsActivity::class.java)
        intent.putExtra("source", "gifting_home_screen")
        startActivity(intent)
    }

    private fun openMyFriends() {
        if (!isConnected || !isAdded) return
        AnalyticsTracker.trackSimpleEvent("tap_friends_icon_gifting_home")
        startActivity(Intent(requireActivity(), MyFriendsActivity::class.java))
    }

    private fun openMyGifts() {
        // My Gifts, Gift Request and Send Gift check connectivity only before launching, and they
        // are also the targets of the signed-in deep-link paths.
        if (!isConnected) return
        startActivity(Intent(requireActivity(), MyGiftsActivity::class.java))
    }

    private fun openGiftRequest() {
        if (!isConnected) return
        AnalyticsTracker.tapRequestGiftHome()
        val intent = Intent(requireActivity(), GiftRequestFriendActivity::class.java)
        intent.putExtra("source", "gifting_home_screen")
        startActivity(intent)
    }

    private fun openSendGift() {
        if (!isConnected) return
        AnalyticsTracker.tapSendGiftButton("gifting_home_screen")
        val intent = Intent(requireActivity(), GiftSendActivity::class.java)
        intent.putExtra("source", "gifting_home_screen")
        startActivity(intent)
    }
}

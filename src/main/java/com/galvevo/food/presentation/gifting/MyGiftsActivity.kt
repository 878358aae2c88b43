/*
 * Shows a two-tab screen of received and sent gift lists and sends each action those lists report
 * on to the matching screen. Both list fragments are built with this activity as their listener
 * and handed to a ViewPager2 adapter, and TabLayoutMediator titles each tab by position from
 * tabTitles. The lists report each load through onGiftsLoaded, which swaps the tabs and pager for
 * an error card or back. The retry button and onResume both reload every GiftListFragment in the
 * fragment manager, and setupViewPager needs setContentView to have run first.
 */
package com.galvevo.food.presentation.gifting

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galvevo.food.BuildConfig
import com.galvevo.food.R
import app.analytics7.AnalyticsTracker
import com.galvevo.food.common.callbacks.DismissListener
import com.galvevo.food.common.callbacks.DismissListener.NavigationAction
import com.galvevo.food.common.callbacks.GiftActionListener
import com.galvevo.food.common.callbacks.GiftActionListener.GiftAction
import com.galvevo.food.common.callbacks.GiftListListener
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.presentation.friends.AddFriendsActivity
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import kotlinx.android.synthetic.main.activity_my_gifts.*

class MyGiftsActivity: AppCompatActivity(), GiftActionListener, DismissListener, GiftListListener {

    // onGiftsLoaded shows the error card only for an error whose code equals this string; any
    // other error, or none, hides the card.
    private val errorCode = "553"

    // Page fragment references
    private var receivedFragment = GiftListFragment.create(GiftList.GiftType.RECEIVED, this)
    // Both fragments are built when the activity object is constructed, before onCreate. Their
    // order in setupViewPager makes page 0 Received and page 1 Sent, which tabTitles and
    // PageChangeTracker rely on.
    private var sentFragment = GiftListFragment.create(GiftList.GiftType.SENT, this)
    // Indexed by page position in the same order as the fragment list, so a third page with no
    // title here would throw in onConfigureTab.
    private val tabTitles = listOf("Received", "Sent")

    private fun setupViewPager() {
        vpGifts.adapter = GiftsPagerAdapter(this, listOf(receivedFragment, sentFragment))
        // With only two pages, a limit of 2 keeps both fragments alive whichever one is showing,
        // so both lists load without waiting for a swipe.
        vpGifts.offscreenPageLimit = 2
        vpGifts.registerOnPageChangeCallback(PageChangeTracker())

        TabLayoutMediator(tabLayoutGifts, vpGifts, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                //Add text for the tab
                tab.text = tabTitles[position]
            }
        })
            .attach()

        buttonRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reloads every GiftListFragment the manager holds, not only the two fields; once
                // a load reports no matching error, onGiftsLoaded hides the card again.
                supportFragmentManager.fragments.filterIsInstance<GiftListFragment>().forEach { it.reload() }
            }
        })
    }

    // Returns the prebuilt instances instead of creating new fragments, and the page count follows
    // the list size.
    class GiftsPagerAdapter(fa: FragmentActivity, private val pageFragments: List<GiftListFragment>) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = pageFragments.size

        override fun createFragment(position: Int): Fragment {
            return pageFragments[position]
        }
    }

    private class PageChangeTracker : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            var pageName = "my_gifts_received"

            // Only position 0 is logged as received; every other position counts as sent.
            if (position != 0) {
                pageName = "my_gifts_sent"
            }

            AnalyticsTracker.viewMyGifts(pageName)
        }
    }

    private fun startGiftBack(gift: GiftDTO) {
        AnalyticsTracker.tapGiftBackMyGifts()
        val intent = Intent(this, GiftSendActivity::class.java)
        // Gifting back goes to the original sender, whose phone and name become a FriendDTO in
        // SEND view type.
        intent.putExtra(
            "friend_data",
            FriendDTO(gift.senderPhone, gift.senderName, FriendDTO.FriendViewType.SEND)
        )
        intent.putExtra("source", "tap_giftback_my_gifts")
        startActivity(intent)
    }

    private fun openHelp() {
        AnalyticsTracker.HelpEvents.openHelp("my_gifts")
        val intent = Intent(this, HelpArticlesActivity::class.java)
        // The help section id is turned into a Long and then passed on as a string extra.
        intent.putExtra("help_section_id", "${BuildConfig.HelpSectionId.toLong()}")
        startActivity(intent)
    }

    private fun shareGift(gift: GiftDTO) {
        AnalyticsTracker.tapResendMyGifts()
        val shareintent = Intent()
        shareintent.action = Intent.ACTION_SEND
        shareintent.type = "text/plain"
        // The sharing text and a space go before the link, so "Enjoy!" with link L gives "Enjoy!
        // L". If the message or its sharing text is null, only the link is sent.
        shareintent.putExtra(Intent.EXTRA_TEXT, (gift.senderMessage?.sharingMessage?.let { "$it " } ?: "") + gift.shareLink)
        shareintent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(Intent.createChooser(shareintent, "Share Acme Eats gift"))
    }

    // Dismiss listener Callback

    override fun onNavigationAction(action: NavigationAction) {
        when (action) {
            NavigationAction.ADD_FRIENDS -> startActivity(Intent(this, AddFriendsActivity::class.java))
            NavigationAction.SEND_GIFTS -> {
                AnalyticsTracker.tapSendGiftButton("my_gifts")
                val intent = Intent(this, GiftSendActivity::class.java)
                intent.putExtra("source", "my_gifts")
                startActivity(intent)
            }
            NavigationAction.ORDER_FOOD -> {
                AnalyticsTracker.tapOrderFoodMyGifts()
                startActivity(LandingPageActivity.newIntent(this))
                // Finishing removes this screen from the back stack, so Back on the landing page
                // won't return here.
                finish()
            }
        }
    }

    // Gift action Callback

    override fun onGiftAction(gift: GiftDTO, action: GiftAction) {
        when (action) {
            GiftAction.DETAILS -> {
                AnalyticsTracker.tapGiftDetailsMyGifts()

                val intent = Intent(this, GiftDetailsActivity::class.java)
                // DETAILS passes the gift id under "gift". ACCEPT passes it as a string under
                // "gift_id", and RECEIPT passes the whole GiftDTO under "gift", so each target
                // screen reads a different key or type.
                intent.putExtra("gift", gift.id)
                startActivity(intent)
            }
            GiftAction.GIFTBACK -> startGiftBack(gift)
            GiftAction.ACCEPT -> {
                AnalyticsTracker.tapViewAcceptMyGifts()
                val i = Intent(this, GiftAcceptanceActivity::class.java)
                i.putExtra("gift_id", "${gift.id}")
                i.putExtra("source", "gifting_home_screen")
                startActivity(i)
            }
            GiftAction.SHARE -> shareGift(gift)
            GiftAction.RECEIPT -> {

                val intent = Intent(this, GiftReceiptActivity::class.java)
                intent.putExtra("gift", gift)

                startActivity(intent)
            }
        }
    }

    override fun onGiftsLoaded(gifts: List<GiftDTO>?, error: ErrorResponseDTO?) {
        // Both pages report here, so a success from one page after a matching error from the other
        // brings the tabs back.
        if (error != null && error.error.errorCode == errorCode) {
            //Show error
            if (cvError.visibility != View.VISIBLE) {
                tabLayoutGifts.visibility = View.GONE
                vpGifts.visibility = View.GONE
                cvError.visibility = View.VISIBLE
            }
        } else if (cvError.visibility != View.GONE) {
            //Remove error banner
            tabLayoutGifts.visibility = View.VISIBLE
            vpGifts.visibility = View.VISIBLE
            cvError.visibility = View.GONE
        }
    }

    override fun showTermsAndConditions() {
        wvTAndC.visibility = View.VISIBLE
        // The WebView is shown while the terms page loads and stays visible once loading
        // finishes; a plain client keeps the page and its links in it.
        wvTAndC.webViewClient = WebViewClient()
        wvTAndC.loadUrl("https://acme-eats.example/terms")
    }

    override fun onBackPressed() {
        // Back first steps from Sent to Received, and only on page 0 does the default back
        // behaviour close the screen.
        if (vpGifts.currentItem == 0) {
            super.onBackPressed()
        } else {
            vpGifts.currentItem = vpGifts.currentItem - 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_gifts)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Shown gift notifications are cleared every time this screen is created, before the pager
        // is set up.
        FirestoreRepository.getInstance().clearGiftNotifications() //Clear shown gift notifications
        setupViewPager()
    }

    // Options menu

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)

        // The menu may be null, so the lookup and the title change are skipped then, while true is
        // still returned.
        val help = menu?.findItem(R.id.action_help)

        help?.title = "How to use gifts"

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.action_help -> {
                openHelp()
                true
            }
            android.R.id.home -> {
                // The toolbar's up arrow goes through the same path, so on Sent it also steps back
                // a page first.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first start and on every return to the foreground, so both lists refresh
        // after coming back from sending, accepting or other screens.
        supportFragmentManager.fragments.filterIsInstance<GiftListFragment>().forEach { it.reload() }
    }

}

package com.galvevo.food.ui.gifting.activity

import gifting.CloseListener
import gifting.GiftActionListener2
import gifting.GiftsRefreshListener
import app.analytics7.AnalyticsTracker
import app.databinding.TabScreenBinding
import config.DebugFlags
import app.gift.ui.GiftListAdapter2
import gifting.GiftsFragment2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.gifting.GiftSendActivity
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.ui.friends.activity.AddFriendsActivity

class MyGiftsActivity : Hilt_MyGiftsActivity(), GiftActionListener2, CloseListener, GiftsRefreshListener {

    /**
     * The activity keeps these two instances and hands them to the pager; loadGifts() reloads the
     * gift fragments that the fragment manager currently holds.
     */
    private val receivedGifts = GiftsFragment2.newInstance(GiftListAdapter2.GiftViewType.RECEIVED)
    private val sentGifts = GiftsFragment2.newInstance(GiftListAdapter2.GiftViewType.SENT)
    private lateinit var binding: TabScreenBinding
    private val giftErrorCode = "553"

    /**
     * Configures the pager adapter, synchronizes tab UI changes with swipes,
     * and wires tab-button click handling.
     */
    private fun setupPager() {
        // List order fixes the page positions: 0 is received, 1 is sent. The tab buttons,
        // analytics names and back handling all depend on this order.
        val pages = listOf(receivedGifts, sentGifts)
        val adapter = GiftsPagerAdapter(this, pages)
        binding.pager.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive while either one is shown.
        binding.pager.offscreenPageLimit = 2

        val defaultTypeface = ResourcesCompat.getFont(this, R.font.product_sans)
        val checkedTypeface = ResourcesCompat.getFont(this, R.font.product_sans_bold)

        // The buttons change only in this callback, so swipes and tab clicks both end up in the
        // same checked state and typeface.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AnalyticsTracker.viewMyGifts(
                    if (position == 0) "my_gifts_received" else "my_gifts_sent"
                )

                // Position 0 maps to primaryButton and any other position to tertiaryButton,
                // matching the click handlers below.
                if (position == 0) {
                    binding.primaryButton.isChecked = true
                    binding.tertiaryButton.isChecked = false
                    binding.primaryButton.typeface = checkedTypeface
                    binding.tertiaryButton.typeface = defaultTypeface
                } else {
                    binding.primaryButton.isChecked = false
                    binding.tertiaryButton.isChecked = true
                    binding.primaryButton.typeface = defaultTypeface
                    binding.tertiaryButton.typeface = checkedTypeface
                }
            }
        })

        // Clicking the primary tab jumps the pager to the first page.
        binding.primaryButton.setOnClickListener {
            binding.pager.currentItem = 0
        }

        // Clicking the tertiary tab jumps the pager to the second page.
        binding.tertiaryButton.setOnClickListener {
            binding.pager.currentItem = 1
        }

        // Reloads both gift pages.
        binding.secondaryButton.setOnClickListener {
            loadGifts()
        }

    }

    /**
     * Reloads the gift data for both tabs.
     */
    private fun loadGifts() {
        supportFragmentManager.fragments.filterIsInstance<GiftsFragment2>().forEach { it.loadGifts() }
    }

    /**
     * Opens the gift-sending flow prefilled with the sender of the supplied gift.
     */
    private fun openGiftBack(gift: GiftDTO) {
        AnalyticsTracker.tapGiftBackMyGifts()
        val sendActivity = Intent(
            this,
            GiftSendActivity::class.java
        )

        sendActivity.putExtra(
            "friend_data",
            FriendDTO(
                gift.senderPhone,
                gift.senderName,
                FriendDTO.FriendViewType.SEND
            )
        )
        sendActivity.putExtra("source", "tap_giftback_my_gifts")
        startActivity(sendActivity)
    }

    /**
     * Opens the help articles for the gifting section.
     */
    private fun openHelp() {
        AnalyticsTracker.HelpEvents.openHelp("my_gifts")
        val helpIntent = Intent(
            this,
            HelpArticlesActivity::class.java
        )
        helpIntent.putExtra("help_section_id", DebugFlags.helpSectionId.toString())
        startActivity(helpIntent)
    }

    /**
     * Returns to the previous screen.
     */
    private fun onBackClick() {
        finish()
    }

    /**
     * Opens the gifting help articles.
     */
    private fun onHelpClick(){
        openHelp()
    }

    /**
     * Loads the terms page in the screen-level WebView, which stays shown once loading finishes.
     */
    override fun openTerms() {
        binding.webView.visibility = View.VISIBLE
        // A plain client keeps the page and its links in this WebView. Each call replaces the
        // previous client.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl("https://delivery.example/terms")

    }

    /**
     * Handles the empty-state actions of the gift pages.
     */
    override fun onAction(action: CloseListener.CloseAction) {
        when (action) {
            CloseListener.CloseAction.ADD_FRIENDS -> {
                startActivity(Intent(this, AddFriendsActivity::class.java))
            }

            CloseListener.CloseAction.SEND_GIFTS -> {
                AnalyticsTracker.tapSendGiftButton("my_gifts")
                val intent = Intent(this, GiftSendActivity::class.java)
                intent.putExtra("source", "my_gifts")
                startActivity(intent)
            }

            CloseListener.CloseAction.ORDER_NOW -> {
                AnalyticsTracker.tapOrderFoodMyGifts()
                val intent = LandingActivity.newIntent(this)
                intent.putExtra(
                    "landing_start_destination_res_id",
                    R.id.nav_orders_fragment
                )
                startActivity(intent)
                // The screen closes after the landing screen starts, so back from there does not
                // return here.
                finish()
            }
            else -> {}
        }
    }

    /**
     * Routes each gift-card action to the appropriate follow-up screen.
     */
    override fun onGiftAction(gift: GiftDTO, action: GiftActionListener2.GiftAction) {
        when (action) {
            GiftActionListener2.GiftAction.ACCEPT -> {
                AnalyticsTracker.tapViewAcceptMyGifts()
                val intent = Intent(this, GiftAcceptanceActivity::class.java)
                intent.putExtra("gift_id", gift.id.toString())
                intent.putExtra(
                    "source",
                    "gifting_home_screen"
                )
                startActivity(intent)
            }

            // Opens the receipt screen for the gift.
            GiftActionListener2.GiftAction.RECEIPT -> {
                val intent = Intent(this, GiftReceiptActivity::class.java)
                intent.putExtra(
                    "gift",
                    gift
                )
                startActivity(intent)
            }

            // Opens the gift details screen.
            GiftActionListener2.GiftAction.DETAILS -> {
                AnalyticsTracker.tapGiftDetailsMyGifts()
                val intent = Intent(this, GiftDetailsActivity::class.java)
                intent.putExtra("gift", gift.id)
                startActivity(intent)
            }

            GiftActionListener2.GiftAction.GIFTBACK -> openGiftBack(gift)
            GiftActionListener2.GiftAction.SHARE -> shareGift(gift)
            else -> {}
        }
    }

    /**
     * Shares the public gift link using the sender's prefilled message.
     */
    private fun shareGift(gift: GiftDTO) {
        AnalyticsTracker.tapResendMyGifts()

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            (gift.senderMessage?.sharingMessage?.let { "$it " } ?: "") + gift.shareLink
        )
        // Only text is shared here, so no URI is covered by this read grant.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(Intent.createChooser(intent, "Share Acme gift"))
    }

    /**
     * Switches to the container view when loading fails with [giftErrorCode];
     * otherwise shows the tabs and the pager.
     */
    override fun onGiftsRefreshed(response: List<GiftDTO>?, error: ErrorResponseDTO?) {
        // Only this exact error code swaps the tabs for the container. A null error or any other
        // code falls through and shows the tabs and pager.
        if (error != null && error.error.errorCode == giftErrorCode) {
            // The visibility guard makes repeated reports of the same error leave the views
            // unchanged.
            if (binding.container.visibility != View.VISIBLE) {
                binding.tabsLayout.visibility = View.GONE
                binding.pager.visibility = View.GONE
                binding.container.visibility = View.VISIBLE
            }
            return
        }

        // The tabs and pager are restored only while the container is not already GONE. If the
        // container is already GONE, the other views are left as they are.
        if (binding.container.visibility != View.GONE) {
            binding.tabsLayout.visibility = View.VISIBLE
            binding.pager.visibility = View.VISIBLE
            binding.container.visibility = View.GONE
        }
    }

    /**
     * Intercepts hardware back so the pager returns to the previous page before closing the screen.
     */
    override fun onBackPressed() {
        // The back stack should reflect the tabs navigation
        // If the first tab is selected, then close this screen
        // If not, then select the previous tab instead
        if (binding.pager.currentItem == 0) {
            super.onBackPressed()
        } else {
            // With two pages, this always moves from the sent page back to the received page.
            binding.pager.currentItem -= 1
        }
    }

    /**
     * Initializes the gifting inbox screen and its shared tabbed layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit binding must be assigned before setupPager() and the header listeners use
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.tab_screen)

        binding.header.leftIcon.setOnClickListener { onBackClick() }
        binding.header.titleView.text = "My Gifts"

        binding.header.actionText.visibility = View.VISIBLE
        binding.header.actionText.text = "How to use gifts"
        binding.header.actionText.setOnClickListener { onHelpClick() }

        // Pager setup comes last, after the layout is inflated and the header is wired.
        setupPager()
    }

    /**
     * Adapter used by the gifting pager to host the received and sent gift tabs.
     */
    class GiftsPagerAdapter(fa: FragmentActivity, private val pages: List<GiftsFragment2>) :
        FragmentStateAdapter(fa) {
        /**
         * The item count follows the list, and createFragment indexes it directly. Positions from
         * 0 to size - 1 always have a page.
         */
        override fun getItemCount(): Int = pages.size
        override fun createFragment(position: Int): Fragment = pages[position]
    }
}

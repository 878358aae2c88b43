/*
 * Runs a four-step send-gift wizard in a ViewPager2: pick a gift type, pick an amount, pick a
 * friend, then preview and purchase. Swiping is disabled, so pages change only when a step's
 * listener callback moves the pager forward by one or back navigation moves it back by one. Each
 * callback stores its choice here and forwards it to the preview fragment, and a completed
 * purchase arrives through onGiftPurchased, which opens the purchased screen. When a friend is
 * passed in the intent, the friend step is skipped after the amount is chosen. showErrorWithRetry
 * can lay an error over the wizard with a retry button.
 */
package com.galvevo.food.presentation.gifting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import feedback.FeedbackFragment
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO
import friends.ui.FriendsFragment
import gifting.AmountSelectionListener
import com.galvevo.food.common.listeners.FeedActionListener
import gifting.GiftDelegate
import gifting.GiftAmountFragment
import gifting.GiftDefinitionsFragment
import gifting.GiftSendFragment
import gifting.GiftSelectionListener
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.ui.gifting.activity.GiftPurchasedActivity

class GiftSendActivity : Hilt_GiftSendActivity(), GiftSelectionListener,
    AmountSelectionListener, FeedActionListener, listeners.FriendActionListener, GiftDelegate {
    /**
     * Optional preset from the "friend_data" extra, later replaced by the friend picked in the
     * wizard; onGiftPurchased needs it to be set.
     */
    private var friend: FriendDTO? = null
    private var gift: GiftDefinitionDTO? = null
    /**
     * The four page fragments are built once and handed to the adapter, so onPageSelected can tell
     * pages apart by identity.
     */
    private val friendFragment =
        FriendsFragment()
    private val typeFragment = GiftDefinitionsFragment()
    private val amountFragment = GiftAmountFragment()
    private val previewFragment =
        GiftSendFragment.newInstance(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_gift)
        friend = intent.getSerializableExtra("friend_data") as FriendDTO?
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupPager()
        // Setting the preset friend here gives the preview its recipient before any step is done.
        friend?.let { previewFragment.setFriend(it) }
    }

    /**
     * Shows the error over the wizard with a retry button; retry runs onRetry (the failed load
     * again).
     */
    fun showErrorWithRetry(error: ErrorResponseDTO, onRetry: () -> Unit) {
        val feedback = FeedbackFragment.create(
            FeedbackFragment.FeedbackType.ERROR,
            FeedbackFragment.FeedbackButtonType.RETRY,
            0,
            error.error.friendlyMessage
        )
        // commitAllowingStateLoss lets the error appear even after the activity state has been
        // saved, where commit would throw.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, feedback)
            .commitAllowingStateLoss()
        // The listener needs the fragment's view, so it is attached once the commit has run.
        Handler(Looper.getMainLooper()).postDelayed({
            feedback.setOnRetryListener { onRetry() }
        }, 500)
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

    private fun hideKeyboard() {
        try {
            val inputManager =
                getSystemService(
                    INPUT_METHOD_SERVICE
                ) as InputMethodManager
            // If the amount page has no view yet, no keyboard is hidden.
            val v = amountFragment.view?.rootView
            if (v != null) inputManager.hideSoftInputFromWindow(
                v.windowToken,
                0
            )
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    private fun setupPager() {
        // Titles and pages are paired by index, because onPageSelected reads both lists with the
        // same position, so both lists must keep the same order and length.
        val pageTitles = ArrayList<String>()
        pageTitles.addAll(
            listOf(
                "Choose digital gift type",
                "Choose amount",
                "Choose a friend",
                "Digital gift preview"
            )
        )
        val pages = ArrayList<Fragment>()
        pages.addAll(
            listOf(
                typeFragment,
                amountFragment,
                friendFragment,
                previewFragment
            )
        )
        val pager = findViewById<ViewPager2>(R.id.vpSendGifts)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                supportActionBar?.let { it.title = pageTitles[position] }
                val progressBar = findViewById<ProgressBar>(R.id.pbSendGift)
                // Progress is one-based: position 2, the friend page, shows 3 of 4.
                progressBar.progress = position + 1
                val fragment = pages[position]
                if (fragment == friendFragment) {
                    friendFragment.trackPermissionEvent("send_gift")
                } else if (fragment == typeFragment){
                    // Going back to the type page records another start event.
                    Analytics.trackSendGiftStarted(intent.getStringExtra("source"))
                } else if (fragment == amountFragment){
                    Analytics.trackGiftAmountViewed()
                } else if (fragment == previewFragment){
                    Analytics.trackGiftPreviewViewed(gift?.name, amountFragment.getAmount())
                }
            }
        })
        val adapter = GiftPagesAdapter(this, pages)
        pager.adapter = adapter
        // User swipes are blocked, so a step cannot be passed without its callback storing the
        // choice.
        pager.isUserInputEnabled = false
        // A limit equal to the page count, 4, keeps every page's fragment alive, so data bound to
        // later pages before they are shown is kept.
        pager.offscreenPageLimit = pageTitles.size
        val progressBar = findViewById<ProgressBar>(R.id.pbSendGift)
        progressBar.max = pageTitles.size
    }

    /**
     * The gift is bound to the amount page before the pager moves there, so that page has it when
     * it appears.
     */
    override fun onGiftSelected(gift: GiftDefinitionDTO) {
        this.gift = gift
        amountFragment.bindGift(gift)
        val pager = findViewById<ViewPager2>(R.id.vpSendGifts)
        pager.currentItem = pager.currentItem + 1
        Analytics.trackSendGiftStep("choose_gift_type")
        previewFragment.setGift(gift)
    }

    override fun onAmountClicked(amount: Int) {}
    override fun onAmountSelected(amount: Int) {
        hideKeyboard()
        previewFragment.setAmount(amount)
        val pager = findViewById<ViewPager2>(R.id.vpSendGifts)
        pager.currentItem = pager.currentItem + 1
        // With a preset friend this advances a second time: from the amount page at position 1 the
        // pager goes to 2 and then straight on to 3, the preview.
        friend?.let { onFriendSelected(it) }
        Analytics.trackSendGiftStep("choose_amount")
    }

    override fun onFriendSelected(friend: FriendDTO) {
        hideKeyboard()
        this.friend = friend
        previewFragment.setFriend(friend)
        val pager = findViewById<ViewPager2>(R.id.vpSendGifts)
        pager.currentItem = pager.currentItem + 1
    }

    override fun onGiftPurchased(gift: GiftDTO) {
        val intent = Intent(
            this,
            GiftPurchasedActivity::class.java
        )
        intent.putExtra("gift_friend_name", friend?.friendName)
        // A friendId above zero marks an existing friend; a friend must be set by now, since a
        // null one fails the !! check.
        intent.putExtra("gift_friend_type", if (friend?.friendId!! > 0) "existing" else "new")
        intent.putExtra("gift", gift)
        startActivity(intent)
        // Finishing removes the wizard from the back stack, so back from the purchased screen does
        // not return to it.
        finish()
    }

    override fun onPaymentError() {
        //no-op
    }

    /**
     * Returns the given instances rather than new ones, so each position always maps to the
     * fragment the activity holds in a field.
     */
    class GiftPagesAdapter(fa: FragmentActivity, pageFragments: List<Fragment>) :
        FragmentStateAdapter(fa) {
        private val pages: List<Fragment> = pageFragments

        override fun createFragment(position: Int): Fragment {
            return pages[position]
        }

        override fun getItemCount(): Int {
            return pages.size
        }

    }

    /**
     * Back steps through the wizard one page at a time and leaves the activity only from the first
     * page; with a preset friend, back from the preview lands on the friend page.
     */
    override fun onBackPressed() {
        val pager = findViewById<ViewPager2>(R.id.vpSendGifts)
        if (pager.currentItem == 0) {
            super.onBackPressed()
        } else {
            pager.currentItem = pager.currentItem - 1
        }
    }
}

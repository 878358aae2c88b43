/*
 * Shows a friend's request for a gift and lets the user send one. Every onResume checks login. A
 * logged-out user is sent to LoginActivity once, and if they come back still logged out, the
 * screen closes. A logged-in user sees the requester details. Sending opens GiftSendActivity with
 * the same friend and closes this screen.
 */
package com.galvevo.food.presentation.gifting

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.user.LoginActivity
import com.galvevo.food.common.analytics.Analytics
import kotlinx.android.synthetic.main.activity_gift_request.*

class GiftRequestActivity : AppCompatActivity() {

    // Records that login was already asked for, so the second logged-out onResume finishes instead
    // of launching login again.
    private var loginRequested = false

    private fun showRequester() {
        // If the "friend_data" extra is missing, no text is set and no buttons are wired, so the
        // layout's defaults remain.
        val friend = intent.getSerializableExtra("friend_data") as FriendDTO?
        if (friend != null) {
            tvRequesterTitle.text = getString(R.string.gift_request_title)
            tvRequesterSubtitle.text = "From ${friend.getFriendName()}"
            tvRequesterMessage.text = "Send ${friend.getFriendName()} a SnackMe gift to order food. SnackMe is a tasty new social gifting feature on Example Eats"
            btnSend.setOnClickListener {
                openGiftSend(friend)
            }
            btnNotNow.setOnClickListener {
                finish()
            }
        }
    }

    private fun requireLogin() {
        // Changes this activity's own intent. When the pending intent fires after login, an
        // existing instance is brought to the top instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The pending intent can be used only once, and any earlier one with request code 0 is
        // cancelled and replaced.
        val flags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT
        val pending = PendingIntent.getActivity(this, 0, intent, flags)
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("source", "Gift Request")
        // LoginActivity receives the pending intent under "onsuccess" and the source label under
        // "source".
        loginIntent.putExtra("onsuccess", pending)
        startActivity(loginIntent)
    }

    private fun openGiftSend(friend: FriendDTO) {
        Analytics.trackGiftRequested("gift_requested_modal")
        val intent = Intent(this, GiftSendActivity::class.java)
        intent.putExtra("friend_data", friend)
        startActivity(intent)
        // Finishing removes the request screen, so back from the send screen does not return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_request)
        setSupportActionBar(toolbar)

        Analytics.trackGiftRequestViewed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_gift_request, menu)
        // The inflated menu provides actionClose, which onOptionsItemSelected handles by
        // finishing.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionClose -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!UserFacade.getInstance().isLoggedIn()) {
            if (loginRequested) {
                finish()
            } else {
                loginRequested = true
                requireLogin()
            }
        } else {
            // Runs on every resume while logged in, so the text and click listeners are set again
            // each time the screen comes back to the front.
            showRequester()
        }
    }
}

/*
 * Shows a friend's gift request once the user is signed in. onCreate inflates the layout and
 * toolbar. Each onResume asks the session view model for sign-in state. It then either fills the
 * texts and buttons from the "friend_data" extra, or passes account validation a one-shot pending
 * intent that reopens this screen with the same intent. The secondary button forwards the same
 * friend to the gift-sending screen.
 */
package com.galvevo.food.ui.gifting.activity

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.analytics7.AnalyticsTracker
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import app.databinding.BaseLayoutBinding
import links.ExternalLinks
import app.session.UserSessionViewModel
import com.galvevo.food.presentation.gifting.GiftSendActivity

class GiftRequestActivity : Hilt_GiftRequestActivity() {
    /**
     * Set in onCreate, which runs before onResume, so later callbacks can use it.
     */
    private lateinit var binding: BaseLayoutBinding
    private val viewModel: UserSessionViewModel by viewModels()

    /**
     * If the "friend_data" extra is absent, nothing is bound and both buttons keep no click
     * listeners.
     */
    private fun bindFriendDetails() {
        (intent.getSerializableExtra("friend_data") as FriendDTO?)?.let { friend ->
            binding.run {
                footerText.text = getString(R.string.gifting_not_signed_in_go_back)

                subtitleText.text = String.format("From %s", friend.friendName)
                titleText.text = String.format(
                    "Send %s a SnackMe gift to order food. SnackMe is a tasty new social gifting feature on FoodCo",
                    friend.friendName
                )

                secondaryButton.setOnClickListener {
                    openGiftSend(friend)
                }

                primaryButton.setOnClickListener {
                    finish()
                }
            }
        }
    }

    private fun showGiftRequestNotification() {
        // This is the activity's own intent, so adding flags changes it in place and its friend
        // extra travels with the pending intent.
        val resultIntent = this.intent
        resultIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching pending intent,
        // and FLAG_ONE_SHOT lets it be sent only once.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            resultIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        ExternalLinks.startAccountValidation(this, "Gift Request", resultPendingIntent, false, true)
    }

    private fun openGiftSend(friend: FriendDTO) {
        AnalyticsTracker.trackSimpleEvent("gift_requested_modal")

        startActivity(Intent(this, GiftSendActivity::class.java).apply {
            putExtra("friend_data", friend)
        })
        // Finishing after the start keeps back navigation from returning to this request.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.base_layout)
        setSupportActionBar(binding.toolbar)
        AnalyticsTracker.trackScreenView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_with_exit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_exit -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This runs on every resume, so coming back from validation checks sign-in state again.
     */
    override fun onResume() {
        super.onResume()
        // Signed-out users get a notification that reopens this screen; signed-in users see the request
        viewModel.checkSignedIn { isSignedIn ->
            if (!isSignedIn) {
                showGiftRequestNotification()
            } else {
                bindFriendDetails()
            }
        }
    }
}

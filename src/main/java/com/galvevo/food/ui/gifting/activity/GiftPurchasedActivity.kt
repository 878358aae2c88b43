/*
 * Shows a confirmation after a gift is sent: the sender's title and subtitle, a card that plays an
 * animation loaded from a URL and slides in from the bottom, and help and close buttons. onCreate
 * reads the friend details and the serialized gift from the intent. If reading the gift fails, the
 * screen closes before initViews runs, so every later use of the lateinit gift finds a value.
 * Tapping the card opens the system share chooser with the gift's sharing text and link, and
 * failures while building the views or sharing are recorded with Crashlytics instead of being
 * thrown.
 */
package com.galvevo.food.ui.gifting.activity

import app.analytics7.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.presentation.help.HelpArticlesActivity
import config.DebugFlags
import app.databinding.AnimatedPanelBase

@StabilityInferred(parameters = 0)
class GiftPurchasedActivity : Hilt_GiftPurchasedActivity() {

    private lateinit var binding: AnimatedPanelBase

    private lateinit var gift: GiftDTO
    private var friendName: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_purchased)

        try {
            friendName = intent.getStringExtra("gift_friend_name")
            // The cast throws if the extra is absent or of another type. That exception is
            // recorded below, and the screen is closed without a gift.
            gift = intent.getSerializableExtra("gift") as GiftDTO
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            finish()
            return
        }

        val friendType = intent.getStringExtra("gift_friend_type")
        // Reading gift.giftValue here is only reached when the gift was read, because the catch
        // above returns first.
        AnalyticsTracker.viewGiftSent(friendType, gift.giftValue)

        initViews()
    }


    /**
     * User Interfaces
     */
    private fun initViews() {
        try {
            binding.title.text = gift.senderMessage?.title
            binding.subtitle.text = gift.senderMessage?.subtitle

            binding.card.visibility = View.VISIBLE

            // Failures while loading the animation arrive through this listener rather than as
            // exceptions that the surrounding try could catch, and they are passed to
            // reportLottieError.
            binding.animation.setFailureListener { error ->
                reportLottieError(this, error);
            }

            // A separate try means a failed animation start still lets the card's slide-in below
            // run.
            try {
                binding.animation?.setAnimationFromUrl(gift.senderMessage?.animation)
                // Resetting to frame 0 makes playback start from the beginning.
                binding.animation.frame = 0
                binding.animation?.playAnimation()
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Throwable("LOTTIE - Cant load url: ${gift.animation}", ex))
            }

            val anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom)
            binding.card.startAnimation(anim)

        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        // The listeners are set outside the try, so the card, help and close buttons work even
        // when filling the texts or starting an animation threw.
        binding.card.setOnClickListener {
            shareGift(this, it)
        }

        binding.helpButton.setOnClickListener {
            openHelp(this, it)
        }

        binding.closeButton.setOnClickListener {
            onCloseClicked(this, it)
        }
    }


    /**
     * Callbacks
     */
    private fun reportLottieError(activity: GiftPurchasedActivity, error: Throwable) {
        FirebaseCrashlytics.getInstance()
            .recordException(Throwable("LOTTIE - Cant load url: ${activity.gift.animation}", error))
    }


    /**
     * Button Actions
     */
    private fun shareGift(activity: GiftPurchasedActivity, view: View) {
        AnalyticsTracker.tapShareOnGiftSent(
            activity.intent.getStringExtra("gift_friend_type")
        )

        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"

            val shareText = gift.senderMessage?.sharingMessage
            // The shared text is the sharing message, then a space, then the share link; without a
            // sender message, the link alone.
            val message = (shareText?.let { "$it " } ?: "") + gift.shareLink

            // For example, a sharing message of "Enjoy" and a link L give "Enjoy L".
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            // A null chooser title leaves the system's default heading.
            activity.startActivity(Intent.createChooser(sendIntent, null))
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    private fun openHelp(activity: GiftPurchasedActivity, view: View) {
        val intent = Intent(activity, HelpArticlesActivity::class.java)
        intent.putExtra("help_section_id", DebugFlags.HELP_SECTION_GIFTS.toString())
        intent.putExtra("help_section_name", "gifts")
        activity.startActivity(intent)
    }

    private fun onCloseClicked(activity: GiftPurchasedActivity, view: View) {
        activity.finish()
    }

}

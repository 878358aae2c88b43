/*
 * Shows the confirmation screen after a gift is bought. onCreate reads the serialized gift from
 * the launching intent, records the purchase in analytics and then calls populateViews.
 * populateViews fills in the sender's title, message, icon and animation, and wires the share,
 * help and close buttons. The whole screen is driven by the single gift field, which must be set
 * before populateViews runs.
 */
package com.galvevo.food.presentation.gifting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvevo.food.BuildConfig
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.presentation.help.HelpArticlesActivity
import kotlinx.android.synthetic.main.activity_gift_purchased.*

class GiftPurchasedActivity : AppCompatActivity() {
    // Set in onCreate from the "gift" extra. If reading it fails, the activity finishes before any
    // code uses this field.
    private lateinit var gift: GiftDTO

    private fun populateViews() {
        // Display errors are logged but do not escape this block, so the click listeners below are
        // still attached even if the views fail to fill.
        try {
            tvTitle.text = gift.senderMessage?.title
            tvMessage.text = gift.senderMessage?.subtitle

            // Loads the icon with a circle crop. The placeholder shows while loading, and the
            // request gives up after 5000 ms.
            Glide.with(this)
                .load(gift.senderMessage?.icon?.rawImage)
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.mrd_icon)
                        .timeout(5000)
                )
                .into(ivIcon)
            buttonShare.visibility = View.VISIBLE
            lavGiftAnimation.setFailureListener { error ->
                ErrorLogger.log(Throwable("LOTTIE - Cant load url: ${gift.animation}", error))
            }
            // A separate try, so that a failure loading the animation does not skip the blink
            // animation on the share button that follows.
            try {
                lavGiftAnimation?.setAnimationFromUrl(gift.senderMessage?.animation)
                // Resets playback to the first frame before the next call.
                lavGiftAnimation.frame = 0
                lavGiftAnimation?.q()
            } catch (ex: Exception) {
                ErrorLogger.log(Throwable("LOTTIE - Cant load url: ${gift.animation}", ex))
            }
            val blinkAnimation =
                AnimationUtils.loadAnimation(this, R.anim.blink_animation)
            buttonShare.startAnimation(blinkAnimation)
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
        this.buttonShare.setOnClickListener { _: View ->
            Analytics.trackGiftShare(intent.getStringExtra("gift_friend_type"))
            try {
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.type = "text/plain"
                // The shared text is the sharing message, a space, and then the share link. For
                // example, "Enjoy" plus the link gives "Enjoy <link>". If there is no sharing
                // message, only the link is sent.
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    (gift.senderMessage?.sharingMessage?.let { "$it " } ?: "") + gift.shareLink
                )
                // Passing a null title shows the system chooser without a custom heading.
                val shareIntent = Intent.createChooser(sharingIntent, null)
                startActivity(shareIntent)
            } catch (ex: Exception) {
                ErrorLogger.log(ex)
            }
        }
        buttonHelp.setOnClickListener { _ ->
            val intent = Intent(this, HelpArticlesActivity::class.java)
            // The help screen receives the section id as a String, converted from the build
            // constant.
            intent.putExtra("help_section_id", BuildConfig.GIFTS_HELP_SECTION_ID.toString())
            intent.putExtra("help_section_name", "gifts")
            startActivity(intent)
        }
        // The close button and the dismiss button both just finish this screen.
        this.buttonClose.setOnClickListener { finish() }
        this.btnDismiss.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_purchased)
        try {
            intent.getStringExtra("gift_friend_name")
            // A missing extra casts null to the non-null GiftDTO and throws. That case is handled
            // by the catch block below, like a wrong type.
            gift = intent.getSerializableExtra("gift") as GiftDTO
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
            finish()
            // Returning here skips the purchase analytics and populateViews, which both read gift.
            return
        }
        val friendType = intent.getStringExtra("gift_friend_type")
        Analytics.trackGiftPurchased(friendType, gift.giftValue)
        populateViews()
    }
}

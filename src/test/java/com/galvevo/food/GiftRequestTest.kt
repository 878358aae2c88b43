/*
 * Walks from the signed-in landing to the gifting home and on to GiftRequestFriendActivity, then
 * taps Request gift. It checks two results: the chooser intent the activity starts, and the
 * request the server now holds. READ_CONTACTS is granted before any screen starts. The server
 * check reads the friend's sent gifts with the friend's own credentials, so the request is seen
 * from the friend's side.
 */
package com.galvevo.food

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.ui.gifting.activity.GiftRequestFriendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the gifting home the seed user asks a friend for a gift (POST
 * /v3/users/{id}/gifts/request); the request the stand-in makes is shared through the share sheet
 * and stands as requested from that friend.
 */
@RunWith(RobolectricTestRunner::class)
class GiftRequestTest {

    @Test
    fun askingAFriendSharesTheRequest() {
        // Granted before the request screen opens, so its friend list is built with the permission
        // already held.
        shadowOf(ApplicationProvider.getApplicationContext<MrDApp>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        home.findViewById<View>(R.id.buttonRequestGift).performClick()

        val request = start(shadowOf(home).nextStartedActivity)
        assertTrue(request is GiftRequestFriendActivity)
        // The button's text shows up only once the screen has loaded, so the tap waits for it.
        await { find(request.window.decorView, "Request gift") != null }
        println("== request a gift: " + texts(request.window.decorView).joinToString(" | "))
        assertTrue(texts(request.window.decorView).containsAll(listOf("Friends", "Friend Person", "Request gift")))
        tap(request, "Request gift")

        var share: Intent? = null
        // Polls until the activity starts something; a null means nothing has been started yet.
        await { share = shadowOf(request).nextStartedActivity; share != null }
        assertEquals(Intent.ACTION_CHOOSER, share!!.action)
        // The shared text is on the inner intent the chooser wraps under EXTRA_INTENT, not on the
        // chooser itself.
        assertEquals("Demo would love a gift", share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        val sent = standInGet("/v3/users/1002/gifts/sent", "friend@example.com", "friend1234")!!["items"].asJsonArray.map { it.asJsonObject }
        // any, not first, so other gifts in the friend's sent list do not affect the check.
        assertTrue(sent.any { it["status"].asString == "requested" && it["recipient_name"].asString == "Demo" })
    }
}

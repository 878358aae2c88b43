package com.galvevo.food

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.gifting.GiftSendActivity
import gifting.GiftAmountFragment
import gifting.GiftDefinitionsFragment
import gifting.GiftSendFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job I2: from the gifting home the seed user picks a gift type (GET /v1/gift_definitions), its
 * amount and a friend (GET /v3/users/{id}/friends), and sees the gift's preview.
 */
@RunWith(RobolectricTestRunner::class)
class GiftSendTest {

    @Test
    fun choosingTypeAmountAndFriendShowsThePreview() {
        shadowOf(ApplicationProvider.getApplicationContext<MrDApp>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        home.findViewById<View>(R.id.buttonSendGift).performClick()
        val send = start(shadowOf(home).nextStartedActivity) as FragmentActivity
        assertTrue(send is GiftSendActivity)
        fun page(type: Class<*>) = send.supportFragmentManager.fragments.single { type.isInstance(it) }.requireView()

        await { find(send.window.decorView, "Dinner is on me") != null }
        println("== gift types: " + texts(page(GiftDefinitionsFragment::class.java)).joinToString(" | "))
        tap(send, "Dinner is on me")
        page(GiftDefinitionsFragment::class.java).findViewById<View>(R.id.button).performClick()

        await { find(page(GiftAmountFragment::class.java), "R150") != null }
        tap(send, "R150")
        page(GiftAmountFragment::class.java).findViewById<View>(R.id.view_014f).performClick()

        await { find(send.window.decorView, "Send gift") != null }
        println("== friends: " + texts(send.window.decorView).joinToString(" | "))
        tap(send, "Send gift")

        await { texts(page(GiftSendFragment::class.java)).contains("Friend Person") }
        val preview = texts(page(GiftSendFragment::class.java))
        println("== gift preview: " + preview.joinToString(" | "))
        assertTrue(preview.containsAll(listOf("R150", "Dinner is on me", "Friend Person", "From Demo")))
    }
}

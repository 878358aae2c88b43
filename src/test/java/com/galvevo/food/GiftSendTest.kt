/*
 * Runs the gift-sending flow in GiftSendActivity, where each step is its own fragment:
 * GiftDefinitionsFragment for the type, GiftAmountFragment for the amount, then the friends page
 * and GiftSendFragment for the preview. The local page helper returns the view of the one attached
 * fragment of a class, so each step's fragment must be the only one of its kind when it is called.
 * The first test carries the flow through payment and checks the gift at the server. The second
 * recreates the activity with the message sheet open and checks that the preview still responds.
 */
package com.galvevo.food

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.gifting.GiftSendActivity
import app.dialog.TextInputSheet
import gifting.GiftAmountFragment
import gifting.GiftDefinitionsFragment
import gifting.GiftSendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the gifting home the seed user picks a gift type (GET /v1/gift_definitions), enters
 * another amount, picks a friend (GET /v3/users/{id}/friends), sees the gift's preview and pays for it.
 */
@RunWith(RobolectricTestRunner::class)
class GiftSendTest {

    @Test
    fun choosingTypeAmountAndFriendShowsThePreview() {
        // Granted before the flow starts, so the friends step can read contacts when it loads.
        shadowOf(ApplicationProvider.getApplicationContext<MrDApp>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        home.findViewById<View>(R.id.buttonSendGift).performClick()
        val send = start(shadowOf(home).nextStartedActivity) as FragmentActivity
        assertTrue(send is GiftSendActivity)
        // single fails if no fragment or more than one fragment of the class is attached, so each
        // call also checks that the step is unique.
        fun page(type: Class<*>) = send.supportFragmentManager.fragments.single { type.isInstance(it) }.requireView()

        // The type list has loaded once "Any amount" is found.
        await { find(send.window.decorView, "Any amount") != null }
        println("== gift types: " + texts(page(GiftDefinitionsFragment::class.java)).joinToString(" | "))
        tap(send, "Any amount")
        tapShown(page(GiftDefinitionsFragment::class.java).findViewById(R.id.button))

        // The amount tiles have loaded once R500 is found.
        await { find(page(GiftAmountFragment::class.java), "R500") != null }
        // The last tile asks for another amount (AmountInputSheet).
        var other = allViews(page(GiftAmountFragment::class.java)).last { it.id == R.id.amount_text }
        // Climbs from the label through its parents to the first view with a click listener,
        // because the tile and not its text takes the tap.
        while (!other.hasOnClickListeners()) other = other.parent as View
        other.performClick()
        lateinit var sheet: View
        // Polls the latest dialog until its inputText is shown, keeping that dialog's decor view
        // in sheet for the steps that follow.
        await { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.also { sheet = it }?.findViewById<View>(R.id.inputText)?.isShown == true }
        // A number too long for an amount leaves the sheet open, with its button off.
        sheet.findViewById<android.widget.EditText>(R.id.inputText).setText("12345678901")
        assertFalse(sheet.findViewById<View>(R.id.submitButton).isEnabled)
        // 250 is accepted; it later shows as R250 on the preview and as gift_value 250 at the
        // server.
        sheet.findViewById<android.widget.EditText>(R.id.inputText).setText("250")
        sheet.findViewById<View>(R.id.submitButton).performClick()
        page(GiftAmountFragment::class.java).findViewById<View>(R.id.view_014f).performClick()

        // The friends page is ready once "Send gift" is found.
        await { find(send.window.decorView, "Send gift") != null }
        println("== friends: " + texts(send.window.decorView).joinToString(" | "))
        tap(send, "Send gift")

        // The preview is filled once the chosen friend's name appears on it.
        await { texts(page(GiftSendFragment::class.java)).contains("Friend Person") }
        val preview = texts(page(GiftSendFragment::class.java))
        println("== gift preview: " + preview.joinToString(" | "))
        // The entered amount, the chosen type, the friend and the sender must all be on the
        // preview.
        assertTrue(preview.containsAll(listOf("R250", "Any amount", "Friend Person", "From Demo")))

        // Send opens the payment sheet; Complete payment buys the gift (POST /v3/users/{id}/gifts) and
        // pays it on the card page, which the stand-in approves.
        StartApp.server!!.setPaymentsApproved(true)
        page(GiftSendFragment::class.java).findViewById<View>(R.id.view_0153).performClick()
        lateinit var payment: View
        // Waits for a dialog showing "Complete payment" and keeps its decor view in payment.
        await { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.also { payment = it }?.let { find(it, "Complete payment") } != null }
        println("== gift payment: " + shownTexts(payment).joinToString(" | "))
        payment.findViewById<View>(R.id.primaryButton).performClick()
        var web: android.content.Intent? = null
        await { web = shadowOf(send).nextStartedActivity; web != null }
        // The card page is started as its own activity so that its webView_2 can be driven.
        val page = start(web!!)
        assertTrue(payOnTheCardPage(page.window.decorView, R.id.webView_2).startsWith("https://success_url.com/"))
        // Robolectric does not pass results between activities by itself, so the card page's
        // result code and intent are handed back to send as if the page had finished.
        shadowOf(send).receiveResult(web, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        // Completion is detected by the name of the next started activity's class, since only the
        // name is matched.
        await { shadowOf(send).nextStartedActivity?.component?.className?.endsWith(".GiftPurchasedActivity") == true }
        // The first item in the sender's sent list is taken as the gift just bought.
        val gift = standInGet("/v3/users/1001/gifts/sent", "demo@example.com", "demo1234")!!["items"].asJsonArray.first().asJsonObject
        assertEquals(250, gift["gift_value"].asInt)
        // A paid gift waits for the friend to accept it.
        assertEquals("awaiting_acceptance", gift["status"].asString)
    }

    /**
     * The preview survives a rotation, with its message sheet open: the sheet closes, and a tap on
     * Send on the recreated screen leaves the app running.
     */
    @Test
    fun sendOnThePreviewAfterARotationDoesNotCrash() {
        shadowOf(ApplicationProvider.getApplicationContext<MrDApp>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val landing = signedInLandingPage()
        landing.findViewById<View>(R.id.buttonGifts).performClick()
        val home = start(shadowOf(landing).nextStartedActivity)
        home.findViewById<View>(R.id.buttonSendGift).performClick()
        // Built with Robolectric.buildActivity rather than start so the controller can recreate it
        // later. page reads controller.get() on every call, so after recreation it finds the new
        // activity's fragments.
        val controller = Robolectric.buildActivity(GiftSendActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        fun page(type: Class<*>) = controller.get().supportFragmentManager.fragments.single { type.isInstance(it) }.requireView()

        await { find(controller.get().window.decorView, "Any amount") != null }
        tap(controller.get(), "Any amount")
        tapShown(page(GiftDefinitionsFragment::class.java).findViewById(R.id.button))
        await { find(page(GiftAmountFragment::class.java), "R500") != null }
        // The R500 tile sets the amount directly, with no input sheet.
        tap(controller.get(), "R500")
        page(GiftAmountFragment::class.java).findViewById<View>(R.id.view_014f).performClick()
        await { find(controller.get().window.decorView, "Send gift") != null }
        tap(controller.get(), "Send gift")
        await { texts(page(GiftSendFragment::class.java)).contains("Friend Person") }
        // The message sheet open at the rotation closes with it, as its caller's callback is gone.
        tapShown(page(GiftSendFragment::class.java).findViewById(R.id.view_07f5))
        // The message sheet counts as open once a TextInputSheet is attached.
        await { controller.get().supportFragmentManager.fragments.any { it is TextInputSheet } }

        // recreate destroys the activity and builds a new instance, as a rotation does.
        controller.recreate()
        // The sheet must be gone from the new activity's fragments before the preview is used.
        await { controller.get().supportFragmentManager.fragments.none { it is TextInputSheet } }
        await { page(GiftSendFragment::class.java).findViewById<View>(R.id.view_0153)?.isShown == true }
        page(GiftSendFragment::class.java).findViewById<View>(R.id.view_0153).performClick()
        // Idling once runs whatever the click posted before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertFalse(controller.get().isFinishing)
    }
}

/*
 * Drives the help screens under Robolectric and checks what reaches the Zendesk help desk. Each
 * screen's click only records the intent it launched, so the tests start that intent themselves to
 * move on, from the help main screen to sections, articles and query. The order-help test first
 * delivers an order-status push so the order is stored in RestaurantOrdersRepository, because the
 * help screens read it from there, and it must be present before tracking's Help is tapped. Filed
 * requests are read back through the Zendesk request provider, whose answer arrives by callback.
 */
package com.galvevo.food

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.help.HelpMainActivity
import com.galvevo.food.presentation.help.HelpQueryActivity
import com.galvevo.food.presentation.help.HelpSectionsActivity
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.core.AnonymousIdentity
import zendesk.support.Request
import zendesk.support.Support

/**
 * Help sections and their articles come from the help desk (the Zendesk stand-in's help
 * centre, as the stand-in's seed holds it); help for an order being delivered (the tracking screen's Help) lists its articles, and a
 * query typed under a not-helpful article is filed with the help desk for that order.
 */
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun helpSectionsListTheirArticles() {
        // Remote config switches the drawer's Help to the help centre (android_show_new_help_screen, kept by the splash).
        FirebaseRemoteConfig.getInstance().serve(mapOf("android_show_new_help_screen" to "true"))
        // The !! fails the test at once if the drawer gives back no Help intent.
        val main = start(openDrawerItem("Help")!!)
        assertTrue(main is HelpMainActivity)
        main.findViewById<View>(R.id.top_card).performClick()
        // nextStartedActivity is the intent the card's click launched; starting it here is what
        // brings up the next screen.
        val sections = start(shadowOf(main).nextStartedActivity)
        assertTrue(sections is HelpSectionsActivity)
        await { texts(sections.window.decorView).contains("Wallet and refunds") }
        println("== help sections: " + texts(sections.window.decorView).joinToString(" | "))
        tap(sections, "Wallet and refunds")
        val articles = start(shadowOf(sections).nextStartedActivity)
        assertTrue(articles is HelpArticlesActivity)
        await { texts(articles.window.decorView).contains("How refunds work") }
        println("== help articles: " + texts(articles.window.decorView).joinToString(" | "))
        // An article title that must be missing shows the list holds only what the tapped section
        // gives, not every article.
        assertFalse(texts(articles.window.decorView).contains("My order is late"))
    }

    @Test
    fun aQueryAboutAnActiveOrderReachesTheHelpDesk() {
        signInSeedUser()
        // The order's status push keeps the active order on the device, where the help screens read it.
        Robolectric.setupService(MrdFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com")
            .setData(mapOf("trigger" to """{"type":"order_status","order_id":10003,"user_id":1001}""")).build())
        // Reading the flow on IO with a one-second timeout keeps a flow that never emits from
        // blocking; await simply asks again until the pushed order is stored.
        await { runBlocking(Dispatchers.IO) { withTimeoutOrNull(1000) { RestaurantOrdersRepository.instance.getOrderById(10003).firstOrNull() } } != null }
        // The tracking screen's Help (TrackingTabActivity.onHelpClick) opens the order's help articles.
        val articles = tapTrackingBar(activeOrderTracking(app), R.id.buttonHelp)
        await { texts(articles.window.decorView).contains("Where is my order?") }
        println("== order help: " + texts(articles.window.decorView).joinToString(" | "))
        tap(articles, "Where is my order?")
        val query = start(shadowOf(articles).nextStartedActivity)
        assertTrue(query is HelpQueryActivity)
        // The query screen shows the order it was opened for, with a hash prefix; the filed
        // subject below carries the same number without it.
        await { query.findViewById<TextView>(R.id.orderNumberText).text.toString() == "#INV-10003" }
        // Downvoting marks the article not helpful, which is the path that lets a query be typed
        // and submitted.
        query.findViewById<View>(R.id.downvoteButton).performClick()
        query.findViewById<EditText>(R.id.descriptionInput).setText("The driver has not moved for 20 minutes")
        query.findViewById<View>(R.id.submitButton).performClick()

        var filed: List<Request> = emptyList()
        // getAllRequests answers by callback, so each pass asks again and overwrites filed; an
        // error leaves it empty and the loop keeps polling.
        await {
            Support.INSTANCE.provider().requestProvider().getAllRequests(object : com.zendesk.service.ZendeskCallback<List<Request>>() {
                override fun onSuccess(result: List<Request>) { filed = result }
                override fun onError(error: com.zendesk.service.ErrorResponse) {}
            })
            filed.isNotEmpty()
        }
        // single() also fails the test if more than one request was filed.
        val request = filed.single()
        println("== help desk request: ${request.subject} / ${request.description} / ${(request.requester as AnonymousIdentity).email}")
        assertEquals("Where is my order? - INV-10003", request.subject)
        assertEquals("The driver has not moved for 20 minutes", request.description)
        // The requester is expected to be an anonymous identity carrying the signed-in seed user's
        // email; the cast fails the test otherwise.
        assertEquals("demo@example.com", (request.requester as AnonymousIdentity).email)
    }

    @Test
    fun aQueryWithoutADescriptionIsNotSent() {
        signInSeedUser()
        // The screen opens straight from an article id, with no order behind it.
        val query = start(Intent(app, HelpQueryActivity::class.java).putExtra("help_article", 360501L))
        await { query.findViewById<TextView>(R.id.articleTitle).text.toString() == "Change my address" }
        query.findViewById<View>(R.id.downvoteButton).performClick()
        query.findViewById<View>(R.id.submitButton).performClick()
        // Submitting with no description shows this prompt instead of sending.
        await { texts(query.window.decorView).contains("More info required") }
        // Null means the provider has not answered yet, so the later empty list is a real answer
        // and not a missed callback.
        var filed: List<Request>? = null
        Support.INSTANCE.provider().requestProvider().getAllRequests(object : com.zendesk.service.ZendeskCallback<List<Request>>() {
            override fun onSuccess(result: List<Request>) { filed = result }
            override fun onError(error: com.zendesk.service.ErrorResponse) {}
        })
        await { filed != null }
        assertTrue(filed!!.isEmpty())
    }
}

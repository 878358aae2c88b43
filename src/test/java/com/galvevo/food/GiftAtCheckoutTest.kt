package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.ui.gifting.activity.GiftSelectActivity
import gifting.GiftsFragment2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A received gift spent on the Bella Napoli order under review (R235.00 at the server).
 * The gift picker (GiftSelectActivity, for the order id its intent carries) lists the user's gifts
 * with a balance (GET /v3/users/{id}/gifts/received); applying one sends it with the order
 * (PUT /v3/users/{id}/v2/orders/{orderId}, discounts.gift), and the server takes its balance off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class GiftAtCheckoutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aReceivedGiftPaysPartOfTheOrder() {
        val review = bellaNapoliOrderReview(app)
        val orderId = review.intent.getIntExtra("order_id", 0)
        val select = start(Intent(app, GiftSelectActivity::class.java).putExtra("order_id", orderId)) as FragmentActivity
        val page = select.supportFragmentManager.findFragmentByTag("giftSelect") as GiftsFragment2
        val list = allViews(page.requireView()).filterIsInstance<RecyclerView>().single()
        // Of the two gifts received, only the accepted one (R65.00 left) can pay.
        await { list.childCount == 1 }
        assertEquals("Apply gift", texts(list.getChildAt(0).findViewById(R.id.giftPrimaryButton)).single())
        list.getChildAt(0).findViewById<View>(R.id.giftPrimaryButton).performClick()

        await { select.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals(65.0, order.getAsJsonObject("totals")["gift_value_applied"].asDouble, 0.001)
        assertEquals(235.0 - 65.0, order.getAsJsonObject("totals")["total"].asDouble, 0.001)
    }
}

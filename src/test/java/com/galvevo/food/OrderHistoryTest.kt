package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The landing's Orders tab lists the signed-in user's restaurant orders as the server
 * has them (GET /v3/users/{id}/v2/orders?sort:id=desc), newest first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderHistoryTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun ordersTabListsThePastOrdersNewestFirst() {
        val root = openOrdersTab(app).window.decorView
        println("== order history: " + texts(root).joinToString(" | "))
        val orders = texts(root).filter { it.startsWith("#INV-") }.toMutableList()
        // The list starts below the tab row's chips, so the oldest order lies below the fold: the list scrolls to it.
        val list = allViews(root).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it.adapter is orders2.RestaurantOrdersAdapter }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        await { texts(root).contains("#INV-10001") }
        orders += texts(root).filter { it.startsWith("#INV-") && it !in orders }
        assertEquals(listOf("#INV-10003", "#INV-10002", "#INV-10001"), orders)
        assertEquals(R.id.bottom_nav_order_history, root.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav).selectedItemId)
    }

    /** The restaurant orders fail to load while the server is down; once it is back, Retry lists them. */
    @Test
    fun retryAfterAFailedLoadListsTheRestaurantOrders() {
        try {
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
            signInSeedUser()
            val root = start(com.galvevo.food.presentation.LandingActivity.createIntent(app)).window.decorView
            await { root.findViewById<android.view.View>(R.id.bottomNav)?.isShown == true }
            StartApp.server!!.setShutOut("We'll be back soon", "Ordering is paused while we do maintenance.")
            root.findViewById<android.view.View>(R.id.bottom_nav_order_history).performClick()
            await { shownTexts(root).contains("We'll be back soon") }
            StartApp.server!!.setShutOut(null, null)
            tapCompose(root, app.getString(R.string.mm_label_retry))
            await { texts(root).contains("#INV-10003") }
        } finally {
            StartApp.server!!.setShutOut(null, null)
        }
    }
}

package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Order history for a user with grocery orders only (the seed's Lerato, GRO-20908 from Gardens Centre): the
 * landing's Orders tab opens on her empty restaurant orders, and its Grocery delivery tab lists her
 * grocery order (GET grocery/v5/orders) with its promised time.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryOrderHistoryTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun groceryTabListsTheGroceryOrders() {
        val landing = openOrdersTab(app, { signInAs("lerato@example.com", "lerato1234") }) { shownTexts(it).contains("Grocery delivery") }
        val root = landing.window.decorView
        await { shownTexts(root).contains(app.getString(R.string.order_history_empty_title)) }
        tapCompose(root, "Grocery delivery")
        await { shownTexts(root).any { it.contains("Gardens Centre") } }
        println("== grocery order history: " + shownTexts(root).joinToString(" | "))
        // Its row reads the order's promised time (delivery.promised_eta_at): 10 Dec, an hour after it was placed.
        assertTrue(shownTexts(root).any { it.startsWith("Expected 10 Dec, ") })
    }
}

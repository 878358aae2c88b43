package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job G8: the landing's Orders tab lists the signed-in user's restaurant orders as the server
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
        assertEquals(listOf("#INV-10003", "#INV-10002", "#INV-10001"), texts(root).filter { it.startsWith("#INV-") })
    }
}

package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job C5: from the legacy home's restaurant list a signed-in user taps a restaurant and sees its
 * menu as the server has it (GET /v2/menus/{menuId}): its popular items, then its sections.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantMenuTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun tappingARestaurantShowsItsMenu() {
        val detail = openBellaNapoliMenu(app)
        println("== restaurant menu: " + texts(detail.window.decorView).joinToString(" | "))
        assertTrue(texts(detail.window.decorView).containsAll(listOf("Margherita", "Carbonara", "Pizzas", "Pasta", "Drinks")))
    }
}

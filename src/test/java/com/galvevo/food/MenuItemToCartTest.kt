package com.galvevo.food

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.CartFacade
import com.galvevo.food.presentation.restaurants.detail.menu.MenuItemDetailActivity
import com.galvevo.food.presentation.restaurants.detail.menu.MenuItemsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Job C8 on the legacy screens: from Bella Napoli's menu the user opens the Pizzas section, then
 * an item, picks its options, extras and quantity and adds it to the cart (CartFacade), priced
 * from the stand-in's menu: the variant plus the chosen extras, times the quantity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuItemToCartTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun chosenOptionsExtrasAndQuantityGoIntoTheCart() {
        CartFacade.getInstance().clear()
        val item = openItem("Margherita")
        tap(item, "Large")
        tap(item, "Olives")
        tap(item, "Bacon")
        item.findViewById<View>(R.id.iv_quantityFooterPlus).performClick()
        // Standard 89.00 + Olives 12.00 + Bacon 18.00, twice.
        assertEquals("R238.00", item.findViewById<TextView>(R.id.tv_total).text.toString())

        item.findViewById<View>(R.id.viewCartButton).performClick()
        assertTrue(item.isFinishing)
        val line = CartFacade.getInstance().items.single()
        assertEquals("Margherita", line.name)
        assertEquals(2, line.quantity)
        assertEquals(listOf("Large"), line.selectedVariant.selectedOptions.map { it.name })
        assertEquals(listOf("Olives", "Bacon"), line.selectedVariant.selectedExtras.map { it.name })
        assertEquals(238f, CartFacade.getInstance().totalPrice, 0.001f)
    }

    @Test
    fun addingWithoutTheRequiredBaseIsRefused() {
        CartFacade.getInstance().clear()
        val item = openItem("Diavola")
        item.findViewById<View>(R.id.viewCartButton).performClick()

        assertEquals("Choose at least 1", ShadowToast.getTextOfLatestToast())
        assertFalse(item.isFinishing)
        assertTrue(CartFacade.getInstance().isEmpty)
    }

    private fun openItem(name: String): MenuItemDetailActivity {
        val detail = openBellaNapoliMenu(app)
        tap(detail, "Pizzas")
        val items = start(shadowOf(detail).nextStartedActivity)
        assertTrue(items is MenuItemsActivity)
        await { texts(items.window.decorView).contains(name) }
        tap(items, name)
        val item = start(shadowOf(items).nextStartedActivity) as MenuItemDetailActivity
        await { texts(item.window.decorView).containsAll(listOf("Size", "Regular", "Extra toppings", "Bacon")) }
        println("== menu item: " + texts(item.window.decorView).joinToString(" | "))
        return item
    }
}


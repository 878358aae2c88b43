/*
 * Drives Bella Napoli's and Sakura Sushi's menu screens from a section's item list to an item's
 * detail screen, and checks what that screen shows and what it puts into the shared cart. Each
 * test reaches its item through openItem or sakuraSushiBowls, which open the item list and then
 * the item, waiting for its text before going on. The cart tests empty CartFacade first because it
 * is reached through getInstance and read back with single() and isEmpty. The layout tests measure
 * views on screen through rect.
 */
package com.galvevo.food

import android.app.Activity
import android.graphics.Rect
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
 * On the legacy screens: from Bella Napoli's menu the user opens the Pizzas section, then
 * an item, picks its options, extras and quantity and adds it to the cart (CartFacade), priced
 * from the stand-in's menu: the variant plus the chosen extras, times the quantity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuItemToCartTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun chosenOptionsExtrasAndQuantityGoIntoTheCart() {
        // Emptied first so that single() below sees only the line this test adds.
        CartFacade.getInstance().clear()
        val item = openItem("Margherita")
        tap(item, "Large")
        tap(item, "Olives")
        tap(item, "Bacon")
        // One tap on + takes the quantity from 1 to 2, which doubles the line: 119.00 times 2
        // gives R238.00.
        tapShown(item.findViewById(R.id.iv_quantityFooterPlus))
        // Standard 89.00 + Olives 12.00 + Bacon 18.00, twice.
        assertEquals("R238.00", item.findViewById<TextView>(R.id.tv_total).text.toString())

        tapShown(item.findViewById(R.id.viewCartButton))
        // A successful add finishes the detail screen, while the refused add in the next test
        // leaves it open.
        assertTrue(item.isFinishing)
        val line = CartFacade.getInstance().items.single()
        assertEquals("Margherita", line.name)
        assertEquals(2, line.quantity)
        assertEquals(listOf("Large"), line.selectedVariant.selectedOptions.map { it.name })
        assertEquals(listOf("Olives", "Bacon"), line.selectedVariant.selectedExtras.map { it.name })
        // totalPrice is a Float, so it is compared within 0.001.
        assertEquals(238f, CartFacade.getInstance().totalPrice, 0.001f)
    }

    @Test
    fun addingWithoutTheRequiredBaseIsRefused() {
        CartFacade.getInstance().clear()
        val item = openItem("Diavola")
        tapShown(item.findViewById(R.id.viewCartButton))

        // With no base chosen the screen shows this toast, stays open and adds nothing to the
        // cart.
        assertEquals("Choose at least 1", ShadowToast.getTextOfLatestToast())
        assertFalse(item.isFinishing)
        assertTrue(CartFacade.getInstance().isEmpty)
    }

    /** On the Margherita at 1, - leaves "1" on both counters and the price of one. */
    @Test
    fun minusAtOneKeepsOne() {
        CartFacade.getInstance().clear()
        val item = openItem("Margherita")
        // The count starts at 1, and this tap on - must not take it lower.
        tapShown(item.findViewById(R.id.iv_quantityFooterMinus))
        val shown = listOf(R.id.tv_quantityFooterCount, R.id.tv_bottomBarItemCount, R.id.tv_total).map { item.findViewById<TextView>(it).text.toString() }
        println("== Margherita after - at 1: " + shown.joinToString(" | "))
        assertEquals(listOf("1", "1", "R89.00"), shown)
    }

    /** With a Margherita at 1 in the cart, another Margherita raised to 2 comes back to 1 with -. */
    @Test
    fun minusLowersAnotherCopyOfAnItemInTheCart() {
        CartFacade.getInstance().clear()
        val detail = openBellaNapoliMenu(app)
        tap(detail, "Pizzas")
        val items = start(shadowOf(detail).nextStartedActivity)
        await { texts(items.window.decorView).contains("Margherita") }
        // Each call taps Margherita in the same item list and starts a new detail screen, then
        // waits until its extras (Bacon) have loaded.
        fun margherita(): Activity {
            tap(items, "Margherita")
            return start(shadowOf(items).nextStartedActivity).also { item -> await { texts(item.window.decorView).contains("Bacon") } }
        }
        val first = margherita()
        tap(first, "Large")
        tapShown(first.findViewById(R.id.viewCartButton))
        // The first copy is in the cart at quantity 1 before the second screen opens.
        assertEquals(1, CartFacade.getInstance().items.single().quantity)

        val second = margherita()
        tapShown(second.findViewById(R.id.iv_quantityFooterPlus))
        // + then - on the second screen takes the count from 1 to 2 and back to 1, and the total
        // back to R89.00.
        tapShown(second.findViewById(R.id.iv_quantityFooterMinus))
        val shown = listOf(R.id.tv_quantityFooterCount, R.id.tv_total).map { second.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("1", "R89.00"), shown)
    }

    /** Sakura Sushi's Bowls rows show each dish's name and description apart, its price at the row's end. */
    @Test
    fun sectionRowsReadApart() {
        val items = sakuraSushiBowls()
        val row = pokeBowlRow(items)
        val (title, description, price) = listOf(R.id.title, R.id.description, R.id.price).map { row.findViewById<TextView>(it) }
        // The screen rectangles of the three views; rect fails the test if any of them is not
        // visible.
        val (t, d, p) = listOf(title, description, price).map { rect(it) }
        println("== Bowls row: ${title.text} $t | ${description.text} $d | ${price.text} $p in ${rect(row)}")
        assertEquals(listOf("Poke bowl", "Salmon, rice, avo", "R119.0"), listOf(title, description, price).map { it.text.toString() })
        // No two of title, description and price may overlap.
        assertFalse(Rect.intersects(t, d) || Rect.intersects(t, p) || Rect.intersects(d, p))
        // The price must start right of both texts, and the gap from its right edge to the row's
        // right edge must be smaller than its own width, which puts it at the row's end.
        assertTrue(p.left >= maxOf(t.right, d.right) && rect(row).right - p.right < p.width())
    }

    /**
     * On the Poke bowl the quantity's - and + are 48dp buttons that change the count,
     * and the bar's count, label and price stand apart.
     */
    @Test
    fun quantityButtonsAreFingerSizedAndTheBarReadsApart() {
        CartFacade.getInstance().clear()
        val items = sakuraSushiBowls()
        tapShown(pokeBowlRow(items))
        val item = start(shadowOf(items).nextStartedActivity)
        await { texts(item.window.decorView).contains("Wasabi mayo") }
        val (minus, plus) = listOf(R.id.iv_quantityFooterMinus, R.id.iv_quantityFooterPlus).map { item.findViewById<View>(it) }
        // 48dp in pixels: at a density of 2.0 this is 96 px, and both buttons must be at least
        // that wide and that tall.
        val finger = 48 * item.resources.displayMetrics.density
        listOf(minus, plus).forEach { assertTrue("${it.width}x${it.height}", it.width >= finger && it.height >= finger) }
        tapShown(plus)
        val bar = listOf(R.id.tv_bottomBarItemCount, R.id.tv_addToCartLabel, R.id.tv_total).map { item.findViewById<TextView>(it) }
        println("== Poke bowl bar: " + bar.joinToString(" | ") { "${it.text} ${rect(it)}" } + "; - ${rect(minus)} + ${rect(plus)}")
        // Two Poke bowls at R119.0 each give R238.00, and the bar's count follows the footer's
        // count of 2.
        assertEquals(listOf("2", "Add to cart", "R238.00"), bar.map { it.text.toString() })
        assertEquals("2", item.findViewById<TextView>(R.id.tv_quantityFooterCount).text.toString())
        val rects = bar.map { rect(it) }
        assertFalse(Rect.intersects(rects[0], rects[1]) || Rect.intersects(rects[1], rects[2]) || Rect.intersects(rects[0], rects[2]))
        tapShown(minus)
        assertEquals("1", item.findViewById<TextView>(R.id.tv_quantityFooterCount).text.toString())
        // One tap on - brings the count back to 1 and the total back to one bowl's price.
        assertEquals("R119.00", bar[2].text.toString())
    }

    /** Sipho, signed in, from the legacy home to Sakura Sushi's menu and a tap on its Bowls section (MenuItemsActivity). */
    private fun sakuraSushiBowls(): Activity {
        val detail = openBellaNapoliMenu(app, signIn = { signInAs("sipho@example.com", "sipho1234") }, restaurant = "Sakura Sushi City Centre", section = "Bowls")
        // find returns the text view that reads Bowls, and the tap goes to its parent view.
        tapShown(find(detail.window.decorView, "Bowls")!!.parent as View)
        val items = start(shadowOf(detail).nextStartedActivity)
        assertTrue(items is MenuItemsActivity)
        await { texts(items.window.decorView).contains("Poke bowl") }
        return items
    }

    private fun pokeBowlRow(items: Activity) = clickableRow(items.window.decorView, "Poke bowl")

    /**
     * Fills a Rect with the view's visible area in window coordinates, and fails the test when
     * getGlobalVisibleRect reports that none of the view is visible.
     */
    private fun rect(view: View) = Rect().also { assertTrue("not shown: $view", view.getGlobalVisibleRect(it)) }

    /**
     * Opens the named item from Bella Napoli's Pizzas section, then waits until the option group,
     * its Regular choice and the extras are shown, so the item's menu has loaded before the test
     * taps anything.
     */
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


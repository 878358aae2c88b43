package com.galvevo.food

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Job C8 on the new landing (MenuItemBottomSheet). Its own class: the cart repository is a process
 * singleton that keeps the first app's address session, as on a phone, so it runs in a fresh JVM.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DishSheetToCartTest {

    /**
     * Job C8 on the new landing: at the home address the landing opens with (no pick on its address
     * sheet), Bella Napoli's Margherita, Large with olives and bacon: Add puts it into the seed user's cart at
     * the stand-in with those choices and their price.
     */
    @Test
    fun customisedDishGoesIntoTheCart() {
        val landing = restaurantTab("home")
        await { shownTexts(landing.window.decorView).any { it.contains("Bella Napoli") } }
        tapCompose(landing.window.decorView, "Bella Napoli")
        await { shownTexts(landing.window.decorView).containsAll(listOf("Pizzas", "Pasta", "Drinks")) }
        tapCompose(landing.window.decorView, "Margherita")
        val host = (landing as FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
        var dialog: DialogFragment? = null
        await { dialog = host.childFragmentManager.findFragmentByTag("item_detail_dialog") as? DialogFragment; dialog?.dialog?.isShowing == true }
        val sheet = dialog!!.dialog!!.window!!.decorView
        await { shownTexts(sheet).containsAll(listOf("Large", "Olives", "Bacon")) }
        tapText(sheet, "Large")
        tapText(sheet, "Olives")
        tapText(sheet, "Bacon")
        println("== dish sheet chosen: " + shownTexts(sheet).joinToString(" | "))
        allViews(sheet).filterIsInstance<com.google.android.material.button.MaterialButton>().single().performClick()
        await { serverRestaurantCart()?.getAsJsonArray("items")?.size() == 1 }
        val item = serverRestaurantCart()!!.getAsJsonArray("items")[0].asJsonObject
        println("== cart item: $item")
        assertEquals("Margherita", item["item_name"].asString)
        assertEquals("Large", item.getAsJsonArray("options")[0].asJsonObject.getAsJsonArray("items").single().asJsonObject["name"].asString)
        assertEquals(listOf("Olives", "Bacon"), item.getAsJsonArray("extras")[0].asJsonObject.getAsJsonArray("items").map { it.asJsonObject["name"].asString })
        assertEquals(89.0 + 35 + 12 + 18, item["price"].asDouble, 0.001)
    }

    private fun tapText(root: View, text: String) {
        var view: View = find(root, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

}

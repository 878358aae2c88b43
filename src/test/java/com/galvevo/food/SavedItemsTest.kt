package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Groceries: save a product to the saved list from the Groceries tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedItemsTest {

    private val milk = "Full Cream Milk 2L"

    /**
     * A long press on the milk's card in "Deals for you" opens the product menu; its Save puts the
     * milk on the user's saved list (POST /grocery/products/saved-items), as the stand-in's saved
     * items of the store then list it.
     */
    @Test
    fun aLongPressSavesTheProduct() {
        val landing = groceriesTab(milk)
        var card: View = find(landing.window.decorView, milk)!!
        while (!card.performLongClick()) card = card.parent as View
        val app = ApplicationProvider.getApplicationContext<MrDApp>()
        await { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.save_button)?.isShown == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.save_button).performClick()
        await {
            standInGet("/grocery/landing-items/v2/stores/WC27/saved_items", "demo@example.com", "demo1234")
                ?.getAsJsonArray("catalogue_keys")?.map { it.asString } == listOf("100100_EA_1_WC27")
        }
        assertEquals(listOf("100100_EA_1_WC27"), standInGet("/grocery/landing-items/v2/stores/WC27/saved_items", "demo@example.com", "demo1234")!!
            .getAsJsonArray("catalogue_keys").map { it.asString })
    }
}

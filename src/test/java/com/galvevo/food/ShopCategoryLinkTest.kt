package com.galvevo.food

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Shops module's brand category link (ShopDepartmentLinkTest's steps): Gadget Corner's
 * category 602 opens with its products. In its own class (its own JVM), as the department link:
 * after one retail link has opened its screens, a second in the same JVM shows none.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TaskStackStarts::class])
class ShopCategoryLinkTest {

    @Test
    fun shopCategoryLinkListsItsProducts() {
        val landing = shopLinkLanding("https://www.deliveryapp.example/delivery/stores/21/gadget-corner/category/602/speakers")
        await { drawnTexts(landing.window.decorView).containsAll(listOf("Speakers", "In Gadget Corner", "Mini Bluetooth Speaker", "Party Speaker")) }
    }
}

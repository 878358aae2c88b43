package com.galvevo.food

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Shops module's store link: Gadget Corner (201) opens. In its own class (its own JVM),
 * as ShopCategoryLinkTest: after one retail link has opened a store, a second in the same JVM
 * opens an empty store page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TaskStackStarts::class])
class ShopStoreLinkTest {

    @Test
    fun shopStoreLinkOpensTheStore() {
        val landing = shopLinkLanding("https://www.deliveryapp.example/delivery/store/201/gadget-corner")
        await { drawnTexts(landing.window.decorView).containsAll(listOf("Shop by department", "Wireless Earbuds")) }
    }
}

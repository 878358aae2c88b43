package com.galvevo.food

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Shops module's product link: Gadget Corner opens with Party Speaker's sheet. The seed's
 * Mini Bluetooth Speaker (2011) is sold out (its one variant), so its link opens a sheet that shows
 * "Out of stock"; Party Speaker (2012) is in stock. In its own class (its own JVM), as
 * ShopStoreLinkTest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TaskStackStarts::class])
class ShopProductLinkTest {

    @Test
    fun shopProductLinkOpensTheProduct() {
        val landing = shopLinkLanding("https://www.deliveryapp.example/delivery/stores/21/gadget-corner/products/2012/party-speaker")
        val root = landing.window.decorView
        await { windowRoots().filter { it != root }.any { shownTexts(it).contains("Add R899.00") } }
    }
}

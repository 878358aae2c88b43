package com.galvevo.food

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Shops module's brand department link (DeepLinkRoutesTest's setup and steps): Gadget
 * Corner's department 61 opens with its products. In its own class (its own JVM): the retail
 * screens it opens leave process singletons that make DeepLinkRoutesTest's grocery aisle link
 * show an empty aisle when both run in one JVM.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TaskStackStarts::class])
class ShopDepartmentLinkTest {

    @Test
    fun shopDepartmentLinkListsItsProducts() {
        val landing = shopLinkLanding("https://www.deliveryapp.example/delivery/stores/21/gadget-corner/department/61/phone-accessories")
        await { drawnTexts(landing.window.decorView).containsAll(listOf("Phone accessories", "USB-C Fast Charger 25W", "USB-C to USB-C Cable 1m", "USB-C to Lightning Cable 1m")) }
    }
}

package com.galvevo.food

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job O4, the Shops module's brand category link (ShopDepartmentLinkTest's steps): Gadget Corner's
 * category 602 opens with its products. In its own class (its own JVM), as the department link:
 * after one retail link has opened its screens, a second in the same JVM shows none.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TaskStackStarts::class])
class ShopCategoryLinkTest {

    @Test
    fun shopCategoryLinkListsItsProducts() {
        val app = ApplicationProvider.getApplicationContext<MrDApp>()
        returningUser(app)
        signInSeedUser()
        val home = UserFacade.getInstance().getSavedAddress("home")
        AddressFacade.getInstance().setSelectedAddress(home)
        runBlocking { EntryPointAccessors.fromApplication(app, AppServices::class.java).getSetCurrentAddressUseCase()(home) }
        val landing = start(followLink("https://www.deliveryapp.example/delivery/stores/21/gadget-corner/category/602/speakers")) as FragmentActivity
        await(30) { drawnTexts(landing.window.decorView).containsAll(listOf("Speakers", "In Gadget Corner", "Mini Bluetooth Speaker", "Party Speaker")) }
    }
}

/** Signs the seed user in at home and follows the link as the system does (ShopCategoryLinkTest's steps). */
internal fun shopLinkLanding(link: String): FragmentActivity {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    returningUser(app)
    signInSeedUser()
    val home = UserFacade.getInstance().getSavedAddress("home")
    AddressFacade.getInstance().setSelectedAddress(home)
    runBlocking { EntryPointAccessors.fromApplication(app, AppServices::class.java).getSetCurrentAddressUseCase()(home) }
    return start(followLink(link)) as FragmentActivity
}

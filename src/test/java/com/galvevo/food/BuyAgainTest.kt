/*
 * Checks the grocery Buy again list and its Saved filter for a seed user with a past order. The
 * test marks onboarding done, signs in, selects the home address and opens the Groceries tab. It
 * then waits for a session address, scrolls to the Buy again swimlane and opens its more card.
 * Finally it compares the listed product names before and after tapping Saved.
 */
package com.galvevo.food

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import app.viewmodel.AddressViewModel
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Groceries: shop "Buy again" and the saved list from the grocery home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BuyAgainTest {

    private val bread = "Albany Superior Sliced White Bread 700g"
    private val bananas = "Bananas Box 1.2kg"
    private val milk = "Full Cream Milk 2L"

    /**
     * Lerato bought bread and bananas in her last grocery order and has saved the milk. The home's
     * "Buy again" swimlane opens its list (GET grocery/products/buy_again): the two products she
     * bought; its "Saved" filter lists her saved items (filter -2): the milk alone.
     */
    @Test
    fun buyAgainListsPastPurchasesAndSavedFilterTheSavedItems() {
        val context = ApplicationProvider.getApplicationContext<MrDApp>()
        // commit writes synchronously, so the flag is stored before the activity is started.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onboarded", true).commit()
        signInAs("lerato@example.com", "lerato1234")
        AddressFacade.getInstance().setSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))
        val landing = start(LandingActivity.createIntent(context))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_groceries).performClick()
        // Scoped to the activity, so this returns the view model that activity already holds.
        val addresses = ViewModelProvider(landing as androidx.activity.ComponentActivity)[AddressViewModel::class.java]
        // selectAddressByTag is called only after the signed-in user has arrived in userFlow.
        await { addresses.userFlow.value != null }
        addresses.selectAddressByTag("home")
        val session = EntryPointAccessors.fromApplication(context, AppServices::class.java).getFetchSessionAddress()
        // runBlocking runs the suspend call on the test thread, and await repeats it until a
        // session address exists.
        await { runBlocking { session.fetchSessionAddress() } != null }
        fun swimlaneTitle() = root.findViewById<RecyclerView>(R.id.recyclerView)?.let { list -> allViews(list).firstOrNull { it.id == R.id.products_title && it.isShown && (it as android.widget.TextView).text.toString() == "Buy again" } }
        await {
            // A recycled list has no views for a swimlane that is far down, so each await pass
            // scrolls 300 px further until the title appears.
            if (swimlaneTitle() == null) root.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 300)
            swimlaneTitle() != null
        }
        (swimlaneTitle()!!.parent as View).findViewById<View>(R.id.itemGroceryProductSwimlane_moreCard).performClick()

        // Stays empty until the filter chips show, which marks that the list screen has opened.
        fun list() = root.findViewById<View>(R.id.filterChips)?.takeIf { it.isShown }?.let { shownTexts(root) }.orEmpty()
        // The finally block prints the list even when the await fails.
        try {
            await { list().containsAll(listOf(bread, bananas)) }
        } finally {
            println("== buy again: " + list().joinToString(" | "))
        }
        // The milk was saved but not bought, so it must not appear in the unfiltered list.
        assertFalse(list().contains(milk))

        find(root, "Saved")!!.performClick()
        // Waiting for the bread to go as well as the milk to appear ensures the filtered list has
        // replaced the old one.
        await { list().contains(milk) && bread !in list() }
        val seen = list()
        println("== saved: " + seen.joinToString(" | "))
        assertTrue(bread !in seen && bananas !in seen)
    }
}

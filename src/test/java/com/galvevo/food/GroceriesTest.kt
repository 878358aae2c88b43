package com.galvevo.food

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.di6.AppServices
import app.viewmodel.AddressViewModel
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.getItemMessage
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.LorroNoUpdateCallback
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import retrofit2.Call
import retrofit2.Response
import java.lang.reflect.Proxy

/**
 * Groceries, from the landing's Groceries tab (LandingActivity as the program opens it
 * after sign-in, for the seed user's saved home address).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceriesTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val milk = "Full Cream Milk 2L"

    /**
     * The tab shows the home of the store nearest the address (GET grocery/landing-items/v2/stores,
     * then .../stores/WC27/v2/layout and its parts): its banners, its aisles, the deals swimlane and the aisles' swimlanes.
     */
    @Test
    fun groceriesTabShowsTheNearestStoreHome() {
        val root = openGroceriesTab().window.decorView
        val seen = scrollUntil(root, milk)
        println("== groceries tab: " + seen.joinToString(" | "))
        assertTrue(seen.containsAll(listOf("Gardens Centre", "Specials at Gardens Centre", "Free delivery over R500", "Deals for you", "R34.99", "R39.99")))
        assertEquals(listOf("Bakery", "Fruit & Veg", "Dairy & Eggs", "Drinks", "Liquor"), seen.dropWhile { it != "Shop by aisle" }.drop(1).take(5))
        // Further down, one product swimlane per aisle (GET .../stores/WC27/swimlanes/{aisle}): Bakery's bread.
        scrollUntil(root, "Albany Superior Sliced White Bread 700g")
        // The store pill, the search field and the list stand one under another, none covering the next.
        val (pill, search, list) = listOf(R.id.composeHeader, R.id.searchButtonFragment, R.id.recyclerView).map { id -> android.graphics.Rect().also { root.findViewById<View>(id).getGlobalVisibleRect(it) } }
        assertTrue("$pill $search $list", !pill.isEmpty && !search.isEmpty && pill.bottom <= search.top && search.bottom <= list.top)
    }

    /**
     * The add button of a deals card puts the milk in a new grocery cart (POST v5/cart, then
     * the cart's items), a second tap makes it two; the cart button and the stand-in's cart (its
     * computed subtotal) agree. The card's minus takes it back to one, a second minus removes it.
     */
    @Test
    fun addAndChangeTheQuantityInTheGroceryCart() {
        val landing = openGroceriesTab()
        val root = landing.window.decorView
        scrollUntil(root, milk)
        quantityButton(root, milk, R.id.addItemCard).performClick()
        await { cartButton(root) == "1 item R34.99" }
        quantityButton(root, milk, R.id.addItemCard).performClick()
        await { cartButton(root) == "2 items R69.98" }
        await { serverCart()?.getAsJsonObject("totals")?.get("subtotal")?.asDouble == 69.98 }
        val items = serverCart()!!.getAsJsonArray("items")
        assertEquals(1, items.size())
        assertEquals(2, items[0].asJsonObject.get("quantity").asInt)
        quantityButton(root, milk, R.id.removeItemCard).performClick()
        await { cartButton(root) == "1 item R34.99" }
        await { serverCart()?.getAsJsonArray("items")?.singleOrNull()?.asJsonObject?.get("quantity")?.asInt == 1 }
        quantityButton(root, milk, R.id.removeItemCard).performClick()
        await { serverCart()?.getAsJsonArray("items")?.size() == 0 }
    }

    /** A cart row shows its item's own message, such as the liquor notice, and "Running low" for a low-stock item without one. */
    @Test
    fun cartRowShowsTheItemsMessage() {
        val liquor = "Liquor can only be delivered between 09:00 and 18:00."
        assertEquals(liquor, LorroNoItemDTO(alcoholDeliveryMessage = liquor).getItemMessage())
        assertEquals("Running low", LorroNoItemDTO(lowStock = true).getItemMessage())
    }

    /**
     * A cart update answered with a cart whose item list is null (an emptied cart) becomes
     * the confirmed cart instead of crashing the update's callback.
     */
    @Test
    fun cartUpdateAnsweredWithNoItemListIsTaken() {
        val repository = LorroNoRepository.instance
        val emptied = LorroNoResponseDTO(uuid = "emptied-cart", items = null)
        @Suppress("UNCHECKED_CAST")
        val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null } as Call<LorroNoResponseDTO?>
        LorroNoUpdateCallback({ _, _ -> }, repository, repository.lastUpdateTimestamp, LorroNoResponseDTO(items = listOf()))
            .onResponse(call, Response.success(emptied))
        assertEquals(emptied, repository.cartResponseCheckpoint)
    }

    private fun openGroceriesTab(): Activity {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        AddressFacade.getInstance().setSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))
        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        root.findViewById<BottomNavigationView>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_groceries).performClick()
        selectHomeInSession(landing as ComponentActivity)
        return landing
    }

    /**
     * The saved home address chosen as the session's address, as the address sheet's Home row
     * does (AddressViewModel.selectAddressByTag); the grocery cart is created for it.
     */
    private fun selectHomeInSession(activity: ComponentActivity) {
        val addresses = ViewModelProvider(activity)[AddressViewModel::class.java]
        await { addresses.userFlow.value != null }
        addresses.selectAddressByTag("home")
        val session = EntryPointAccessors.fromApplication(app, AppServices::class.java).getFetchSessionAddress()
        await { runBlocking { session.fetchSessionAddress() } != null }
    }

    /** The texts the grocery home shows, scrolling down until this one is seen. */
    private fun scrollUntil(root: View, text: String): List<String> {
        val seen = LinkedHashSet<String>()
        await {
            seen += shownTexts(root)
            root.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 300)
            seen.contains(text)
        }
        await { shownTexts(root).contains(text) }
        return seen.toList()
    }

    /** A button of the quantity control on the product card that shows this label. */
    private fun quantityButton(root: View, label: String, id: Int): View {
        var card: View = find(root, label)!!
        while (card.id != R.id.rootLayout) card = card.parent as View
        return card.findViewById(id)
    }

    /** The cart button's item count and total, or null while it is hidden. */
    private fun cartButton(root: View): String? {
        val count = root.findViewById<TextView>(R.id.textItemCount)
        return if (count?.isShown == true) count.text.toString() + " " + root.findViewById<TextView>(R.id.textCartTotal).text else null
    }

    /** The seed user's open grocery cart as the stand-in holds it. */
    private fun serverCart() = standInGet("/grocery/v5/cart", "demo@example.com", "demo1234")
}

package com.galvevo.food

import android.view.View
import android.webkit.WebView
import com.google.gson.JsonObject
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job F10, grocery checkout, from the grocery cart sheet of the Groceries tab (the seed user's cart
 * for the saved home address, three bottles of milk put in from the deals card).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryCheckoutTest {

    private val milk = "Full Cream Milk 2L"

    /**
     * The cart sheet's checkout turns the cart into an order (POST v5/cart/{uuid}/checkout) and opens
     * its review: the tip options and the totals the stand-in computed from the cart.
     */
    @Test
    fun checkoutOpensTheReviewOfTheCartsOrder() {
        val review = reviewOfThreeMilks()
        val order = newestOrder()
        println("== grocery order: $order")
        await { shownTexts(review).contains(rands(order, "total")) }
        val seen = shownTexts(review)
        println("== grocery review: " + seen.joinToString(" | "))
        assertEquals(104.97, order.getAsJsonObject("totals")["subtotal"].asDouble, 0.001)
        assertTrue(seen.containsAll(listOf(rands(order, "subtotal"), rands(order, "total"))))
    }

    /** Continue, then the card page with payment approved: the order is paid and placed. */
    @Test
    fun approvedCardPaymentPlacesTheOrder() {
        StartApp.server!!.setPaymentsApproved(true)
        val review = reviewOfThreeMilks()
        await { newestOrder().getAsJsonObject("payment")["saved_card_uuid"]?.isJsonNull == false }
        review.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(payOnTheCardPage(review).startsWith("https://success_url.com/"))
        val order = newestOrder()
        await { shownTexts(review).contains("Invoice ${order["invoice_number"].asString} has been sent to ${order.getAsJsonObject("store")["name"].asString}.") }
        println("== grocery acceptance: " + shownTexts(review).joinToString(" | "))
        assertEquals("paid", order.getAsJsonObject("payment")["status"].asString)
        assertEquals("received", order["status"].asString)
    }

    /** The Groceries tab, three milks in the cart (the store's minimum is R75), the cart sheet's checkout: the review's root view. */
    private fun reviewOfThreeMilks(): View {
        val landing = groceriesTab(milk)
        val root = landing.window.decorView
        for (quantity in 1..3) {
            var card: View = find(root, milk)!!
            while (card.id != R.id.rootLayout) card = card.parent as View
            card.findViewById<View>(R.id.addItemCard).performClick()
            await { standInGet("/grocery/v5/cart", "demo@example.com", "demo1234")?.getAsJsonArray("items")?.singleOrNull()?.asJsonObject?.get("quantity")?.asInt == quantity }
        }
        await { shownTexts(root).contains("3 items") }
        root.findViewById<View>(R.id.buttonCart).performClick()
        lateinit var sheet: View
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.also { sheet = it }?.findViewById<View>(R.id.checkoutButton)?.hasOnClickListeners() == true }
        println("== grocery cart sheet: " + shownTexts(sheet).joinToString(" | "))
        sheet.findViewById<View>(R.id.checkoutButton).performClick()
        await(30) { root.findViewById<View>(R.id.submitButton)?.isShown == true }
        return root
    }

    /** The card payment page the web view loads, as the stand-in answers it; returns where it sends the web view. */
    private fun payOnTheCardPage(root: View): String {
        lateinit var web: WebView
        await(30) { root.findViewById<WebView>(R.id.webView)?.also { web = it }?.let { shadowOf(it).lastLoadedUrl } != null }
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        page.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
        val target = Regex("url=([^\"]+)\"").find(page.inputStream.reader().readText())!!.groupValues[1]
        shadowOf(web).webViewClient.onPageStarted(web, target, null)
        return target
    }

    /** The seed user's newest grocery order as the stand-in holds it. */
    private fun newestOrder(): JsonObject =
        standInGet("/grocery/v5/orders", "demo@example.com", "demo1234")!!.getAsJsonArray("items")[0].asJsonObject

    private fun rands(order: JsonObject, total: String) = "R%.2f".format(order.getAsJsonObject("totals")[total].asDouble)
}

package com.galvevo.food

import config.ApiUrlSetting
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * The grocery order's payment type with no card selected: the seed user's default card deleted
 * (DELETE /v3/users/{id}/saved_cards/{uuid}), the other saved card is no default, so the review
 * selects none; Instant EFT chosen is still set on the order (PATCH v5/orders/{id}/payment).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryPaymentTypeNoCardTest {

    @Test
    fun instantEftChosenWithNoCardSelectedIsSetOnTheOrder() {
        val delete = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/v3/users/1001/saved_cards/card-0001").openConnection() as HttpURLConnection
        delete.requestMethod = "DELETE"
        delete.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
        assertEquals(200, delete.responseCode)
        val review = groceryOrderReview()
        await { shownTexts(review).contains("R%.2f".format(newestGroceryOrder().getAsJsonObject("totals")["total"].asDouble)) }
        await { shownTexts(review).contains("Instant EFT") }
        tapCompose(review, "Instant EFT")
        await { newestGroceryOrder().getAsJsonObject("payment")["type"]?.asString == "instant_eft" }
    }
}

package com.galvevo.food

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The grocery order's payment type: on the review (the saved default card set on the
 * order), Instant EFT chosen as the payment type is set on the order (PATCH v5/orders/{id}/payment).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryPaymentTypeTest {

    @Test
    fun instantEftChosenIsSetOnTheOrder() {
        val review = groceryOrderReview()
        await { newestGroceryOrder().getAsJsonObject("payment")["type"]?.asString == "credit" }
        await { shownTexts(review).contains("Instant EFT") }
        tapCompose(review, "Instant EFT")
        await { newestGroceryOrder().getAsJsonObject("payment")["type"]?.asString == "instant_eft" }
    }
}

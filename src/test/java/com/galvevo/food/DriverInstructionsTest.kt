package com.galvevo.food

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.orders.review.SpecialInstructionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Driver instructions: on the review of the legacy cart's delivery order the user writes
 * instructions for the driver on their own screen; instructions asking for a card machine are
 * refused there, the others come back to the review and go to the server with the order.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverInstructionsTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun instructionsGoWithTheOrder() {
        val review = bellaNapoliOrderReview(app)
        tap(review, "Driver instructions")
        val intent = shadowOf(review).nextStartedActivity
        val form = start(intent)
        assertTrue(form is SpecialInstructionsActivity)
        val field = form.findViewById<EditText>(R.id.inputField)

        field.setText("Please bring a card machine")
        tap(form, "Save")
        assertFalse(form.isFinishing)
        assertTrue(texts(form.window.decorView).contains(app.getString(R.string.special_instructions_payment_warning)))
        tap(form, "OK")

        field.setText("Gate code 4321, ring twice")
        tap(form, "Save")
        assertTrue(form.isFinishing)
        shadowOf(review).receiveResult(intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        await { texts(review.window.decorView).contains("Gate code 4321, ring twice") }

        review.binding.btnPayment.performClick()
        await { shadowOf(review).nextStartedActivity != null }
        val orderId = review.intent.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/v3/orders/$orderId", "demo@example.com", "demo1234")!!
        assertEquals("Gate code 4321, ring twice", order.getAsJsonObject("delivery")["instructions"].asString)
    }
}

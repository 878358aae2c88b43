package com.galvevo.food

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.customViews.MRDTextInputLayout
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import loyalty.ui.LoyaltyFragment
import loyalty.ui.LoyaltyIdFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The loyalty programmes of the restaurant (Bella Napoli Rewards and eBucks, as the server's
 * restaurant lists them) in the review of the order, each with its form, kept through a rotation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoyaltyTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * An SA ID number whose check digit is wrong is refused by the eBucks form itself; a rewards card
     * number is verified by the server (POST /loyalty-programs/verification/) and linked to the user.
     */
    @Test
    fun badIdIsRefusedAndTheRewardsCardIsLinked() {
        val cart = openBellaNapoliCart(app)
        cart.findViewById<View>(R.id.btn_checkout).performClick()
        var next: android.content.Intent? = null
        await { next = shadowOf(cart).nextStartedActivity; next != null }
        val review = start(next!!) as OrderReviewActivity
        await { texts(review.window.decorView).containsAll(listOf("Bella Napoli Rewards", "eBucks")) }
        val forms = review.supportFragmentManager.findFragmentByTag("loyalty_programs")!!.childFragmentManager.fragments

        val idForm = forms.filterIsInstance<LoyaltyIdFragment>().first().requireView()
        val idLayout = idForm.findViewById<MRDTextInputLayout>(R.id.inputLayout)
        await {
            if (idLayout.error == null) idForm.findViewById<EditText>(R.id.inputField).setText("8001015009088")
            idLayout.error?.toString()?.trim() == "Invalid RSA ID"
        }
        assertEquals(View.GONE, idForm.findViewById<View>(R.id.saveButton).visibility)

        val cardForm = forms.filterIsInstance<LoyaltyFragment>().first().requireView()
        val save = cardForm.findViewById<Button>(R.id.saveButton)
        await { save.text.toString() == "Activate" }
        cardForm.findViewById<SwitchCompat>(R.id.toggleSwitch).performClick()
        cardForm.findViewById<EditText>(R.id.inputField).setText("600123456789")
        save.performClick()
        await { texts(cardForm).contains("Card verified") }
        val user = standInGet("/v3/users/${UserFacade.getInstance().userId}", "demo@example.com", "demo1234")!!
        assertEquals("600123456789", user.getAsJsonObject("loyalty_cards")["napoli_rewards"].asString)

        // A rotation keeps both programmes in the review.
        val rotated = recreate(review)
        await { texts(rotated.window.decorView).containsAll(listOf("Bella Napoli Rewards", "eBucks")) }
    }
}

package com.galvevo.food

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * From the profile tab's Payments, the user adds a card on the card form. The card is
 * tokenised (POST /tokens) and saved through the secure-fields form; the saved cards list then shows
 * it, and the stand-in holds it. A card number or expiry the form's own checks refuse goes nowhere.
 */
@RunWith(RobolectricTestRunner::class)
class AddCardTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aValidCardIsAddedToTheSavedCards() {
        val root = openAddCardForm()
        fill(root, "Demo User", "4111111111111111", "1230", "123", "Travel card")
        tapCompose(root, "Save and continue")
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        println("== add card dialog: " + shownTexts(dialog).joinToString(" | "))
        tapCompose(dialog, "OK")
        await { cardsAtStandIn().size() == 3 }
        val card = cardsAtStandIn().last().asJsonObject
        assertEquals(listOf("Travel card", "**** **** **** 1111", "12/30", "Visa"),
            listOf("label", "card_number", "card_expiry", "card_scheme").map { card[it].asString })
        // The form closes on success, back to the saved cards, which load the cards again.
        await { shownTexts(root).contains("Add another card") && !shownTexts(root).contains("Card number") }
        // The drawer's Payments list shows the new card too (its menu is made before the stand-in answers, as on a phone).
        val payments = openDrawerItem("Payments")!!.let { synchronized(StartApp.server!!.store()) { start(it) } }
        await { texts(payments.window.decorView).contains("Travel card") }
        println("== payments: " + texts(payments.window.decorView).joinToString(" | "))
        assertEquals(listOf("Visa", "Visa ending 4242", "Mastercard", "Work card", "Visa", "Travel card"),
            texts(payments.findViewById<RecyclerView>(R.id.rvSavedCards)))
    }

    @Test
    fun aShortNumberAndAPastExpiryAreRefusedByTheForm() {
        val root = openAddCardForm()
        fill(root, "Demo User", "41111111", "0120", "123", "Old card")
        val cardsBefore = cardsAtStandIn().size()
        tapCompose(root, "Save and continue")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        await { shownTexts(root).containsAll(listOf("Enter a valid card number", "Enter a valid expiry date")) }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        assertEquals(cardsBefore, cardsAtStandIn().size())
    }

    private fun cardsAtStandIn() = standInGet("/v3/users/1001/saved_cards", "demo@example.com", "demo1234")!!.getAsJsonArray("items")

    /** The seed user's landing, profile tab, Payments, then the list's add button: the card form. */
    private fun openAddCardForm(): View {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        // Remote config as the run serves it: the PayGate card config shows the add button.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("android_paygate_card_details_config" to
            """{"title":"Saved cards","sub_title":"","button_text":"Add card","show_add_card_button":true}"""))
        val landing: Activity = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { root.findViewById<View>(R.id.paymentsButton)?.isShown == true }
        root.findViewById<View>(R.id.paymentsButton).performClick()
        await { shownTexts(root).contains("Add another card") }
        println("== saved cards: " + shownTexts(root).joinToString(" | "))
        tapCompose(root, "Add another card")
        await { shownTexts(root).contains("Card number") }
        return root
    }

    private fun fill(root: View, holder: String, number: String, expiry: String, cvv: String, nickname: String) {
        type(root, "Card holder name", holder)
        type(root, "Card number", number)
        type(root, "Expiry date", expiry)
        type(root, "CVV", cvv)
        type(root, "Nickname", nickname)
    }

    /** Types into the Compose text field labelled with this text, as the keyboard does. */
    private fun type(view: View, label: String, text: String) {
        var field: SemanticsNode? = composeNodes(allViews(view))
            .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == label } }
            ?: throw AssertionError("no field \"$label\"")
        while (field != null && SemanticsActions.SetText !in field.config) field = field.parent
        field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }
}

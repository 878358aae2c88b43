package com.galvevo.food

import android.view.View
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Managing a saved card on the profile tab's Payments (SavedCardsFragment), in its own JVM since it signs in
 * another user than SavedCardsTest's: a PayU card's row opens its management screen
 * (ManageCardFragment), where a new nickname, saved, renames the card at the server
 * (PUT /v3/users/{id}/saved_cards/{uuid}).
 */
@RunWith(RobolectricTestRunner::class)
class ManageCardTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aCardRowOpensItsManagementAndRenamesTheCard() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInAs("sipho@example.com", "sipho1234")
        val root = start(LandingActivity.createIntent(app)).window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { root.findViewById<View>(R.id.paymentsButton)?.isShown == true }
        root.findViewById<View>(R.id.paymentsButton).performClick()
        await { drawnTexts(root).containsAll(listOf("Travel card", "Shopping card")) }
        println("== saved cards: " + shownTexts(root).joinToString(" | "))
        tapCompose(root, "Shopping card")
        await { shownTexts(root).contains(app.getString(R.string.delete_card)) }
        println("== manage card: " + shownTexts(root).joinToString(" | "))
        typeCompose(root, "Groceries card")
        tapCompose(root, app.getString(R.string.save))
        await { cardsAtStandIn() == listOf("Travel card", "Groceries card") }
    }

    private fun cardsAtStandIn() = standInGet("/v3/users/1011/saved_cards", "sipho@example.com", "sipho1234")!!
        .getAsJsonArray("items").map { it.asJsonObject["label"].asString }
}

package com.galvevo.food

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The seed user switches the restaurant tab to the saved address in Johannesburg, outside
 * the stand-in's delivery area. No restaurant delivers there (OUT_OF_BOUNDS), so the tab offers a
 * vote for the area; the vote reaches the server (POST /vote_for_area) with the user's email and
 * the address.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AreaNotServicedTest {

    @Test
    fun anAddressOutsideTheAreaOffersAVoteThatTheServerRecords() {
        val landing = restaurantTab("home")
        val root = landing.window.decorView
        await { shownTexts(root).any { it.contains("Bella Napoli") } }
        tap(landing, texts(landing.window.decorView).first { it.startsWith("10 Kloof Street") })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        await { shownTexts(sheet).any { it.contains("Commissioner Street") } }
        tapCompose(sheet, "Commissioner Street")

        await { shownTexts(root).contains("Vote for your area") }
        println("== area not serviced: " + shownTexts(root).joinToString(" | "))
        tapCompose(root, "Save")
        await { shownTexts(root).contains("Mail sent") }
        await { StartApp.server!!.store().areaVotes().isNotEmpty() }
        val vote = StartApp.server!!.store().areaVotes().single()
        assertEquals("demo@example.com", vote.get("email").asString)
        assertEquals("Commissioner Street", vote.get("street_name").asString)
    }
}

package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The partner rewards screen (SyvoVexBenefitsFragment, the landing's syvoVexFragment),
 * opened by the profile's partner-rewards link (/profile/loyalty/dorrirex-more) as the system delivers it, shows
 * the benefits that remote config describes (dorrirex_more_benefits_config, its in-app default) to a user whose account
 * isn't linked; the code the partner sends the user links it (POST /talmore/link_subscriber).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartnerRewardsLinkTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun theCodeSentLinksTheAccount() {
        returningUser(app)
        signInSeedUser()
        val landing = start(followLink("https://www.deliveryapp.example/profile/loyalty/dorrirex-more"))
        val root = landing.window.decorView
        await { drawnTexts(root).containsAll(listOf("Free delivery every day", "Free delivery on food orders over R100", "10% off groceries")) }

        val code = standInGet("/_outbox/talmore_code", "demo@example.com", "demo1234")!!["code"].asString
        typeCompose(root, code)
        tapCompose(root, "Submit")
        await { windowRoots().flatMap { shownTexts(it) }.contains("Your rewards account is linked. Enjoy your benefits!") }
        val user = standInGet("/v3/users/1001", "demo@example.com", "demo1234")!!
        assertEquals("active", user.getAsJsonObject("tal_more")["status"].asString)
        await { drawnTexts(root).contains("Active") }
    }
}

package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.deeplinking.BrandActivity
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import com.galvevo.food.presentation.restaurants.list.RestaurantListActivity
import com.galvevo.food.presentation.splashscreen.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A link to a restaurant group (/restaurants/{group}) opens the launcher screen, which
 * fetches the group (GET /exposure/preview/brands/{group}) and opens the brand screen
 * (BrandActivity); that loads the restaurants near the selected address and lists those of the
 * group (RestaurantListActivity), under the group's name. A group the server doesn't know leads to
 * the landing page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantGroupTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @After
    fun forgetLink() = UserFacade.getInstance().updateDeepLinkPath(null)

    @Test
    fun groupLinkListsTheGroupsRestaurants() {
        val brand = start(nextStarted(openLink("comfort-kitchens"), BrandActivity::class.java))
        val list = start(nextStarted(brand, RestaurantListActivity::class.java))

        val root = list.window.decorView
        await { texts(root).count { it.startsWith("Bella Napoli") || it.startsWith("Burger Barn") } == 2 }
        println("== restaurant group: " + texts(root).joinToString(" | "))
        assertEquals("Comfort Kitchens", (list as AppCompatActivity).supportActionBar!!.title)
        assertFalse(texts(root).any { it.contains("Sakura Sushi") })
    }

    /** A link to a group the server doesn't know opens the landing page instead. */
    @Test
    fun linkToAnUnknownGroupOpensTheLandingPage() {
        nextStarted(openLink("no-such-group"), LandingPageActivity::class.java)
    }

    /** The seed user, signed in with the home address chosen, opens a link to this group as the system delivers it. */
    private fun openLink(group: String): Activity {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        AddressFacade.getInstance().setSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.deliveryapp.example/restaurants/$group"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        return Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
    }

    /** The next screen of this kind that the activity starts. */
    private fun nextStarted(from: Activity, screen: Class<out Activity>): Intent {
        var found: Intent? = null
        await { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }?.let { found = it }; found != null }
        return found!!
    }
}

package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.landinglist.LandingListActivity
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import com.galvevo.food.presentation.restaurants.detail.RestaurantDetailActivity
import com.galvevo.food.presentation.splashscreen.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A link or an app shortcut, delivered as the system delivers it, opens the launcher
 * screen, whose routing (SplashActivity.routeUri) opens what it names.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TaskStackStarts::class])
class DeepLinkTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Before
    fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
    }

    /** The link is done with, as once the launcher screen's delay has passed, which a test may end before. */
    @After
    fun forgetLink() = UserFacade.getInstance().updateDeepLinkPath(null)

    /** Opens the link as the system does: the activity its intent resolves to, started with it. */
    private fun openLink(link: String): Activity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        assertEquals(SplashActivity::class.java.name, app.packageManager.queryIntentActivities(view, 0).single().activityInfo.name)
        return launch(Robolectric.buildActivity(SplashActivity::class.java, view)).get()
    }

    /** The last screen the activity starts (a task stack starts its parents first). */
    private fun nextScreen(from: Activity): Activity {
        val started = mutableListOf<Intent>()
        await { generateSequence { shadowOf(from).nextStartedActivity }.forEach { started += it }; started.isNotEmpty() }
        return start(started.last())
    }

    @Test
    fun restaurantLinkOpensThatRestaurant() {
        val detail = nextScreen(openLink("https://www.deliveryapp.example/restaurant/102"))
        assertTrue(detail is RestaurantDetailActivity)
        await { texts(detail.window.decorView).contains("Platters") }
        println("== restaurant link: " + texts(detail.window.decorView).joinToString(" | "))
        assertTrue(texts(detail.window.decorView).containsAll(listOf("Sakura Sushi City Centre", "Platters", "Bowls")))
    }

    /**
     * A link of the newer routes stays on the landing it opens (followLink:
     * nothing opens over it once the launcher screen's delay has passed) and is not kept, so a later
     * start from the launcher, without a link, opens the landing page within 1 s (both launcher
     * screens driven as Android drives them: the link's finishes before its resume, so is not resumed).
     */
    @Test
    fun laterStartWithoutALinkOpensTheLandingPage() {
        assertEquals(LandingActivity::class.java.name, followLink("https://www.deliveryapp.example/hotdeals").component!!.className)
        assertEquals(LandingPageActivity::class.java.name, launcherStart(1000)?.component?.className)
    }

    @Test
    fun linkToAnUnknownRestaurantOpensTheLandingPage() {
        val next = nextScreen(openLink("https://www.deliveryapp.example/restaurant/999"))
        assertTrue(next is LandingPageActivity)
    }

    @Test
    fun savedHomeShortcutListsTheRestaurantsNearIt() {
        launcherStart()
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single { it.id == "home" }

        val splash = launch(Robolectric.buildActivity(SplashActivity::class.java, shortcut.intent)).get()
        val list = start(shadowOf(splash).nextStartedActivity)
        assertTrue(list is LandingListActivity)
        await { texts(list.window.decorView).any { it.startsWith("Burger Barn") } }
        val names = texts(list.window.decorView).filter { it.endsWith("City Centre") || it.startsWith("Burger Barn") }
        assertEquals(listOf("Bella Napoli City Centre", "Sakura Sushi City Centre", "Burger Barn Observatory"), names)
    }
}

package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.presentation.landinglist.LandingListActivity
import com.galvevo.food.presentation.restaurants.detail.RestaurantDetailActivity
import com.galvevo.food.presentation.splashscreen.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Job C5: from the legacy home's restaurant list a signed-in user taps a restaurant and sees its
 * menu as the server has it (GET /v2/menus/{menuId}): its popular items, then its sections.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantMenuTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun tappingARestaurantShowsItsMenu() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        var signedIn = false
        UserRepository.instance.loginUser("demo@example.com", "demo1234") { user, _ -> signedIn = user != null }
        await { signedIn }

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        val landing = start(shadowOf(splash).nextStartedActivity)
        landing.findViewById<View>(R.id.btnSavedAddressHome).performClick()
        val list = start(shadowOf(landing).nextStartedActivity)
        assertTrue(list is LandingListActivity)
        await { texts(list.window.decorView).contains("Bella Napoli City Centre") }
        var card: View = find(list.window.decorView, "Bella Napoli City Centre")!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()

        val detail = start(shadowOf(list).nextStartedActivity)
        assertTrue(detail is RestaurantDetailActivity)
        await { texts(detail.window.decorView).contains("Drinks") }
        println("== restaurant menu: " + texts(detail.window.decorView).joinToString(" | "))
        assertTrue(texts(detail.window.decorView).containsAll(listOf("Margherita", "Carbonara", "Pizzas", "Pasta", "Drinks")))
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

package com.galvevo.food

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.SupportMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import reviews.RestaurantReviewsFragment
import ui.restaurantmap.RestaurantMapFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * On the new landing: a tap on a restaurant card on the restaurant tab opens its details
 * (RestaurantAndShopDetailFragment): its name and the sections and dishes of its menu
 * (GET /v2/menus/{menuId}).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantDetailTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun tappingARestaurantShowsItsMenu() {
        val root = openRestaurant("Bella Napoli", listOf("Pizzas", "Pasta", "Drinks")).window.decorView
        val shown = shownTexts(root)
        println("== restaurant detail: " + shown.joinToString(" | "))
        assertTrue(shown.contains("Bella Napoli City Centre"))
        assertTrue(shown.contains("Margherita"))
        assertTrue(shown.contains("from R89.00"))
        // The favourite's name lies on one line in its card, not a letter a line in a box of no width.
        val margherita = composeNodes(allViews(root)).first { n -> n.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.any { it.text == "Margherita" } }
        assertTrue(margherita.size.toString(), margherita.size.width > margherita.size.height)
    }

    /** A tap on a menu section opens the menu at that section (MenuFragment): its dishes with their prices. */
    @Test
    fun tappingASectionShowsItsDishes() {
        val root = openRestaurant("Bella Napoli", listOf("Pizzas", "Pasta", "Drinks")).window.decorView
        tapCompose(root, "Pasta")
        await { shownTexts(root).contains("Arrabbiata") }
        println("== menu section: " + shownTexts(root).joinToString(" | "))
        assertTrue(shownTexts(root).contains("R85.0"))
    }

    /** The restaurant's info sheet lists its reviews (GET /ratings): the seed's reviewer of Sakura Sushi. */
    @Test
    fun infoSheetListsTheRestaurantsReviews() {
        val landing = openSakuraSushi()
        landing.findViewById<View>(R.id.view_04c5).performClick()
        val sheet = dialog(landing, "restaurant_info_dialog")
        await { shownTexts(sheet).contains("Ana") }
        println("== restaurant reviews: " + shownTexts(sheet).joinToString(" | "))
        assertFalse(shownTexts(sheet).contains("Sam"))
        // Closing the sheet takes its pages with it; none is left behind in the activity.
        tapShown(sheet.findViewById(R.id.closeButton_2))
        await { !sheet.isAttachedToWindow }
        assertTrue((landing as FragmentActivity).supportFragmentManager.fragments.none { it is RestaurantReviewsFragment })
    }

    /** Typing a dish word in the menu search leaves the dishes that match it. */
    @Test
    fun menuSearchShowsTheMatchingDishes() {
        val landing = openSakuraSushi()
        tapShown(landing.findViewById<View>(R.id.view_019b))
        val search = dialog(landing, "menu_search_dialog")
        search.findViewById<EditText>(R.id.quantityLayout).setText("ramen")
        await { shownTexts(search).contains("Chicken ramen") }
        println("== menu search: " + shownTexts(search).joinToString(" | "))
        assertFalse(shownTexts(search).contains("Poke bowl"))
    }

    /** The info sheet's map tab shows the restaurant's place: the map (HMS on this device) centred on its place. */
    @Test
    fun mapTabShowsTheRestaurantsPlace() {
        app.packageManager.let { shadowOf(it) }.installPackage(PackageInfo().apply {
            packageName = "com.huawei.hwid"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        })
        val landing = openSakuraSushi()
        landing.findViewById<View>(R.id.view_04c5).performClick()
        dialog(landing, "restaurant_info_dialog").findViewById<View>(R.id.buttonMap).performClick()
        var map: HuaweiMap? = null
        await {
            val host = (landing as FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
            val info = host.childFragmentManager.findFragmentByTag("restaurant_info_dialog")!!
            val page = info.childFragmentManager.fragments.filterIsInstance<RestaurantMapFragment>().firstOrNull()
            (page?.childFragmentManager?.findFragmentById(R.id.mFragment) as? SupportMapFragment)?.getMapAsync { map = it }
            map?.cameraPosition?.target?.latitude?.let { it != 0.0 } == true
        }
        assertEquals(-33.919, map!!.cameraPosition.target.latitude, 1e-5)
        assertEquals(18.417, map!!.cameraPosition.target.longitude, 1e-5)
    }

    private fun openSakuraSushi() = openRestaurant("Sakura Sushi", listOf("Platters", "Bowls"))

    /** The seed user's restaurant tab, then a tap on the restaurant's card; waits for its menu sections. */
    private fun openRestaurant(name: String, sections: List<String>): Activity {
        val landing = restaurantTab("home")
        val root = landing.window.decorView
        await { shownTexts(root).any { it.contains(name) } }
        tapCompose(root, name)
        await { shownTexts(root).containsAll(sections) }
        return landing
    }

    /** The decor view of the dialog fragment shown with this tag from the landing's screens. */
    private fun dialog(landing: Activity, tag: String): View {
        val host = (landing as FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
        var dialog: DialogFragment? = null
        await { dialog = host.childFragmentManager.findFragmentByTag(tag) as? DialogFragment; dialog?.dialog?.isShowing == true }
        return dialog!!.dialog!!.window!!.decorView
    }
}

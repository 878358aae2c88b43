/*
 * Checks deep-link routing for a signed-in user whose home address is selected. Before each test,
 * signedInAtHome sets up the session and the address. open() then turns a link into the activity
 * the system would start, through followLink and start. Each test waits, via await, for the
 * expected fragment in the landing's navigation host (landingScreen) or for expected text. Links
 * that end in a separate activity are followed from the landing's recorded next intent or started
 * directly. The last two tests cover a link that arrives before onboarding and an unknown path.
 */
package com.galvevo.food

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.databinding.SearchFormBinding
import app.di6.AppServices
import app.landing5.RestaurantLandingViewModel
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopDetailFragment
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopGroupFragment
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity
import com.galvevo.food.ui.gifting.activity.GiftRequestActivity
import com.galvevo.food.ui.gifting.activity.MyGiftsActivity
import com.galvevo.food.ui.listing.grocery.fragment.AisleFragment
import com.galvevo.food.ui.listing.grocery.fragment.GroceryBannerPromoFragment
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.DealsPromoFragmentV4
import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.SwimlanePromoFragment
import dagger.hilt.android.EntryPointAccessors
import deeplink2.DeeplinkResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A link of each deep-link module, delivered as the system delivers it (Screens.followLink:
 * the VIEW intent resolved through the manifest to the launcher screen, which hands a link of the
 * newer routes on to the landing, whose router opens the route's destination; the legacy paths it
 * opens itself), for the seed user signed in at home. The Profile module's links are
 * PartnerRewardsLinkTest's, the Groceries module's SmartShopper link SmartShopperTest's.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TaskStackStarts::class])
class DeepLinkRoutesTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Before
    fun signedInAtHome() {
        returningUser(app)
        signInSeedUser()
        val home = UserFacade.getInstance().getSavedAddress("home")
        AddressFacade.getInstance().setSelectedAddress(home)
        // The home address is set both on AddressFacade and through the current-address use case;
        // runBlocking waits for that suspending call to finish before any test starts.
        runBlocking { EntryPointAccessors.fromApplication(app, AppServices::class.java).getSetCurrentAddressUseCase()(home) }
    }

    /**
     * The cast fails for links that resolve to a non-fragment activity, so the gift tests call
     * start(followLink(...)) directly.
     */
    private fun open(link: String) = start(followLink(link)) as FragmentActivity

    @Test
    fun restaurantBrandLinkListsTheBrandsRestaurants() {
        val landing = open("https://www.deliveryapp.example/delivery/restaurants/30/comfort-kitchens")
        // Maps each shown text to the first of the three restaurant names it contains, in display
        // order; texts that contain none are dropped.
        fun listed() = landingScreen(landing, RestaurantAndShopGroupFragment::class.java)?.let { shownTexts(it) }.orEmpty()
            .mapNotNull { text -> listOf("Bella Napoli", "Sakura Sushi", "Burger Barn").firstOrNull { text.contains(it) } }
        await { listed().size >= 2 }
        // Exactly two names in this order, so Sakura Sushi must not be listed for brand 30.
        assertEquals(listOf("Bella Napoli", "Burger Barn"), listed())
    }

    @Test
    fun promoBannerLinkOpensTheBannerScreen() {
        val landing = open("https://www.deliveryapp.example/banners/groc-specials-WC27")
        await { landingScreen(landing, GroceryBannerPromoFragment::class.java) != null }
    }

    @Test
    fun shopsLinkOpensTheShopsTab() {
        // The custom deliveryapp scheme is routed like the https links.
        val landing = open("deliveryapp://www.deliveryapp.example/delivery/shops")
        await { shownTexts(landing.window.decorView).any { it.endsWith("Gadget Corner City Centre") } }
    }

    @Test
    fun restaurantLinkOpensItsDetails() {
        val landing = open("https://www.deliveryapp.example/delivery/restaurant/sakura-sushi/102")
        await { landingScreen(landing, RestaurantAndShopDetailFragment::class.java)?.let { shownTexts(it).containsAll(listOf("Platters", "Bowls")) } == true }
    }

    @Test
    fun groceryAisleLinkShowsTheAisle() {
        val landing = open("https://www.deliveryapp.example/delivery/groceries/aisle/400/dairy-eggs")
        await { landingScreen(landing, AisleFragment::class.java)?.let { shownTexts(it).containsAll(listOf("Cheese", "Full Cream Milk 2L")) } == true }
    }

    @Test
    fun giftLinkOpensTheGiftToAccept() {
        // commit() writes synchronously, so the gifting setting is stored before the link is
        // followed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("giftingSettings", """{"show_menu_item":true}""").commit()
        val acceptance = start(followLink("https://www.deliveryapp.example/gifts?gift=9001"))
        assertTrue(acceptance is GiftAcceptanceActivity)
        await { texts(acceptance.window.decorView).containsAll(listOf("R150", "From Friend", "Happy birthday! Pizza is on me.")) }
    }

    @Test
    fun giftRequestLinkAsksForTheGift() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("giftingSettings", """{"show_menu_item":true}""").commit()
        // The query's name is percent-decoded, so "Friend Person" must appear in the request's
        // texts.
        val request = start(followLink("https://www.deliveryapp.example/gifts/request?phone=0827654321&name=Friend%20Person"))
        assertTrue(request is GiftRequestActivity)
        await { texts(request.window.decorView).containsAll(listOf("Send Friend Person a SnackMe gift to order food. SnackMe is a tasty new social gifting feature on FoodCo", "From Friend Person", "Close", "Send a gift")) }
    }

    @Test
    fun snackMeGiftsLinkOpensMyGifts() {
        val landing = open("https://www.deliveryapp.example/snackme/gifts")
        var next: android.content.Intent? = null
        // The landing starts MyGiftsActivity itself; the test reads the recorded intent and starts
        // it.
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val myGifts = start(next!!)
        assertTrue(myGifts is MyGiftsActivity)
        await { texts(myGifts.window.decorView).any { it == "From Friend" } }
    }

    @Test
    fun hotDealsLinkListsTheDeals() {
        val landing = open("https://www.deliveryapp.example/hotdeals")
        await { landingScreen(landing, DealsPromoFragmentV4::class.java)?.let { drawnTexts(it).containsAll(listOf("All deals", "10% off")) } == true }
    }

    @Test
    fun restaurantPartnerLinkOpensItsPage() {
        val landing = open("https://www.deliveryapp.example/become-a-restaurant-partner")
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        assertEquals(WebViewActivity::class.java.name, next!!.component!!.className)
        // The partner link opens a web page on another host, passed in the announcement_url extra.
        assertEquals("https://www.food-app.example/become-a-restaurant-partner", next!!.getStringExtra("announcement_url"))
        assertTrue(texts(start(next!!).window.decorView).contains("Become a Restaurant partner"))
    }

    @Test
    fun swimlaneLinkListsTheSwimlanesRestaurants() {
        // As in a fresh process: no landing list that an earlier test's restaurant tab loaded.
        RestaurantLandingRepository.instance.run { cleanLandingListLayouts(true, true); runBlocking { resetCache() } }
        // With the cache cleared above, the swimlane's restaurants must come from a fresh landing
        // load.
        val landing = open("https://www.deliveryapp.example/swimlane/popular")
        await { landingScreen(landing, SwimlanePromoFragment::class.java)?.let { shownTexts(it).joinToString() }.orEmpty().let { "Bella Napoli City Centre" in it && "Sakura Sushi City Centre" in it } }
    }

    @Test
    fun linkBeforeOnboardingOpensAfterSignIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", false).commit()
        // Marking the app as not onboarded and clearing the session makes the link arrive before
        // any sign-in.
        UserFacade.getInstance().clearSession()
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.deliveryapp.example/delivery/restaurant/bella-napoli/101")).setPackage(app.packageName)
        // single() throws unless exactly one activity in the manifest resolves the VIEW intent;
        // that activity is built with the link.
        Robolectric.buildActivity(Class.forName(app.packageManager.queryIntentActivities(link, 0).single().activityInfo.name) as Class<Activity>, link).setup()
        // Runs main-looper tasks due within 1100 ms, by which time the onboarding screen read next
        // has been started.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        val onboarding = start(shadowOf(app).nextStartedActivity)
        tapShown(onboarding.findViewById(R.id.continueButton))
        val validation = start(shadowOf(onboarding).nextStartedActivity)
        validation.findViewById<EditText>(R.id.emailField).setText("demo@example.com")
        tapShown(validation.findViewById(R.id.submitButton))
        var next: android.content.Intent? = null
        await { next = shadowOf(validation).nextStartedActivity; next != null }
        val signin = start(next!!)
        val form = DataBindingUtil.findBinding<SearchFormBinding>(signin.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // The password goes in the sign-in form's searchInput binding field.
        form.searchInput.setText("demo1234")
        tapShown(form.saveButton)
        await { signin.isFinishing }
        // The sign-in result is handed back to the validation screen by hand, which then starts
        // the landing.
        shadowOf(validation).receiveResult(next, Activity.RESULT_OK, shadowOf(signin).resultIntent)
        val landing = start(shadowOf(validation).nextStartedActivity)
        // The landing opening Bella Napoli 101's details shows that the link was kept through
        // onboarding and sign-in.
        await { landingScreen(landing, RestaurantAndShopDetailFragment::class.java)?.let { shownTexts(it).containsAll(listOf("Bella Napoli City Centre", "Drinks")) } == true }
    }

    @Test
    fun unknownLinkOpensTheLandingOnly() {
        val landing = open("deliveryapp://www.deliveryapp.example/no/such/page")
        // ViewModelProvider(landing) returns the landing's activity-scoped view model, whose
        // deepLinkResult the router sets.
        val links = ViewModelProvider(landing)[RestaurantLandingViewModel::class.java]
        await { landing.findViewById<View>(R.id.bottomNav)?.isShown == true && links.deepLinkResult.value is DeeplinkResult.FailedDeeplink }
        val host = landing.supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
        // Only LandingFragment in the navigation host means the failed link pushed no destination.
        assertEquals(listOf("LandingFragment"), host.childFragmentManager.fragments.map { it.javaClass.simpleName })
        assertFalse(landing.isFinishing)
    }
}

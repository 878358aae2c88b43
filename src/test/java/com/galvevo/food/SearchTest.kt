package com.galvevo.food

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.viewmodel.MainViewModel
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Job M1: the search bar on the shops landing opens the restaurant and shop search on the shops
 * vertical; a name typed there is searched on the server (POST /search/?vertical=store) and the
 * matching shop shown; after the "In restaurants" chip a cuisine finds the matching restaurant and
 * its cuisine tag, and neither the other restaurants nor the shop.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun searchByNameOrCuisineShowsTheMatchingPlaces() {
        val root = openSearch()
        type(root, "gadget")
        await { shown(root).any { it.contains("Gadget Corner") } }
        click(root, "In restaurants")
        type(root, "sushi")
        await { shown(root).any { it.contains("Sakura Sushi") } }
        println("== search sushi: " + shownTexts(root).joinToString(" | "))
        assertTrue(shownTexts(root).contains("Sushi (1)"))
        assertFalse(shownTexts(root).any { it.contains("Bella Napoli") || it.contains("Gadget Corner") })
    }

    /**
     * Opens the landing after sign-in for the saved home address, lets its restaurant tab load,
     * then taps the Shops tab and its search bar.
     */
    private fun openSearch(): View {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        AddressFacade.getInstance().setSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))
        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_order).performClick()
        await { shownTexts(root).any { it.contains("Bella Napoli") } }
        ViewModelProvider(landing as FragmentActivity)[MainViewModel::class.java].syncSelectedAddress(UserFacade.getInstance().getSavedAddress("home"))
        root.findViewById<BottomNavigationView>(R.id.bottomNav).findViewById<View>(R.id.bottom_nav_shops).performClick()
        await { shownTexts(root).any { it.endsWith("Gadget Corner City Centre") } }
        tapCompose(root, "Brand type or search for its category")
        await { editable(root) != null }
        return root
    }

    /** The texts shown after a frame is drawn, as the phone draws one (Compose lays lazy lists out in the draw pass). */
    private fun shown(root: View): List<String> {
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        return shownTexts(root)
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** The shown text field (the Compose node that takes text). */
    private fun editable(root: View): SemanticsNode? = allViews(root).filter { it.isShown }.filterIsInstance<RootForTest>()
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.firstOrNull { SemanticsActions.SetText in it.config }

    /** Clicks the Compose chip with this text (without idling: the search it starts shows an endless loading animation). */
    private fun click(root: View, text: String) {
        var node: SemanticsNode? = allViews(root).filterIsInstance<RootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
        while (SemanticsActions.OnClick !in node!!.config) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun type(root: View, text: String) {
        await { editable(root) != null }
        editable(root)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }
}

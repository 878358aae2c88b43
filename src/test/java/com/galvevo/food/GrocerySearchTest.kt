package com.galvevo.food

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Groceries: search the store's groceries from the Groceries tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GrocerySearchTest {

    /**
     * The search bar opens the search sheet; typing "milk" searches the selected store (POST
     * grocery/search/ with its store code) and shows the matching product, not the others.
     */
    @Test
    fun typingAWordShowsTheMatchingProducts() {
        val landing = groceriesTab("Shop by aisle")
        val bar = landing.findViewById<android.view.View>(R.id.searchButtonFragment)
        node(bar) { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        node(sheet) { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("milk"))
        await { shownTexts(sheet).contains("Full Cream Milk 2L") }
        println("== search: " + shownTexts(sheet).joinToString(" | "))
        assertFalse(shownTexts(sheet).any { it.startsWith("Bananas") || it.startsWith("Free Range Eggs") })
    }

    /** The first Compose node under this view that matches. */
    private fun node(view: android.view.View, match: (SemanticsNode) -> Boolean): SemanticsNode {
        lateinit var found: SemanticsNode
        await { composeNodes(allViews(view)).firstOrNull(match)?.also { found = it } != null }
        return found
    }
}

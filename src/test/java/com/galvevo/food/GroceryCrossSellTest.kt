package com.galvevo.food

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Groceries: add an up-sell suggestion from the grocery cart. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroceryCrossSellTest {

    private val milk = "Full Cream Milk 2L"
    private val eggs = "Free Range Eggs 18"
    private val cheese = "Cheddar Cheese 400g"

    /**
     * With the milk in the grocery cart, the cart sheet suggests what the store computes for the
     * cart (GET suggestions/{uuid}): the other dairy products first, eggs then cheese. The eggs'
     * plus puts them in the cart beside the milk, as the stand-in's cart holds it.
     */
    @Test
    fun aSuggestionAddedFromTheCartSheetIsInTheCart() {
        val landing = groceriesTab(milk)
        val root = landing.window.decorView
        var card: View = find(root, milk)!!
        while (card.id != R.id.rootLayout) card = card.parent as View
        card.findViewById<View>(R.id.addItemCard).performClick()
        await { root.findViewById<View>(R.id.textItemCount)?.isShown == true }
        root.findViewById<View>(R.id.buttonCart).performClick()
        // The sheet binds its content once it has settled open, as after a swipe up.
        lateinit var dialog: BottomSheetDialog
        await { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.also { dialog = it }?.findViewById<View>(R.id.extrasContainer)?.isLaidOut == true }
        dialog.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        await { dialog.behavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        lateinit var sheet: View
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.also { sheet = it }?.let { drawnTexts(it).contains(eggs) } == true }
        val seen = drawnTexts(sheet)
        println("== cart sheet: " + seen.joinToString(" | "))
        assertEquals(listOf("You might also like", eggs, cheese), seen.filter { it == "You might also like" || it == eggs || it == cheese })

        plusOf(sheet, eggs).config[SemanticsActions.OnClick].action!!.invoke()
        await {
            standInGet("/grocery/v5/cart", "demo@example.com", "demo1234")?.getAsJsonArray("items")
                ?.map { it.asJsonObject["catalogue_key"].asString }?.toSet() == setOf("100100_EA_1_WC27", "100200_EA_1_WC27")
        }
    }

    /** A second tap on the cart button while the cart sheet is opening leaves that one sheet open. */
    @Test
    fun tappingTheCartTwiceOpensOneSheet() {
        val root = groceriesTab(milk).window.decorView
        var card: View = find(root, milk)!!
        while (card.id != R.id.rootLayout) card = card.parent as View
        card.findViewById<View>(R.id.addItemCard).performClick()
        await { root.findViewById<View>(R.id.textItemCount)?.isShown == true }
        root.findViewById<View>(R.id.buttonCart).performClick()
        root.findViewById<View>(R.id.buttonCart).performClick()
        await { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is BottomSheetDialog })
    }

    /** The plus of the suggestion tile that shows this product: the nearest clickable around its label (the tile's only one). */
    private fun plusOf(sheet: View, label: String): SemanticsNode {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        var tile = composeNodes(allViews(sheet)).first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == label } }
        while (all(tile).none { SemanticsActions.OnClick in it.config }) tile = tile.parent!!
        return all(tile).first { SemanticsActions.OnClick in it.config }
    }
}

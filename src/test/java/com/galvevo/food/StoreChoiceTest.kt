package com.galvevo.food

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Groceries: change the grocery store from the Groceries tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoreChoiceTest {

    /**
     * The header (store and address) opens the delivery sheet, its store row the store picker with
     * the stores near home; choosing Sea Point Express loads that store's home (its own banners).
     */
    @Test
    fun choosingAnotherStoreShowsItsHome() {
        val landing = groceriesTab("Free delivery over R500")
        val root = landing.window.decorView
        tapCompose(root, "10 Kloof Street, Gardens")
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.let { shownTexts(it).contains("Gardens Centre") } == true }
        tapCompose(ShadowDialog.getLatestDialog().window!!.decorView, "Gardens Centre")
        lateinit var picker: View
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.also { picker = it }?.let { shownTexts(it).contains("Sea Point Express") } == true }
        println("== store picker: " + shownTexts(picker).joinToString(" | "))
        var row = find(picker, "Sea Point Express")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        try {
            await { shownTexts(root).contains("Free delivery over R400") }
        } finally {
            println("== landing: " + shownTexts(root).joinToString(" | "))
        }
        assertTrue(shownTexts(root).contains("Sea Point Express"))
    }
}

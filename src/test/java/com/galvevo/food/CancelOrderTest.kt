package com.galvevo.food

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.fragment.OrderCancelFragment
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The overnight grocery order's cancel sheet (OrderCancelFragment) lists the reasons of
 * GET settings/cancellation_reasons_list; a reason and a comment go out with
 * PATCH v5/orders/{id}/cancellation, the stand-in's order is cancelled with that reason, and the
 * order the app keeps is cancelled too. "Other" without a comment is refused and the sheet offers a
 * retry.
 */
@RunWith(RobolectricTestRunner::class)
class CancelOrderTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun cancellingWithAReasonCancelsTheOrder() {
        // The stand-in's clock stands still, so the order stays before picking (90 s on its timeline), where it can be cancelled.
        StartApp.server!!.store().holdClock(true)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInAs("thabo@example.com", "thabo1234")
        val landing = start(LandingActivity.createIntent(app)) as AppCompatActivity

        var outcome: Any? = "open"
        OrderCancelFragment.newInstance(20901) { error: ErrorResponseDTO.ErrorDTO? -> outcome = error }
            .show(landing.supportFragmentManager, "cancel_order")
        await { ShadowDialog.getLatestDialog() != null }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        await { shownTexts(sheet).contains("Ordered by mistake") }
        println("== cancel sheet: " + shownTexts(sheet).joinToString(" | "))
        // "Other" needs a comment: the stand-in refuses it without one, and the sheet offers a retry.
        tapCompose(sheet, "Other")
        tapCompose(sheet, "Cancel order")
        await { shownTexts(sheet).contains("Something went wrong") }
        assertEquals("picking_instruction_received", standInGet("/grocery/v5/orders/20901", "thabo@example.com", "thabo1234")!!["status"].asString)
        tapCompose(sheet, "Retry")
        await { shownTexts(sheet).contains("Ordered by mistake") }
        tapCompose(sheet, "Ordered by mistake")
        val field = composeNodes(allViews(sheet))
            .first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Bought it elsewhere"))
        tapCompose(sheet, "Cancel order")
        await { outcome != "open" }
        assertEquals(null, outcome)

        val order = standInGet("/grocery/v5/orders/20901", "thabo@example.com", "thabo1234")!!
        println("== stand-in order: status=${order["status"]} messages=${order["tracking_messages"]}")
        assertEquals("cancelled", order["status"].asString)
        await { GroceryOrderRepository.getInstance().getOrderById(20901)?.status == "cancelled" }
        assertEquals("Ordered by mistake: Bought it elsewhere",
            GroceryOrderRepository.getInstance().getOrderById(20901)!!.trackingMessages.last().message)
    }
}

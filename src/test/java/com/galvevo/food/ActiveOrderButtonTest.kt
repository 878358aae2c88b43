package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The landing, opened as after sign-in (newIntent: its start loads the user's orders, GET
 * /v3/users/{id}/v2/orders), shows the floating active-order button (FloatingActiveOrderButtonFragment)
 * once they hold a paid order still under way (the seed's #INV-10003, on the way); its tap opens
 * tracking for that order.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActiveOrderButtonTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun activeOrderButtonOpensItsTracking() {
        returningUser(app)
        signInSeedUser()
        val landing = start(LandingActivity.newIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        await { texts(root).contains("Your active order") }
        tap(landing, "Your active order")

        val next = shadowOf(landing).nextStartedActivity
        assertEquals(TrackingTabActivity::class.java.name, next.component!!.className)
        assertEquals(10003, next.getIntExtra("order_id", 0))
        val tracking = start(next)
        await { texts(tracking.window.decorView).contains("Your driver is on the way.") }
    }
}

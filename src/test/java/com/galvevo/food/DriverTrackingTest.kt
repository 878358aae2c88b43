package com.galvevo.food

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order.trackingProgressMessages
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.orders.tracking.DriverTrackingActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * On an HMS phone, the tracking of the seed's order on the way (#INV-10003) offers the
 * driver map (the on-the-way step's cmd_driver_tracking_firebase); DriverTrackingActivity signs in
 * to Firebase Auth with the order's custom token and listens to the Firestore document
 * {collection}/{orderId}/drivers/{driverId}, which the server holds: the driver's marker and the
 * camera go to the position the server reports. The card's call button dials the call centre
 * whose number the help config (Remote Config android_help_config) gives.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverTrackingTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun driverMapShowsTheDriverWhereTheServerHasThem() {
        FirebaseRemoteConfig.getInstance().serve(mapOf("android_help_config" to """{"help_center_phone_number":"0215550100"}"""))
        returningUser(app)
        signInSeedUser()
        val landing = start(LandingActivity.newIntent(app))
        await { texts(landing.window.decorView).contains("Your active order") }
        tap(landing, "Your active order")
        val tracking = start(shadowOf(landing).nextStartedActivity)
        await { texts(tracking.window.decorView).contains("Track your driver") }
        tap(tracking, "Track your driver")

        val next = shadowOf(tracking).nextStartedActivity
        // The map is HMS's: the phone has Huawei Mobile Services (installed only now, as the landing's
        // address sheet does not lay out its HMS map yet).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.huawei.hwid"
            applicationInfo = ApplicationInfo().apply { packageName = "com.huawei.hwid" }
        })
        assertEquals(DriverTrackingActivity::class.java.name, next.component!!.className)
        // Frames follow the looper's clock, as on a phone: the driver pin's Lottie animation loops
        // forever, and Robolectric's default runs each next frame at once, so idling never ends.
        ShadowChoreographer.setPaused(true)
        val driverMap = start(next) as DriverTrackingActivity
        await { driverMap.driverMarkerHuawei != null }

        val orderId = next.getIntExtra("order_id", 0)
        val order = standInGet("/v3/users/${UserFacade.getInstance().userId}/orders/$orderId", "demo@example.com", "demo1234")!!
        val driverId = order["delivery"].asJsonObject["driver"].asJsonObject["id"].asString
        val document = "/v1/projects/${FirebaseApp.getInstance().options.projectId}/databases/(default)/documents/" +
            "${next.getStringExtra("firebaseCollectionId")}/$orderId/drivers/$driverId"
        val position = standInGet(document, "demo@example.com", "demo1234")!!["fields"].asJsonObject["geo_location"]
            .asJsonObject["mapValue"].asJsonObject["fields"].asJsonObject
        val lat = position["lat"].asJsonObject["doubleValue"].asDouble
        val lon = position["lon"].asJsonObject["doubleValue"].asDouble
        println("== driver map: driver ${driverMap.driverMarkerHuawei!!.position.latitude},${driverMap.driverMarkerHuawei!!.position.longitude}; server $lat,$lon")
        assertEquals(lat, driverMap.driverMarkerHuawei!!.position.latitude, 1e-6)
        assertEquals(lon, driverMap.driverMarkerHuawei!!.position.longitude, 1e-6)
        assertEquals(lat, driverMap.huaweiMap!!.cameraPosition.target.latitude, 1e-6)
        assertEquals(lon, driverMap.huaweiMap!!.cameraPosition.target.longitude, 1e-6)

        // The driver card's last button calls the call centre.
        fun buttons() = composeNodes(allViews(driverMap.binding.cvDriverCard)).filter { SemanticsActions.OnClick in it.config }
        await { buttons().size == 3 }
        buttons().last().config[SemanticsActions.OnClick].action!!.invoke()
        val dial = shadowOf(driverMap).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0215550100", dial.dataString)
    }

    @Test
    fun progressOfAnOrderAtItsFirstStepListsTheStepsAfterIt() {
        // Received (current), accepted, on the way, delivered: the first step is the current one.
        val order = RestaurantOrderDTO(trackingMessages = listOf(2, 3, 3, 3).mapIndexed { i, state ->
            TrackingMessageDTO(title = "Step $i", state = state)
        })
        assertEquals(listOf("Step 1", "Step 2"), order.trackingProgressMessages.map { it.title })
    }
}

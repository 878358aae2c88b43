package com.galvevo.food

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.customViews.MRDTextInputLayout
import com.galvevo.food.presentation.groceries.profile.SmartShopperFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SmartShopper card (SmartShopperFragment, opened by the groceries' SmartShopper link
 * /groceries/smart_shopper_profile as the system delivers it). The
 * form checks the number itself (the card prefix, 16 digits, the Luhn digit); a good number is saved
 * on the user at the server (PUT /v3/users/{id}, smartshopper_numbers).
 */
@RunWith(RobolectricTestRunner::class)
class SmartShopperTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aBadNumberIsRefusedAndAGoodCardIsSaved() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(followLink("https://www.deliveryapp.example/groceries/smart_shopper_profile"))
        val host = (landing as FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
        await { host.childFragmentManager.fragments.any { it is SmartShopperFragment && it.view != null } }
        val form = host.childFragmentManager.fragments.filterIsInstance<SmartShopperFragment>().single().requireView()
        val field = allViews(form).filterIsInstance<EditText>().single()
        val layout = form.findViewById<MRDTextInputLayout>(R.id.inputLayout)

        // The right prefix and length, but the last digit fails the Luhn check.
        field.setText("7353281234567890")
        await { layout.error?.toString()?.trim() == "Invalid card number" }

        field.setText("7353281234567893")
        await { layout.error == null }
        await {
            standInGet("/v3/users/1001", "demo@example.com", "demo1234")!!.getAsJsonArray("smartshopper_numbers")
                ?.firstOrNull()?.asJsonObject?.get("smartshopper_number")?.asString == "7353281234567893"
        }
        assertEquals(1, standInGet("/v3/users/1001", "demo@example.com", "demo1234")!!.getAsJsonArray("smartshopper_numbers").size())
    }
}

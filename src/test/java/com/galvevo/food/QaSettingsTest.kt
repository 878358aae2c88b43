package com.galvevo.food

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.navigation.LandingNavigator
import app.network2.ApiClientFactory
import app.settings2.QaSettingsViewModel
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto.QaSettingId
import com.galvevo.food.core.datamodel.dto.settings.QASettingGroupDto
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.ui.settings.fragment.QASettingsFragment
import config.ApiUrlSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The QA settings' Api Base Url moves the app's API clients to the URL entered. The
 * settings screen's button for it shows only in debug builds (DebugFlags.isEnabled) and the URL tab
 * only with the debug flags on; this release build opens the screen from the landing with that
 * button's own call (LandingNavigator.navigate(R.id.debugSettingsFragment)) and enters the URL
 * through the screen's view model, as the URL tab does: the stand-in's URL, named localhost.
 */
@RunWith(RobolectricTestRunner::class)
class QaSettingsTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val mainClient = ApiClientFactory.apiInterface

    @After
    fun restoreMainClient() {
        ApiClientFactory.apiInterface = mainClient
    }

    @Test
    fun mainUrlMovesTheApiClients() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(LandingActivity.createIntent(app)) as FragmentActivity
        await { landing.findViewById<View>(R.id.bottomNav)?.isShown == true }

        LandingNavigator.navigate(R.id.debugSettingsFragment)
        await { landingScreen(landing, QASettingsFragment::class.java)?.let { shownTexts(it).contains("QA Settings") } == true }
        val screen = landing.supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
            .childFragmentManager.fragments.first { it is QASettingsFragment }
        println("== qa settings: " + shownTexts(screen.requireView()).joinToString(" | "))
        val settings = ViewModelProvider(screen)[QaSettingsViewModel::class.java]

        val url = System.getProperty(ApiUrlSetting.PROPERTY).replace("127.0.0.1", "localhost")
        settings.setSetting(QaSettingId.MAIN_URL, url)
        assertEquals(url, SettingsRepository.instance.getQaSetting(QaSettingId.MAIN_URL))
        assertEquals(url, ((settings.getUrlSettings()[0] as QASettingGroupDto).settings[0] as QASettingDto).value)

        // The app's main client's next call goes to the URL entered, signed as the user, and the stand-in answers it.
        val response = runBlocking(Dispatchers.IO) { ApiClientFactory.apiInterface.getUser(1001).execute() }
        assertEquals(url + "v3/users/1001", response.raw().request.url.toString())
        assertTrue(response.isSuccessful)
        assertEquals("demo@example.com", response.body()!!.email)
    }
}

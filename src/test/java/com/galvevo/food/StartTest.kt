package com.galvevo.food

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start of the program: the launcher intent resolves through the manifest to the splash
 * screen, and the application object it runs in is MrDApp with its one component built.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherIntentOpensTheSplashScreen() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(launcher, 0)
        assertEquals(1, found.size)
        assertEquals(
            "com.galvevo.food.presentation.splashscreen.SplashActivity",
            found[0].activityInfo.name
        )
    }

    @Test
    fun applicationIsMrDAppWithItsComponentInjected() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is MrDApp)
        assertSame(app, MrDApp.getInstance())
        assertSame(app, MrDApp.v.a())
        assertSame(app, MrDFoodApp.getInstance())
        assertSame(app, MrDFoodApp.getAppContext())
        // One component per process, and onCreate has run injectMrDApp on it.
        val component = (app as MrDApp).generatedComponent()
        assertSame(component, app.generatedComponent())
        assertTrue(component is MrDApp_GeneratedInjector)
        assertTrue(app.preferences != null)
        // Hilt activities reach the activity-retained builder through the app's component.
        EntryPoints.get(app, ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint::class.java)
        assertTrue(!app.isInForeground && app.currentActivity == null)
    }
}

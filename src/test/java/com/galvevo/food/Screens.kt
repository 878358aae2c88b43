package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.presentation.splashscreen.SplashActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the activity an intent names, as the system would, and lets its first frame settle. */
internal fun start(intent: Intent): Activity {
    val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    return activity
}

/** Waits (up to 5 s, running the main looper) until done holds, e.g. a stand-in answer has been shown. */
internal fun await(done: () -> Boolean) {
    repeat(100) {
        if (done()) return
        Thread.sleep(50)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
    assertTrue(done())
}

/** A view and all views under it, in layout order. */
internal fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The visible texts of a view tree, in layout order. */
internal fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Signs the seed user in (as the login screen does), waits until the app's session store holds the
 * session (IsSignedInUseCase, which the newer repositories' requests rely on) and opens the landing
 * page from the launcher.
 */
internal fun signedInLandingPage(): Activity {
    val app = ApplicationProvider.getApplicationContext<MrDApp>()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true)
        .putString("giftingSettings", """{"show_landing_button":true}""").commit()
    var signedIn = false
    UserRepository.instance.loginUser("demo@example.com", "demo1234") { user, _ -> signedIn = user != null }
    await { signedIn }
    val isSignedIn = EntryPointAccessors.fromApplication(app, AppServices::class.java).getIsSignedInUseCase()
    await { runBlocking { isSignedIn.execute() } }
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
    return start(shadowOf(splash).nextStartedActivity)
}

package com.galvevo.food

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.splashscreen.SplashActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.ApiUrlSetting
import okhttp3.Credentials
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Starts the activity an intent names, as the system would, and lets its first frame settle. */
internal fun start(intent: Intent): Activity {
    val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    return activity
}

/** Waits (up to 5 s, or the seconds given, running the main looper) until done holds, e.g. a stand-in answer has been shown. */
internal fun await(seconds: Int = 5, done: () -> Boolean) {
    repeat(seconds * 20) {
        if (done()) return
        Thread.sleep(50)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
    assertTrue(done())
}

/** The visible texts of a view tree, in layout order. */
internal fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * A new user's way in: the launcher intent, onboarding's continue, then the email sent from the
 * account validation screen (POST /v3/users/login-flow). Returns that screen and the intent it
 * starts next (the password step for a known email, registration otherwise).
 */
internal fun enterEmail(email: String): Pair<Activity, Intent> {
    val app = ApplicationProvider.getApplicationContext<Context>()
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
    val onboarding = start(shadowOf(splash).nextStartedActivity)
    onboarding.findViewById<View>(R.id.continueButton).performClick()
    val validation = start(shadowOf(onboarding).nextStartedActivity)
    validation.findViewById<EditText>(R.id.emailField).setText(email)
    validation.findViewById<View>(R.id.submitButton).performClick()
    var next: Intent? = null
    await { next = shadowOf(validation).nextStartedActivity; next != null }
    return validation to next!!
}

/** The stand-in's answer to a GET signed with email and password (Basic), or null when it refuses. */
internal fun standInGet(path: String, email: String, password: String): JsonObject? {
    val connection = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + path).openConnection() as HttpURLConnection
    connection.setRequestProperty("Authorization", Credentials.basic(email, password))
    if (connection.responseCode != 200) return null
    return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
}

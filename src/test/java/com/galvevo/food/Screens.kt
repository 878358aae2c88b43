package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the activity an intent names, as the system would, and lets its first frame settle. */
internal fun start(intent: Intent): Activity {
    val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    return activity
}

/** Waits (up to 10 s, running the main looper) until done holds, e.g. a stand-in answer has been shown. */
internal fun await(done: () -> Boolean) {
    repeat(200) {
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
 * Signs the seed user in as the app does: the legacy screens' session (GET /v3/authenticated-user
 * on the stand-in) and the session the newer screens and the API client read, stored as the app's
 * LoginUseCase stores it after sign-in.
 */
internal fun signInSeedUser() {
    var user: com.galvevo.domain.model.user.UserDTO? = null
    com.galvevo.food.core.repositories.UserRepository.instance.loginUser("demo@example.com", "demo1234") { u, _ -> user = u }
    await { user != null }
    val session = dagger.hilt.EntryPoints.get(androidx.test.core.app.ApplicationProvider.getApplicationContext(), app.di6.AppServices::class.java).getUserDataRepository()
    kotlinx.coroutines.runBlocking {
        session.savePassword("demo1234")
        session.saveUser(user)
        session.setLoggedOut(false)
    }
}

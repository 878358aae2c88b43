/*
 * Drives the app's launch the way the launcher would and records each screen it reaches. launch()
 * resolves the launcher intent, starts the splash, lets the main looper run, then starts whatever
 * activity the splash asked for, using the splash's own intent. The two tests differ only in the
 * onboarded flag stored before launch. show() walks the decor view for visible texts, goes into
 * Compose roots through their semantics tree, and draws the same view into a PNG.
 */
package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import com.galvevo.food.presentation.onboarding.OnboardingActivity
import com.galvevo.food.presentation.splashscreen.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start, as a phone runs it (the README's start command): the launcher intent opens the
 * splash screen, which routes a new user to onboarding and an onboarded one to the landing page.
 * Each screen's visible texts are printed and a screenshot saved under target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    private fun launch(): Activity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(launcher, 0)
        // single() fails the test unless exactly one activity answers the launcher intent, so a
        // second launcher entry would be caught here.
        assertEquals(SplashActivity::class.java.name, found.single().activityInfo.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        show("splash", splash)
        // Advances the main looper clock by 1100 ms, running whatever the splash posted within
        // that time; the next started activity is read only afterwards.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        // The started intent must name its component (the !! throws otherwise), and passing it to
        // buildActivity gives the new screen the splash's extras.
        val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return activity
    }

    @Test
    fun newUserSeesOnboarding() {
        val activity = launch()
        assertTrue(activity is OnboardingActivity)
        // Its view models come from MrDApp's object graph (Hilt's factory over the component).
        assertTrue((activity as OnboardingActivity).defaultViewModelProviderFactory is HiltViewModelFactory)
        assertTrue(show("onboarding", activity).isNotEmpty())
    }

    @Test
    fun onboardedUserSeesTheLandingPage() {
        // commit() writes synchronously, so the flag is stored before launch() starts the splash.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        val activity = launch()
        assertTrue(activity is LandingPageActivity)
        show("landing", activity)
    }

    /** Prints the screen's visible texts (views and Compose) and saves its screenshot. */
    private fun show(name: String, activity: Activity): List<String> {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collect(root, texts)
        println("== $name (${activity.javaClass.simpleName}): " + texts.joinToString(" | "))
        // Bitmap.createBitmap refuses a zero width or height, so a decor view that was never laid
        // out still yields a 1x1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots").apply { mkdirs() }.resolve("$name.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        // Compose content has no TextViews; its texts come from the unmerged semantics tree, so
        // nested nodes keep their own texts.
        if (view is RootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, texts)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun collect(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) texts += it.text }
        node.children.forEach { collect(it, texts) }
    }
}

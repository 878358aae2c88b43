/*
 * Walks the sign-in flow and each landing tab on a small screen. Each next activity is started
 * from the intent the one before it started, and the password screen's result is passed back by
 * hand. Every tap goes through touch(): it runs faults() over the whole window, scrolls the target
 * into view, and sends a down and up pair at its centre through the decor view, so a control
 * covered by another or pushed off the screen fails the test. faults() walks the View tree and,
 * inside any Compose host, its semantics tree, and it spares anything inside a scrolling container
 * from the off-screen check.
 */
package com.galvevo.food

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.databinding.DataBindingUtil
import app.databinding.SearchFormBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The way in on a phone of 360 by 740 dp, by touch alone: onboarding's continue, the email and password, each tab of
 * the landing, then the profile's Settings and back. On each screen, no control or text that shows is 0 px or off the
 * screen (a list's rows may lie below it), and each touch at a control's centre reaches that control.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SmallPhoneWalkTest {

    @Test
    fun aNewUserSignsInAndOpensEachTab() {
        val onboarding = start(launcherStart()!!)
        touch(onboarding, onboarding.findViewById(R.id.continueButton))
        val validation = start(shadowOf(onboarding).nextStartedActivity)
        type(validation, validation.findViewById(R.id.emailField), "demo@example.com")
        touch(validation, validation.findViewById(R.id.submitButton))
        var next: android.content.Intent? = null
        // The sign-in screen is started some time after the touch, so the recorded intent is
        // polled until it appears.
        await { next = shadowOf(validation).nextStartedActivity; next != null }
        val signin = start(next!!)
        val form = DataBindingUtil.findBinding<SearchFormBinding>(signin.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        type(signin, form.searchInput, "demo1234")
        touch(signin, form.saveButton)
        await { signin.isFinishing }
        // Hands the password screen's result to the validation screen under the intent that
        // started it; the validation screen then starts the landing.
        shadowOf(validation).receiveResult(next, Activity.RESULT_OK, shadowOf(signin).resultIntent)
        val landing = start(shadowOf(validation).nextStartedActivity)
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        // Each tab is paired with a text that shows only once that tab's content has loaded,
        // matched by contains, so "#INV-" finds any invoice number.
        for ((tab, shown) in listOf(R.id.bottom_nav_order to "Bella Napoli", R.id.bottom_nav_shops to "All shops",
                R.id.bottom_nav_groceries to "Search within groceries", R.id.bottom_nav_order_history to "#INV-", R.id.bottom_nav_profile to "Edit profile")) {
            touch(landing, root.findViewById(tab))
            await { shownTexts(root).any { it.contains(shown) } }
            // Checked after the text appears, so the tab's loaded layout is judged, not its empty
            // first frame.
            assertEquals("on the tab ${name(root.findViewById(tab))}", emptyList<String>(), faults(root))
        }
        // The profile's Settings, and back by the settings header's back arrow.
        touch(landing, root.findViewById(R.id.contactUsButton))
        await { root.findViewById<View>(R.id.secondarySwitch)?.isShown == true }
        touch(landing, root.findViewById(R.id.firstIcon))
        // A null view also passes, so the Settings screen may be hidden or removed.
        await { root.findViewById<View>(R.id.secondarySwitch)?.isShown != true }
    }

    /**
     * Touching first gives the field the same hit check as any control; the text is then set at
     * once, not typed key by key.
     */
    private fun type(activity: Activity, field: EditText, text: String) {
        touch(activity, field)
        field.setText(text)
    }

    /** Touches the view at its centre, as a finger does, once it is scrolled into sight; the touch must reach it. */
    private fun touch(activity: Activity, view: View) {
        val root = activity.window.decorView
        assertEquals("on ${activity.javaClass.simpleName}", emptyList<String>(), faults(root))
        // With immediate set, scrolling parents bring the view into sight; idling the main looper
        // lets layout settle before the position is read.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        ShadowLooper.idleMainLooper()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // For example, a 100 by 48 px view at 20,600 in the window is touched at 70,624.
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("${name(view)} lies off the screen at $x,$y", x in 0f..root.width.toFloat() && y in 0f..root.height.toFloat())
        var reached = false
        // Returning false leaves the view's own touch and click handling in place; the listener
        // only records that the event arrived, and it is cleared after the tap.
        view.setOnTouchListener { _, _ -> reached = true; false }
        val time = SystemClock.uptimeMillis()
        // Both events share one down time and point, and the up follows 50 ms later, so the view
        // sees a tap, not a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        view.setOnTouchListener(null)
        // Gives click handlers and the work they post 200 ms of looper time before the next step.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue("a touch at the centre of ${name(view)} does not reach it", reached)
    }

    /**
     * Ids whose top byte is 0 are not resource ids, such as those from View.generateViewId, so the
     * class name stands in. For example, 0x7f0a0123 ushr 24 is 0x7f and is looked up, while 5
     * gives 0; a failed lookup also falls back to the class name.
     */
    private fun name(view: View) = if (view.id == View.NO_ID || view.id ushr 24 == 0) view.javaClass.simpleName
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    /** The controls and texts shown under root (views and Compose) that are 0 px, or off the screen outside a list. */
    private fun faults(root: View): List<String> {
        val faults = mutableListOf<String>()
        val screen = Rect(0, 0, root.width, root.height)
        fun check(what: String, rect: Rect, inList: Boolean) {
            // A zero width or height is always a fault; off the screen counts only outside a list,
            // and only when no part of the rect meets the screen.
            if (rect.isEmpty) faults += "$what is 0 px"
            else if (!inList && !Rect.intersects(rect, screen)) faults += "$what is off the screen at $rect"
        }
        fun walk(node: SemanticsNode, inList: Boolean) {
            // Nodes not yet placed have no real bounds and are skipped with their children.
            if (!node.layoutInfo.isPlaced) return
            val b = node.boundsInWindow
            val text = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text }
            // Only clickable nodes and nodes with text are checked, with float bounds truncated to
            // whole pixels.
            if (SemanticsActions.OnClick in node.config || text.isNotBlank()) check("\"$text\"", Rect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt()), inList)
            // A node that can scroll marks its children as in a list, while the node itself keeps
            // the flag it inherited.
            node.children.forEach { walk(it, inList || SemanticsActions.ScrollBy in node.config) }
        }
        fun walk(view: View, inList: Boolean) {
            // isShown is false when this view or any ancestor is hidden, so the whole subtree is
            // skipped.
            if (!view.isShown) return
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            if (view.isClickable || view is EditText || (view is TextView && view.text.isNotBlank()))
                check(name(view) + ((view as? TextView)?.text?.let { " \"$it\"" } ?: ""), Rect(at[0], at[1], at[0] + view.width, at[1] + view.height), inList)
            val list = inList || view is android.widget.ScrollView || view is androidx.core.widget.NestedScrollView || view is androidx.recyclerview.widget.RecyclerView ||
                view is android.widget.AbsListView || view is android.widget.HorizontalScrollView || view is androidx.viewpager2.widget.ViewPager2
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), list)
            // A Compose host is a single view, so its unmerged semantics are walked to check each
            // node inside it, with the list flag carried over.
            if (view is RootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode, list)
        }
        walk(root, false)
        return faults
    }
}

package com.galvevo.food

import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The profile tab shows the account rows (name, email, Delete my account, Log out) only
 * to a signed-in user; ProfileViewModel.loadUser's two visibilities reach them through the layout's
 * Groups. Edit profile shows in both states.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileSignedOutTest {

    @Test
    fun accountRowsShowOnlyToASignedInUser() {
        val guest = profileTab(R.id.editProfileButton).window.decorView
        await { guest.findViewById<View>(R.id.signedInGroup).visibility == View.VISIBLE }
        val shown = shownTexts(guest)
        println("== profile tab, nobody signed in: " + shown.joinToString(" | "))
        assertTrue(shown.contains("Edit profile"))
        assertFalse(shown.contains("Delete my account") || shown.contains("Log out"))

        signInSeedUser()
        val user = profileTab(R.id.signOutButton).window.decorView
        await { shownTexts(user).contains("demo@example.com") }
        println("== profile tab, demo signed in: " + shownTexts(user).joinToString(" | "))
        assertTrue(shownTexts(user).containsAll(listOf("Demo User", "Edit profile", "Delete my account", "Log out")))
    }
}

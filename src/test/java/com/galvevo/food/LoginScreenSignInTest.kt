package com.galvevo.food

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * On the signed-out landing page Nomsa opens the drawer's Log in and signs in on the
 * login screen; back on the landing page she goes on to her saved home address, and once its
 * restaurant list has loaded no error dialog has shown (the login screen's refresh of the user,
 * GET /v3/users/{id}, sent before she left it, is answered by then).
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreenSignInTest {

    @Test
    fun drawerLogInShowsNoErrorDialog() {
        val home = signedInLandingPage {}
        val login = start(openDrawerItem("Log in", home)!!)
        login.findViewById<EditText>(R.id.edtEmailAddress).setText("nomsa@example.com")
        login.findViewById<EditText>(R.id.edtPassword).setText("nomsa1234")
        tapShown(login.findViewById(R.id.btnSignIn))
        await { login.isFinishing }

        resume(home)
        tapShown(home.findViewById(R.id.btnSavedAddressHome))
        val list = start(shadowOf(home).nextStartedActivity)
        await { texts(list.window.decorView).any { it.endsWith("restaurants near you") } }
        val dialogs = ShadowDialog.getShownDialogs().map { texts(it.window!!.decorView) }
        println("== landing page after the login screen's sign-in: " + texts(home.window.decorView).joinToString(" | ") + "; dialogs: $dialogs")
        assertEquals(listOf<List<String>>(), dialogs)
    }
}

package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The account form (EditUserActivity) refuses an email that another user signs in with.
 * Apart from AccountFormEmailTest, whose Nomsa has another email once her test has run.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFormTakenEmailTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * Nomsa types Lerato's email on the account form and saves: the stand-in refuses it (409
     * USER_EXISTS, as registration does), the form says her details weren't updated, the stand-in
     * still holds her own email, and Lerato still signs in.
     */
    @Test
    fun anotherUsersEmailIsRefused() {
        val edit = saveAccountEmail("nomsa@example.com", "nomsa1234", "lerato@example.com")
        val error = app.getString(R.string.message_update_account_details_error_title)
        val updated = app.getString(R.string.message_update_account_details_success_title)
        var shown = emptyList<String>()
        await { shown = ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }.orEmpty(); error in shown || updated in shown }
        println("== account form, another user's email: " + shown.joinToString(" | ") + " over " + texts(edit.window.decorView).joinToString(" | "))
        assertEquals(listOf(error, "Cancel"), shown)
        assertEquals("nomsa@example.com", standInGet("/v3/users/1009", "nomsa@example.com", "nomsa1234")?.getAsJsonObject("profile")?.get("email")?.asString)
        assertNotNull(standInGet("/v3/authenticated-user", "lerato@example.com", "lerato1234"))
    }
}

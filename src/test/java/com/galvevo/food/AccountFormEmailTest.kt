package com.galvevo.food

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The account form (EditUserActivity, Edit my details on the landing's profile tab)
 * saves an email changed alone. Apart from ProfileTest, whose seed user stays in the app's session
 * store through a later sign-in in the same process.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFormEmailTest {

    /** Nomsa changes only her email; saved (PUT /v3/users/{id}), it is hers at the server, and she signs in with it. */
    @Test
    fun emailAloneChangesTheUserAtTheServer() {
        saveAccountEmail("nomsa@example.com", "nomsa1234", "nomsa.dlamini@example.com")
        await { standInGet("/v3/users/1009", "nomsa.dlamini@example.com", "nomsa1234")?.getAsJsonObject("profile")?.get("email")?.asString == "nomsa.dlamini@example.com" }
        println("== account form, email alone, at the stand-in: " + standInGet("/v3/users/1009", "nomsa.dlamini@example.com", "nomsa1234")!!.getAsJsonObject("profile"))
    }
}

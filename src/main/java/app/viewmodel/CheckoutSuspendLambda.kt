/*
 * Logs the user out through LogoutHelper and returns no value.
 */
package app.viewmodel

import session.logout.LogoutHelper

internal class CheckoutSuspendLambda : suspend () -> Unit {
    override suspend operator fun invoke() {
        LogoutHelper.logOut()
        return Unit
    }
}

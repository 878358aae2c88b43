/*
 * Gates the profile edit destination on sign-in by checking the session at once, then polling
 * every 100 ms for up to 3 seconds, and failing with ENTITY_NOT_FOUND if the user never signs in.
 */
package deeplink2

import android.os.Bundle
import app.domain.session.IsSignedInUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import com.galvevo.food.R

class SignedInResolver(private val isSignedInUseCase: IsSignedInUseCase) : DestinationResolver {
    override fun canHandle(viewId: Int) = viewId == R.id.profileEditFragment

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        // wait for user to be logged in
        return withContext(Dispatchers.IO) {
            // Fast path that skips the first 100 ms delay when already signed in.
            if (isSignedInUseCase()) return@withContext ResolveResult.Successful()

            withTimeoutOrNull(3000) {
                while (!isSignedInUseCase()) {
                    delay(100)
                }
                // Reached only after the loop sees a signed-in user; on timeout the block yields
                // null and the elvis supplies the failure.
                ResolveResult.Successful()
            } ?: ResolveResult.ResolveFailed(ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND, "user_not_logged_in")
        }
    }
}

package deeplink2

import android.os.Bundle

/**
 * Checks that the screen a deep link's destination id opens has what it needs (a session
 * address, a loaded landing list, a signed-in user) before DeepLinkHandler navigates there.
 * DeepLinkHandler asks the first resolver whose canHandle accepts the destination id; a
 * destination no resolver handles counts as resolved.
 */
interface DestinationResolver {

    fun canHandle(destination: Int): Boolean

    suspend fun resolve(bundle: Bundle?): ResolveResult
}

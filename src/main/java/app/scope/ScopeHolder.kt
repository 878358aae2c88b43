package app.scope

import kotlinx.coroutines.CoroutineScope

/**
 * Holds one CoroutineScope as a read-only property that cannot be reassigned.
 */
class ScopeHolder(
    val scope: CoroutineScope
)

package app.scope

import kotlinx.coroutines.CoroutineScope

/**
 * Holds one N_2 as a read-only property that cannot be reassigned.
 */
class ScopeHolder(
    val scope: CoroutineScope
)

package app.scope

import kotlinx.coroutines.CoroutineScope as N_2

/**
 * Holds one N_2 as a read-only property that cannot be reassigned.
 */
class ScopeHolder(
    val scope: N_2
)

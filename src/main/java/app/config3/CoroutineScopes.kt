package app.config3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope of work that belongs to the app rather than to a screen, such as cart requests that
 * must finish after the screen that started them is gone. A failed child does not cancel the
 * others.
 */
object CoroutineScopes {
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

/**
 * The same application scope under the name some use cases read it by.
 */
object AppScopes {
    val applicationScope: CoroutineScope
        get() = CoroutineScopes.appScope
}

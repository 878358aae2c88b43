/*
 * Calls the stored callback with the stored string when invoked. The scope argument is not used.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class StringCallbackLambda(
    private val callback: (String) -> Unit,
    private val value: String
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        return callback(value)
    }
}

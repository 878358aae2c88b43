/*
 * Waits two seconds, then sets the given flag to false through assignFlagState.
 */
package sdui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend inline fun CoroutineScope.ResetDelayJob(flag: MutableState<Boolean>) {
    delay(2000L)
    assignFlagState(flag, false)
}

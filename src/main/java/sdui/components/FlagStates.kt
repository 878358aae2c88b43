package sdui.components

import androidx.compose.runtime.MutableState

internal fun assignFlagState(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

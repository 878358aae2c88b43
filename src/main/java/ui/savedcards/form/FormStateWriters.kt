package ui.savedcards.form

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/*
 * The state writers and readers that the add card form's event handlers share: each one only
 * reads or writes the value of the remembered state it is given.
 */

@JvmName("setFlagEnabledOn") internal fun MutableState<Boolean>.setFlagEnabled(enabled: Boolean) {
    value = enabled
}

internal fun setFlagEnabled(state: MutableState<Boolean>, enabled: Boolean) {
    state.value = enabled
}

internal fun isFlagEnabled(state: MutableState<Boolean>): Boolean = state.value

internal fun setChecked(state: MutableState<Boolean>, checked: Boolean) {
    state.value = checked
}

/** Stores a window y position, in whole pixels. */
internal fun MutableIntState.writeCounter(value: Int) {
    intValue = value
}

internal fun MutableIntState.writeCount(value: Int) {
    intValue = value
}

internal fun writeTotal(state: MutableIntState, value: Int) {
    state.intValue = value
}

@JvmName("setFlagOn") internal fun MutableState<Boolean>.setFlag(value: Boolean) {
    this.value = value
}

internal fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun isFlagSet(state: MutableState<Boolean>): Boolean = state.value

internal fun readOptionalInt(state: MutableState<Int?>): Int? = state.value

/** Reads a stored window y position; null until one has been recorded. */
@JvmName("readOptionalIntOf") internal fun MutableState<Int?>.readOptionalInt(): Int? = value

internal fun readTotal(state: MutableIntState): Int = state.intValue

internal fun readCounter(state: MutableIntState): Int = state.intValue

@JvmName("readCounterOf") internal fun MutableIntState.readCounter(): Int = intValue

internal fun MutableIntState.readCount(): Int = intValue

/*
 * Thin read and write helpers for the counter's Compose state holders: a Boolean flag, an Int
 * quantity and a BigDecimal amount. Each write sets the holder's value directly, and each read
 * returns the current value.
 */
package sdui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.math.BigDecimal

// Reads and writes of the counter's state holders.

internal fun assignFlagState(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

/**
 * This does the same write as assignFlagState.
 */
internal fun updateFlagState(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

internal fun checkFlag(flag: MutableState<Boolean>): Boolean = flag.value

internal fun writeQuantity(quantity: MutableIntState, value: Int) {
    quantity.intValue = value
}

internal fun fetchIntValue(quantity: MutableIntState): Int = quantity.intValue

internal fun writeAmount(amount: MutableState<BigDecimal>, value: BigDecimal) {
    amount.value = value
}

internal fun fetchAmount(amount: MutableState<BigDecimal>): BigDecimal = amount.value

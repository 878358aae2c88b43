/*
 * Checks whether a number's toString form is exactly 13 characters long.
 */
package app.utils

private fun Number.digitCount() = this.toString().length

val Number.isThirteenDigits : Boolean
    get() {
        return this.digitCount() == 13
    }

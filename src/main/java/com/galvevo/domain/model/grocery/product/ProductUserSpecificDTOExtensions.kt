/*
 * Buy-again is true only for a non-blank last bought date; null gives false.
 */
package com.galvevo.domain.model.grocery.product

fun ProductUserSpecificDTO?.isBuyAgain(): Boolean {
    return this?.lastBoughtDate?.isNotBlank() ?: false
}

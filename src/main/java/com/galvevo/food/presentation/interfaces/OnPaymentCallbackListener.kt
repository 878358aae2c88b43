/*
 * Two no-argument callbacks so a caller can report either payment outcome to its implementer.
 */
package com.galvevo.food.presentation.interfaces

interface OnPaymentCallbackListener {
    fun onPaymentSuccess()
    fun onPaymentFailed()
}

/*
 * Derives type checks and a display label from PaymentDTO.type.
 */
package com.galvevo.domain.model.payment

val PaymentDTO.isCardPayment: Boolean
    get() = type == "credit"

val PaymentDTO.isEftPayment: Boolean
    get() = type == "instant_eft"

val PaymentDTO.isCashPayment: Boolean
    get() = type == "cash"

val PaymentDTO.iseBucksPayment: Boolean
    get() = type == "ebucks"

/**
 * False for a null receiver or method list, or when no method matches the type with status active.
 */
fun PaymentDTO?.paymentTypeEnabled(type: String): Boolean =
    this?.paymentMethods?.any {
        it.type == type && it.status == "active"
    } ?: false

val PaymentDTO.paymentMethodLabel: String
    get() {
        return when {
            type == "instant_eft" -> "Eft"
            type == "credit" -> "Card"
            type == "ebucks" -> "Ebucks"
            type == "wallet" -> "Credit Wallet"
            type == "cash" -> "Cash"
            else -> type ?: ""
        }
    }

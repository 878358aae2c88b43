package com.galvevo.food.util.forms

import app.model2.Validators

/**
 * Input checks of the sign-in and registration forms. Each returns true when the value is NOT
 * acceptable; null always fails.
 */
object FieldValidators {
    /** Shorter than 6 characters. */
    @JvmStatic
    fun isInvalidPassword(password: String?): Boolean = Validators.isPasswordTooShort(password)

    /** Empty once surrounding whitespace is trimmed. */
    @JvmStatic
    fun isFieldEmpty(value: String?): Boolean = Validators.isBlankString(value)

    @JvmStatic
    fun isEmpty(value: String?): Boolean = isFieldEmpty(value)

    /** Not exactly 10 characters. */
    @JvmStatic
    fun isInvalidCell(cell: String?): Boolean = Validators.isInvalidTenDigitLength(cell)

    @JvmStatic
    fun cellNumbersDiffer(cell: String?, confirmCell: String?): Boolean =
        Validators.isDifferent(cell, confirmCell)

    @JvmStatic
    fun isInvalidEmail(email: String?): Boolean = Validators.isInvalidEmail(email)

    @JvmStatic
    fun isTooShort(value: String?, minLength: Int): Boolean = Validators.isShorterThan(value, minLength)
}

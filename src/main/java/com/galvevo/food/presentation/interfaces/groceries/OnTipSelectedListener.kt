package com.galvevo.food.presentation.interfaces.groceries

/**
 * Used to notify the order deliver tab that the user has select an amount to tip the driver
 */
interface OnTipSelectedListener {

    /**
     * Updates the tip amount that the user has selected on the tip dialog
     * @param tipAmount - The amount to tip
     * @param isCustomAmount - True if the user is wishing to enter their own custom tip amount
     */
    fun onTipSelected(tipAmount: Int, isCustomAmount: Boolean)
}

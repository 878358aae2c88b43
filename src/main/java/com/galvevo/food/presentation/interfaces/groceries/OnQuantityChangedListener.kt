/*
 * Two callbacks, one carrying the new quantity as an Int and one taking no arguments.
 */
package com.galvevo.food.presentation.interfaces.groceries

interface OnQuantityChangedListener {

    fun onQuantityChanged(qty: Int)
    fun onDelete()

}

/*
 * Single callback that reports the selected tab by its Int index.
 */
package com.galvevo.food.presentation.interfaces.groceries

interface OnTabbarListener {

    fun onTabSelected(index: Int)
}

/*
 * Single no-argument callback, so the implementer alone decides what the reset involves.
 */
package com.galvevo.food.presentation.interfaces

interface OnResetViewPagerToStartIndexListener {
    fun onResetViewPagerToStartIndex()
}

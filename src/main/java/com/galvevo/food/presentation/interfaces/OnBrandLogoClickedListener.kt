/*
 * Callback receiving a shared View, a nullable group id and any number of ids.
 */
package com.galvevo.food.presentation.interfaces

import android.view.View

interface OnBrandLogoClickedListener {
    fun onBrandLogoClicked(sharedElement: View, groupId: Int?, vararg id: Int)
}

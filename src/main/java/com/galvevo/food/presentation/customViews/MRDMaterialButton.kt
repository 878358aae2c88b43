package com.galvevo.food.presentation.customViews

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 *
 *@see MaterialButton
 *
 */
class MRDMaterialButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs) {
}

/*
 * A toggle group that marks buttons by typeface. On every check change it sets each MaterialButton
 * child to the inter font if checked, or to inter_medium if not.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.galvevo.food.R

class MRDButtonToggleGroup(context: Context, attrs: AttributeSet) : MaterialButtonToggleGroup(context, attrs),  MaterialButtonToggleGroup.OnButtonCheckedListener {

    init {
        // The group registers itself as the listener, so no caller has to attach one for the fonts
        // to follow the checked state.
        addOnButtonCheckedListener(this)
    }

    override fun onButtonChecked(
        group: MaterialButtonToggleGroup?,
        checkedId: Int,
        isChecked: Boolean
    ) {

        val fontActive = ResourcesCompat.getFont(context, R.font.inter)
        val fontBlock = ResourcesCompat.getFont(context, R.font.inter_medium)

        // All children are restyled rather than only checkedId, so each call leaves every button's
        // font matching its current state.
        group?.children?.forEach { btn ->
            if (btn is MaterialButton) {
                if (btn.isChecked) {
                    btn.typeface = fontActive
                }
                else if (!btn.isChecked) {
                    btn.typeface = fontBlock
                }
            }
        }
    }
}

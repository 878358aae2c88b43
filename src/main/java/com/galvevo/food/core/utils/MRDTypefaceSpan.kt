package com.galvevo.food.core.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class MRDTypefaceSpan(family: String?, private val typeface: Typeface?) : TypefaceSpan(family) {
    //We should make this variable not-nullable asap

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    // Fakes the bold and italic styles the new typeface lacks, then applies it
    private fun applyTypeface(paint: Paint, tf: Typeface?) {
        // fake holds the style bits the old typeface has and tf lacks. For example, old
        // BOLD_ITALIC (3) and tf ITALIC (2) give 3 and not 2 = BOLD, so only bold is faked. tf
        // must not be null here.
        val oldStyle = paint.typeface?.style ?: 0
        val fake = oldStyle and tf!!.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}

/*
 * A card that pulses with a repeating blink animation as a loading placeholder. The animation
 * starts on construction and again whenever the view becomes visible. When it ends, the listener
 * restarts it if the card is still visible and the animation repeats; otherwise it hides the card.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.google.android.material.card.MaterialCardView
import com.galvevo.food.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MRDBlockLoaderCardView(context: Context, attrs: AttributeSet) : MaterialCardView(context, attrs) {
    lateinit var anim: Animation
    init {
        initAnimation()
    }

    private fun initAnimation() {
        anim = AnimationUtils.loadAnimation(context, R.anim.blink_pulse)
        anim.zAdjustment = Animation.ZORDER_BOTTOM
        anim.repeatCount = Animation.INFINITE
        anim.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Work is posted to the main thread, so the restart or hide runs after this end
                // callback has returned.
                CoroutineScope(Dispatchers.Main).launch {
                    // With repeatCount INFINITE (-1) the check passes; an animation whose
                    // repeatCount was set to 0 hides the card instead.
                    if (animation != null && animation.repeatCount != 0) {
                        if (visibility == VISIBLE)
                            startAnimation(animation)
                    } else {
                        visibility = GONE
                    }
                }
            }
            override fun onAnimationRepeat(animation: Animation?) {}

        })
        startAnimation(anim)
    }
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)

        if (isVisible)
            startAnimation(anim)
    }
}

/*
 * When the current animation ends, this sets the driver location Lottie view to the composition
 * held in the shared ref and loops it.
 */
package com.galvevo.food.presentation.orders.tracking

import android.animation.Animator
import kotlin.jvm.internal.Ref

class LottieAnimatorListener(private val ref: Ref.ObjectRef<com.airbnb.lottie.LottieComposition?>, private val activity: DriverTrackingActivity) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        val composition = ref.element
        // If the composition is still null when the animation ends, the view is left as it is.
        if (composition != null) {
            val binding = activity.binding
            binding.lavDriverLocation.setComposition(composition)
            // Clears all listeners, this one included, before looping starts.
            binding.lavDriverLocation.removeAllAnimatorListeners()
            // A repeat count of -1 makes Lottie repeat without end.
            binding.lavDriverLocation.setRepeatCount(-1)
            binding.lavDriverLocation.playAnimation()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}

/*
 * Wraps an inflated progress card in a RelativeLayout and switches it between loading, fail, empty
 * and success looks through showState. Each call sets the message text. Any state other than
 * loading hides the spinner, fades the view in, and dims the card only for failure. The last state
 * is kept so the next call can compare against it.
 */
package com.galvevo.food.presentation.shared

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.galvevo.food.R
import app.databinding.ProgressCardBinding2
import app.presentation.address.BubbleState

class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot false, so the init block must add the root itself.
     */
    private val binding = ProgressCardBinding2.inflate(LayoutInflater.from(context), this, false)
    private var currentState = BubbleState.EMPTY

    init {
        addView(binding.root)
    }

    fun showState(state: BubbleState, text: String) {
        binding.messageText.text = text
        // Loading keeps the spinner and skips the fade-in, so only the other three states animate.
        if (state != BubbleState.LOADING) {
            binding.progressBar.visibility = View.GONE
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_fast))
        }

        // Reset common states
        binding.cardView.alpha = 1f

        when (state) {
            BubbleState.LOADING -> {
                // isShown is false while the spinner or any of its ancestors is hidden, so the
                // spinner is made visible only in that case.
                if (!binding.progressBar.isShown) {
                    binding.progressBar.visibility = View.VISIBLE
                    if (currentState == BubbleState.FAIL) binding.cardView.alpha = 1f
                }
            }
            BubbleState.FAIL -> {
                // Apply failure style if needed
                binding.cardView.alpha = .65f
            }
            BubbleState.EMPTY -> {
                if (currentState == BubbleState.FAIL) binding.cardView.alpha = 1f
            }
            BubbleState.SUCCESS -> {
                // Apply success style if needed
                if (currentState == BubbleState.FAIL) binding.cardView.alpha = 1f
            }
        }
        currentState = state
    }
}

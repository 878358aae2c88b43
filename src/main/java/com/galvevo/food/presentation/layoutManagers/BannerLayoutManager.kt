/*
 * Adds animations and a tunable scroll speed to a vertical LinearLayoutManager for a banner list.
 * When attached to a RecyclerView, the scroll animation is chained to start after the pending one
 * ends. smoothScrollToPosition plays the scroll animation on the list and then runs a scroller
 * whose speed comes from speedFactor.
 */
package com.galvevo.food.presentation.layoutManagers

class BannerLayoutManager protected constructor() : androidx.recyclerview.widget.LinearLayoutManager(null) {
    /**
     * Milliseconds per inch for the custom scroller; for example, 25 over a 160 dpi screen gives
     * about 0.156 ms per pixel, so larger values scroll more slowly.
     */
    private var speedFactor: Float = 0f
    private var scrollAnimation: android.view.animation.Animation? = null
    private var pendingAnimation: android.view.animation.Animation? = null

    override fun onAttachedToWindow(view: androidx.recyclerview.widget.RecyclerView?) {
        super.onAttachedToWindow(view)
        // Start the scroll animation on the attached view once the pending one ends
        pendingAnimation?.setAnimationListener(object : android.view.animation.Animation.AnimationListener {
            override fun onAnimationStart(animation: android.view.animation.Animation) {
            }

            override fun onAnimationEnd(animation: android.view.animation.Animation) {
                view?.startAnimation(scrollAnimation)
            }

            override fun onAnimationRepeat(animation: android.view.animation.Animation) {
            }
        })
    }

    override fun smoothScrollToPosition(recyclerView: androidx.recyclerview.widget.RecyclerView?, state: androidx.recyclerview.widget.RecyclerView.State?, position: Int) {
        scrollAnimation?.let { recyclerView?.startAnimation(it) }
        // Starting the custom scroller below replaces the one that super starts, so the custom
        // speed is the one that takes effect.
        super.smoothScrollToPosition(recyclerView, state, position)
        // recyclerView must be non-null here or this line throws.
        val scroller = object : androidx.recyclerview.widget.LinearSmoothScroller(recyclerView!!.getContext()) {
            override fun calculateSpeedPerPixel(displayMetrics: android.util.DisplayMetrics): Float {
                return speedFactor / displayMetrics.densityDpi
            }
        }
        scroller.setTargetPosition(position)
        startSmoothScroll(scroller)
    }
}

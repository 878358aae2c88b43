/*
 * Caps vertical fling speed: a fling faster than the threshold is replaced by one at exactly the
 * threshold, in the same direction.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sign

inline fun RecyclerView.setFlingThreshold(threshold: Int) {
    this.onFlingListener = object : RecyclerView.OnFlingListener() {
        override fun onFling(velocityX: Int, velocityY: Int): Boolean {
            if (abs(velocityY) > threshold) {
                this@setFlingThreshold.fling(
                    velocityX,
                    threshold * sign(velocityY.toDouble()).toInt()
                )
                return true
            }
            return false
        }
    }
}

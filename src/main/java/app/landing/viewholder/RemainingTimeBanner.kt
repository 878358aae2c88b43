/*
 * Shows a countdown title in a landing-list row. Once the row renders, a one-thread scheduler
 * wakes every minute, reads the remaining minutes from the bound swimlane model, and formats them
 * as minutes, whole hours, or hours plus minutes. It then posts the styled text to the title on
 * the main thread. The attach listener and render() share refreshExecutor: render() replaces any
 * running scheduler, detaching shuts it down and clears it, and reattaching starts a new one only
 * when none is held.
 */
package app.landing.viewholder

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.databinding.ItemCardBinding3
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import app.model2.TaskRunner
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemainingTimeBanner(
    private val binding: ItemCardBinding3,
) : SectionHeaderComposeViewHolder(ComposeView(binding.root.context)) {
    /**
     * Non-null while the per-minute refresh runs; null means stopped, which the attach handler
     * checks before rendering again.
     */
    private var refreshExecutor: ScheduledExecutorService? = null

    init {
        // The refresh runs only while the row is in a window: it stops when the row leaves it
        // (recycled, or its screen closed) and starts again when the row comes back.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                if (refreshExecutor == null) render()
            }

            override fun onViewDetachedFromWindow(view: View) {
                // Shutting down stops further periodic ticks, and clearing the field lets the next
                // attach start a fresh scheduler.
                refreshExecutor?.shutdown()
                refreshExecutor = null
            }
        })
    }

    override fun render() {
        super.render()

        // When shouldRender() is false, no scheduler is started and the title is left as it was.
        if (!shouldRender()) return
        // The title stays hidden until the first tick has computed its text.
        binding.titleText.visibility = View.GONE

        // Any earlier scheduler is stopped first, so repeated render calls never leave two loops
        // writing the same title.
        refreshExecutor?.shutdown()
        refreshExecutor = Executors.newScheduledThreadPool(1)

        // The first tick runs at once (delay 0), then every minute; each tick only launches a
        // coroutine on Dispatchers.Default, which does the work.
        refreshExecutor?.scheduleAtFixedRate(
            /* command = */
            {
                CoroutineScope(Dispatchers.Default).launch {
                    bindRemainingTime()
                }
            },
            /* initialDelay = */
            0,
            /* period = */
            1,
            /* unit = */
            TimeUnit.MINUTES
        )
    }

    private fun bindRemainingTime() {
        val remainingTimeInMinute =
            (sectionHeader?.model as? SwimlaneDTO)?.swimlane?.getRemainingTimeMinutes()
        // Null, zero or negative minutes hide the title.
        if (remainingTimeInMinute == null || remainingTimeInMinute <= 0) {
            // The view is touched only through a post to the main looper, since this runs on a
            // background dispatcher.
            Handler(Looper.getMainLooper()).post { binding.titleText.visibility = View.GONE }
            return
        }

        // Collects the number strings in argument order, so each can be found in the text and
        // bolded.
        val parts = mutableListOf<String>()
        val text: String
        // For example, 45 takes this branch with 45; 120 has mod 0, giving the hours string with
        // 2; 135 gives hours plus minutes with 2 and 15.
        if (remainingTimeInMinute < HOURS) {
            text = binding.root.context.getString(
                R.string.remaining_time_minutes, remainingTimeInMinute
            )
            parts.add(remainingTimeInMinute.toString())
        } else if (remainingTimeInMinute.mod(HOURS) == 0) {
            text = binding.root.context.getString(
                R.string.remaining_time_hours, remainingTimeInMinute / HOURS
            )
            parts.add((remainingTimeInMinute / HOURS).toString())
        } else {
            text = binding.root.context.getString(
                R.string.remaining_time_hours_minute,
                remainingTimeInMinute / HOURS,
                remainingTimeInMinute % HOURS
            )
            parts.add((remainingTimeInMinute / HOURS).toString())
            parts.add((remainingTimeInMinute % HOURS).toString())
        }

        val spannable = TaskRunner.execute(null) {
            SpannableString(text).apply {
                val halfBoldTypeface =
                    Typeface.create(
                        ResourcesCompat.getFont(binding.root.context, R.font.ibm_plex_sans_semibold_600),
                        Typeface.NORMAL
                    )
                val boldTypeface =
                    Typeface.create(
                        ResourcesCompat.getFont(binding.root.context, R.font.ibm_plex_sans_bold_700),
                        Typeface.BOLD
                    )
                // The base span covers the whole text with the semibold face and color_text; the
                // number spans below override it on their ranges.
                setSpan(
                    HighlightSpan(halfBoldTypeface, R.color.color_text),
                    0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                var searchFrom = 0
                for (part in parts) {
                    // Searching on from the end of the previous match keeps equal numbers apart.
                    // For 122 minutes the parts are "2" and "2", and the second search starts past
                    // the hours so it can reach the minutes. A part that is not found gets no
                    // span.
                    val index = text.indexOf(part, searchFrom)
                    if (index < 0) continue
                    setSpan(
                        HighlightSpan(boldTypeface, androidx.appcompat.R.color.primary_dark_material_dark),
                        index, index + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    searchFrom = index + part.length
                }
            }
        }
        // Only a non-null result reaches the title, and it is shown on the main thread.
        if (spannable != null) {
            Handler(Looper.getMainLooper()).post {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = spannable
            }
        }
    }

    /**
     * Applies a typeface and an optional text colour.
     */
    inner class HighlightSpan(
        private val typeface: Typeface,
        @ColorRes private val colorRes: Int?
    ) : MetricAffectingSpan() {

        /**
         * The colour is resolved from the row's context at each draw; a null colorRes keeps the
         * paint's existing colour.
         */
        override fun updateDrawState(paint: TextPaint) {
            colorRes?.let {
                paint.color = ContextCompat.getColor(
                    /* context = */
                    binding.root.context,
                    /* id = */
                    it
                )
            }
            paint.typeface = typeface
        }

        /**
         * Only the typeface is set here, since colour does not change text measurement.
         */
        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }

    companion object {
        /**
         * Minutes per hour, used both as divisor and as modulus when splitting the remaining time.
         */
        private const val HOURS = 60
    }
}

/*
 * Shows a waiting screen while a restaurant decides on an order, then leaves for tracking or an
 * error screen once the order reaches an outcome. onCreate fetches the order by the id passed in
 * the intent. The first result starts the confirmation animation, applies the status and
 * subscribes to further updates, and each update goes through handleOrderStatus again. While the
 * order waits, a timer on the main looper moves through staged status fragments every ten seconds.
 * startTimeMillis, lastProgress and the single pending handler callback are the state that timer
 * shares.
 */
package com.galvevo.food.presentation.orders.acceptance

import android.animation.Animator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import app.analytics7.AnalyticsTracker
import app.databinding.AnimatedActionBinding
import app.restaurantorder.RestaurantOrdersViewModel
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.hasTrackingMessages
import com.galvevo.domain.model.order.logName
import com.galvevo.domain.model.order.orderStatus
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isPreAcceptance
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.toJsonString
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.HelpCenterSettingDTO
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.orders.error.OrderErrorActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import androidx.fragment.app.Fragment
import kotlin.math.min

/**
 * Holds one order screen; order stays null until the first fetch returns.
 */
class OrderAcceptanceActivity : Hilt_OrderAcceptanceActivity() {

    private lateinit var binding: AnimatedActionBinding
    private val viewModel: RestaurantOrdersViewModel by viewModels()

    /**
     * Latest non-null order seen; onResume, back handling and fragment titles read it.
     */
    private var order: RestaurantOrderDTO? = null
    private var orderId: Int = 0
    private var groupId: Int = 0
    private var helpCenterSetting: HelpCenterSettingDTO? = null

    /**
     * Wall-clock start of the current waiting cycle; 0 means no cycle has started and
     * computeProgress returns 0.
     */
    private var startTimeMillis: Long = 0
    /**
     * Last stage drawn, so a tick that lands in the same stage reschedules instead of replacing
     * the fragment again.
     */
    private var lastProgress = 0
    private var handler: Handler? = null
    /**
     * One shared Runnable, so removeCallbacks in cancelProgressTick removes exactly the tick that
     * was posted.
     */
    private val progressRunnable = Runnable { tickProgress() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_acceptance)

        val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.sharedInstance())
        // Clears the stored search term each time this screen is created.
        sharedPref.edit().putString("ss_search_term", "").apply()

        orderId = intent.getIntExtra("order_id", 0)
        groupId = intent.getIntExtra("group_id", 0)
        // The callback gives the first result; live updates are subscribed only after it arrives,
        // in onOrderLoaded.
        viewModel.fetchOrderById(orderId) { onOrderLoaded(it) }

        val helpCenterSettingsJson = sharedPref.getString("helpCenterIconsSetting", "")

        if (helpCenterSettingsJson != null) {
            helpCenterSetting = Gson().fromJson(helpCenterSettingsJson, HelpCenterSettingDTO::class.java)
        }

        // The help button stays hidden unless a stored setting was parsed and it enables the icon.
        helpCenterSetting?.let {
            if (it.showHelpIcon) {
                binding.button.visibility = View.VISIBLE
                binding.button.setOnClickListener { openHelpArticles() }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-applies the current status on return; for a waiting order this restarts the stage
        // timer that onPause cancelled.
        order?.let { handleOrderStatus(it) }
    }

    override fun onPause() {
        super.onPause()

        // Stops pending ticks so no fragment is replaced while the screen is in the background.
        cancelProgressTick()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("START_TIME_MILLIS", startTimeMillis)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        startTimeMillis = savedInstanceState.getLong("START_TIME_MILLIS", 0)
    }

    /**
     * Back is swallowed with a wait message while the order is awaiting feedback or is
     * pre-acceptance; otherwise normal back handling runs.
     */
    override fun onBackPressed() {
        order?.let {
            if (it.isAwaitingFeedback) {
                Toast.makeText(this, getString(R.string.err_please_wait), Toast.LENGTH_SHORT).show()
                return
            }

            if (it.isPreAcceptance) {
                Toast.makeText(this, getString(R.string.err_please_wait), Toast.LENGTH_SHORT).show()
                return
            }
        }

        super.onBackPressed()
    }

    /**
     * Draws a new stage only when the stage number changes (drawing also schedules the next tick);
     * when it has not changed and time remains before the next boundary, it only reschedules.
     */
    private fun updateProgress() {
        val progress = computeProgress(startTimeMillis)
        val millisUntilNext = computeRemainingMillis(startTimeMillis, progress)

        if (progress != lastProgress) {
            lastProgress = progress
            showProgressStage(progress, millisUntilNext)
        } else if (millisUntilNext > 0) {
            scheduleProgressTick(millisUntilNext)
        }
    }

    /**
     * Stage is elapsed ten-second periods plus one, capped at PROGRESS_MAX, so a fresh start gives
     * 1. Example: 25000 ms elapsed gives 25000 / 10000 = 2, plus 1 = 3.
     */
    private fun computeProgress(startTimeMillis: Long) = when {
        startTimeMillis == 0L -> 0
        else -> {
            val timeDiff = System.currentTimeMillis() - startTimeMillis
            min((timeDiff / PROGRESS_FREQUENCY_MILLIS).toInt() + 1, PROGRESS_MAX)
        }
    }

    /**
     * Milliseconds until the end of the given stage. Example: stage 3 ends at start + 30000; at
     * start + 25000 this returns 5000.
     */
    private fun computeRemainingMillis(startTimeMillis: Long, progress: Int): Long {
        val nextStageMillis = startTimeMillis + (progress * PROGRESS_FREQUENCY_MILLIS)
        return nextStageMillis - System.currentTimeMillis()
    }

    /**
     * Stage 1 only schedules, because restartProgress already showed the initial fragment. Stages
     * 2 to 4 swap in an animated fragment and schedule the next tick. Stage 5 and above shows the
     * final fragment without animation and stops ticking.
     */
    private fun showProgressStage(progress: Int, millisUntilNext: Long) {
        when (progress) {
            0 -> null
            1 -> scheduleProgressTick(millisUntilNext)
            2 -> showSecondStage(millisUntilNext)
            3 -> showThirdStage(millisUntilNext)
            4 -> showFourthStage(millisUntilNext)
            else -> {
                if (progress >= 5) {
                    showFinalStage()
                    cancelProgressTick()
                }
            }
        }
    }

    private fun showSecondStage(millisUntilNext: Long) {
        showTimedStatus(R.color.second_stage_background, R.string.order_intermediate_status, R.string.order_intermediary_acceptance_desc, millisUntilNext)
    }

    private fun showThirdStage(millisUntilNext: Long) {
        showTimedStatus(R.color.third_stage_background, R.string.order_confirming_status, R.string.order_confirming_desc, millisUntilNext)
    }

    private fun showFourthStage(millisUntilNext: Long) {
        showTimedStatus(R.color.last_stage_background, R.string.order_thank_you_status, R.string.order_in_queue_desc, millisUntilNext)
    }

    /**
     * Reuses the fourth-stage colour and texts, but without animation and without scheduling a
     * further tick.
     */
    private fun showFinalStage() = replaceFragment(OrderAcceptanceFragment.newInstance(order?.restaurant?.getDisplayName(), R.color.last_stage_background, R.string.order_thank_you_status, R.string.order_in_queue_desc), animate = false)

    private fun showInitialStage() {
        showStatusFragment(R.color.first_stage_background, R.string.order_accepted_status, R.string.order_acceptance_desc)
    }

    /**
     * Does nothing once the activity is finishing. commitAllowingStateLoss lets a late tick or
     * order update commit after state is saved without throwing.
     */
    private fun replaceFragment(fragment: Fragment, animate: Boolean = true) {
        if (isFinishing) {
            return
        }

        supportFragmentManager
            .beginTransaction()
            .also {
                if (animate) {
                    it.setCustomAnimations(R.anim.fade_in_accelerate, R.anim.fade_out_linear)
                }
            }
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun showStatusFragment(@ColorRes background: Int, @StringRes header: Int, @StringRes desc: Int) = replaceFragment(OrderAcceptanceFragment.newInstance(order?.restaurant?.getDisplayName(), background, header, desc), animate = false)

    /**
     * Replaces the fragment with a fade, then arms the tick for the next stage boundary.
     */
    private fun showTimedStatus(@ColorRes background: Int, @StringRes header: Int, @StringRes desc: Int, millis: Long) {
        replaceFragment(OrderAcceptanceFragment.newInstance(order?.restaurant?.getDisplayName(), background, header, desc))
        scheduleProgressTick(millis)
    }

    private fun loadConfirmationAnimation() {

        // Set order invoice number
        if (order?.invoiceNumber != null) {
            binding.messageText.text = getString(R.string.order_accepted_with_invoice_number, order?.invoiceNumber)
        }

        // Plays the intro animation now; the looping composition is loaded alongside and swapped
        // in when the intro ends.
        binding.animation.playAnimation()
        binding.progressBar.visibility =View.GONE

        // Tags crash reports with the order's log name, or a placeholder when the order is null.
        val orderAsString = order?.let { it.logName } ?: "Null Order"
        FirebaseCrashlytics.getInstance().setCustomKey("order", orderAsString)

        var composition: LottieComposition? = null
        val compositionString = assets.open("lottie/order_confirmation_loop.json").bufferedReader().use { it.readText() }
        // The loop composition is parsed asynchronously. If parsing has not finished when the
        // intro ends, the intro animation itself is set to repeat instead.
        LottieCompositionFactory
            .fromJsonString(compositionString, null)
            .addListener {
                composition = it
            }

        // Once the intro finishes, switch to the looping confirmation animation
        binding.animation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                composition?.let { binding.animation.setComposition(it) }

                // Removing the listeners makes the swap happen only once, so the infinite loop
                // does not trigger it again on each end.
                binding.animation.removeAllAnimatorListeners()
                binding.animation.repeatCount = LottieDrawable.INFINITE
                binding.animation.playAnimation()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    private fun hideProgressAnimation() {
        binding.animation.visibility = View.GONE
        binding.animation.cancelAnimation()
    }

    private fun resetStageScreen() {
        showInitialStage()
    }

    private fun openHelpArticles() {
        val intent = Intent(this, HelpArticlesActivity::class.java)
        intent.putExtra("order_id", order?.id)
        intent.putExtra("group_id", groupId)

        startActivityForResult(intent, 0)
    }

    /**
     * Runs once per fetch. The animation starts before the status is handled, so an ending status
     * hides an animation that has already started.
     */
    private fun onOrderLoaded(order: RestaurantOrderDTO?) {
        this.order = order
        loadConfirmationAnimation()
        handleOrderStatus(order)
        viewModel.observeOrderById(orderId) { onOrderUpdated(it) }
    }

    /**
     * Null updates are ignored, keeping the last known order.
     */
    private fun onOrderUpdated(order: RestaurantOrderDTO?) {
        order?.let {
            this.order = it
            handleOrderStatus(it)
        }
    }

    /**
     * Cancels first, so at most one tick is ever pending.
     */
    private fun scheduleProgressTick(millis: Long) {
        cancelProgressTick()
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(progressRunnable, millis)
    }

    private fun cancelProgressTick() {
        handler?.removeCallbacks(progressRunnable)
        handler = null
    }

    private fun tickProgress() = updateProgress()

    /**
     * Order matters: the initial fragment is shown, the start time is set to now, and
     * updateProgress then computes stage 1 and schedules a tick 10000 ms away. The previous
     * cycle's stages are discarded.
     */
    private fun restartProgress() {
        resetStageScreen()
        startTimeMillis = System.currentTimeMillis()
        updateProgress()
    }

    /**
     * Maps the status string to a destination. Terminal statuses log their own analytics event and
     * leave for the error screen, "tracking" leaves for tracking, and "awaiting_feedback" or any
     * unlisted status restarts the waiting stages.
     */
    private fun handleOrderStatus(order: RestaurantOrderDTO?) = order?.let {
        val status = order.orderStatus
        when (status) {
            "awaiting_feedback" -> {
                AnalyticsTracker.viewAwaitingRestaurant(order.id)
                restartProgress()
            }
            "timeout" -> {
                AnalyticsTracker.trackNoResponseFromRestaurant(order)
                handleOrderEnded(order)
            }
            "failed_delivery" -> {
                AnalyticsTracker.viewSomethingWentWrong()
                handleOrderEnded(order)
            }
            "error" -> {
                AnalyticsTracker.viewSomethingWentWrongAlt()
                handleOrderEnded(order)
            }
            "cancelled" -> {
                AnalyticsTracker.trackOrderCancelled(order)
                handleOrderEnded(order)
            }
            "declined" -> {
                AnalyticsTracker.trackRejectedByRestaurant(order)
                handleOrderEnded(order)
            }
            "tracking" -> openTrackingWithLog(order)
            else -> handleAwaitingFeedback(order)
        }
    }

    private fun handleAwaitingFeedback(order: RestaurantOrderDTO) {
        AnalyticsTracker.viewAwaitingRestaurant(order.id)
        restartProgress()
    }

    /**
     * The tick is cancelled before leaving so no stage fragment is committed during finish.
     */
    private fun handleOrderEnded(order: RestaurantOrderDTO) {
        cancelProgressTick()
        hideProgressAnimation()
        openOrderError(order)
    }

    private fun openOrderError(order: OrderDTO) {
        val intent = Intent(this, OrderErrorActivity::class.java)
        intent.putExtra("order_id", order.id)
        intent.putExtra("order_vertical", order.getVertical())

        // If an error screen is already in the task, the activities above it are cleared and that
        // instance is reused instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

        finish()
    }

    private fun openTrackingWithLog(order: RestaurantOrderDTO) {
        // Orders with no tracking messages are still opened, but a non-fatal report with the
        // order's JSON is recorded first.
        if (!order.hasTrackingMessages) {
            val string = order.toJsonString()
            FirebaseCrashlytics.getInstance().recordException(Throwable("Launching order tracking with empty tracking messages:\n$string"))
        }

        openOrderTracking(order)
    }

    private fun openOrderTracking(order: OrderDTO) {
        val intent = Intent(this, TrackingTabActivity::class.java)
        intent.putExtra("order_id", order.id)
        intent.putExtra("order_vertical", order.getVertical())

        // The "GROC" vertical opens tracking on the shop tab; every other vertical opens the order
        // tracking tab.
        if (order.getVertical() == "GROC") {
            intent.putExtra("landing_start_destination_res_id", R.id.shopTab)
        } else {
            intent.putExtra("landing_start_destination_res_id", R.id.order_tracking_tab)
        }

        startActivity(intent)

        finish()
    }

    companion object {
        /**
         * With a 10000 ms period and a maximum of 5, the final stage is reached 40000 ms after a
         * cycle starts (40000 / 10000 + 1 = 5).
         */
        private const val PROGRESS_FREQUENCY_MILLIS: Long = 10000
        private const val PROGRESS_MAX = 5
    }
}

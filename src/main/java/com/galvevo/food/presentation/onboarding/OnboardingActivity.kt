/*
 * Runs a five-page horizontal onboarding carousel, then an optional notification-permission
 * prompt, before opening account validation. onCreate builds the OnboardingItem list and hands
 * image loading to TaskRunner. It wires a PagerSnapHelper so one page settles at a time, and
 * records the settled page in currentPage, which both back handling and analytics read. The
 * continue button shows only on the last page. On Android 13+, when notifications are off and no
 * request was recorded, tapping it asks for POST_NOTIFICATIONS; otherwise it goes straight to
 * vibrateAndContinue. A grant continues, while a denial shows a sheet offering settings or
 * continuing, and completeOnboarding stores the onboarded flag and finishes.
 */
package com.galvevo.food.presentation.onboarding

import app.analytics7.NotificationPermissionTracker
import app.analytics7.AnalyticsTracker
import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.onboarding.OnboardingItem
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import app.databinding.OnboardingBinding
import app.feedback.AlertSheetDialog
import app.onboarding.OnboardingAdapter
import app.onboarding.OnboardingItemDecoration
import app.model2.TaskRunner
import app.viewmodel.NotificationPermissionViewModel

class OnboardingActivity : Hilt_OnboardingActivity() {

    private lateinit var binding: OnboardingBinding
    /**
     * Positions in this list are page indices; they must line up with analyticsScreens and with
     * the hard-coded last index 4 in the scroll listener.
     */
    private val items: ArrayList<OnboardingItem> = ArrayList()
    /**
     * Updated only when scrolling goes idle, so during a swipe it still holds the previous page;
     * starts at 0, the first page.
     */
    private var currentPage: Int = 0
    private val permissionViewModel: NotificationPermissionViewModel by viewModels()

    private var vibrator: Vibrator? = null

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The callback marks the request as made whatever the answer, so
     * later taps on continue skip the prompt.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(),
            ActivityResultCallback { granted ->
                permissionViewModel.setPermissionRequested(true)
                if (granted) {
                    onPermissionGranted()
                } else {
                    onPermissionDenied()
                }
            }
        )

    /**
     * Indexed by currentPage, with page n reported as screen n + 1; for example page 2 gives
     * viewOnboarding(3, "payment"). It must have as many entries as items, or the scroll listener
     * indexes past the end.
     */
    var analyticsScreens: Array<String> = arrayOf(
        "choice",
        "groceries",
        "payment",
        "tracking",
        "get_started"
    )
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding)
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // On the first page, back leaves onboarding for the landing screen; on any
                    // later page it scrolls one page back and stays here.
                    if (currentPage == 0) {
                        startActivity(LandingActivity.createIntent(this@OnboardingActivity))
                        this@OnboardingActivity.transitionOut()
                        this@OnboardingActivity.finish()
                    } else {
                        binding.onboardingRecycler.smoothScrollToPosition(
                            currentPage - 1
                        )
                    }
                }
            }
        )

        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        binding.onboardingRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Snapping each fling to a single page is what makes findFirstVisibleItemPosition equal to
        // the settled page once scrolling is idle.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.onboardingRecycler)
        binding.onboardingRecycler.addItemDecoration(OnboardingItemDecoration())

        // This is the LinearLayoutManager set just above, read back so the button and scroll
        // listeners can ask which page is shown.
        val layoutManager: LinearLayoutManager? = binding.onboardingRecycler.layoutManager as LinearLayoutManager?

        val item0 = OnboardingItem().apply {
            title = resources.getString(R.string.onboarding_choice_title)
            subtitle = resources.getString(R.string.onboarding_choice_subtitle)
        }
        // Images are assigned inside TaskRunner tasks while titles are set directly; nothing here
        // waits for these tasks before the items reach the adapter.
        TaskRunner.execute { //Load first page image.
            item0.image = AppCompatResources.getDrawable(this, R.drawable.onboarding_choice)
        }

        val item_groceries = OnboardingItem().apply {
            // Only this item sets isGroceries, flagging it for the adapter.
            isGroceries = true
            title = resources.getString(R.string.onboarding_groceries_title)
            subtitle = resources.getString(R.string.onboarding_groceries_subtitle)
        }
        TaskRunner.execute { //Load groceries image.
            item_groceries.image = AppCompatResources.getDrawable(this, R.drawable.onboarding_groceries)
        }

        val item1 = OnboardingItem().apply {
            title = resources.getString(R.string.onboarding_payment_title)
            subtitle = resources.getString(R.string.onboarding_payment_subtitle)
        }
        TaskRunner.execute { //Load third page image.
            item1.image = AppCompatResources.getDrawable(this, R.drawable.onboarding_payment)
        }
        // The payment page is the only one given a subImage besides its main image.
        TaskRunner.execute { //Load third page sub image.
            item1.subImage = AppCompatResources.getDrawable(this, R.drawable.onboarding_promo)
        }

        val item2 = OnboardingItem().apply {
            title = resources.getString(R.string.onboarding_tracking_title)
            subtitle = resources.getString(R.string.onboarding_tracking_subtitle)
        }
        TaskRunner.execute { //Load fourth page image.
            item2.image = AppCompatResources.getDrawable(this, R.drawable.onboarding_tracking)
        }

        val item3 = OnboardingItem().apply {
            title = resources.getString(R.string.onboarding_get_started_title)
            subtitle = resources.getString(R.string.onboarding_get_started_subtitle)
        }
        TaskRunner.execute { //Load fifth page image.
            item3.image = AppCompatResources.getDrawable(this, R.drawable.onboarding_get_started)
        }
        // This order fixes page positions 0 to 4: choice, groceries, payment, tracking, get
        // started.
        items.addAll(listOf(item0, item_groceries, item1, item2, item3))
        val onboardingAdapter = OnboardingAdapter(this@OnboardingActivity, items)
        binding.onboardingRecycler.adapter = onboardingAdapter
        binding.continueButton.setOnClickListener {
            // The prompt appears only when no request was recorded and notifications are currently
            // off. Below API 33 the runtime permission does not exist, so control falls through to
            // vibrateAndContinue.
            if (!permissionViewModel.wasPermissionRequested() && !permissionViewModel.areNotificationsEnabled(this@OnboardingActivity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //If notifications permission are disabled, ask user to enable
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    // Returning here defers continuing to the launcher callback, which continues
                    // on a grant or shows the denial sheet.
                    return@setOnClickListener
                }
            }
            vibrateAndContinue()
        }

        // Scrolls to the page after the first visible one, e.g. from 1 to 2; on the last page this
        // button is hidden.
        binding.nextButton.setOnClickListener { view: View ->
            if (layoutManager != null) {
                binding.onboardingRecycler.smoothScrollToPosition(
                    layoutManager.findFirstVisibleItemPosition() + 1
                )
            }
        }
        // The first page is reported here because the scroll listener fires only after a scroll.
        AnalyticsTracker.viewOnboarding(1, analyticsScreens[0])
        binding.onboardingRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentPage = layoutManager!!.findFirstVisibleItemPosition()
                    AnalyticsTracker.viewOnboarding(
                        currentPage + 1,
                        analyticsScreens[currentPage]
                    )
                    // The last page shows the continue button instead of the next button.
                    when (layoutManager.findFirstVisibleItemPosition()) {
                        // 4 is the index of the last of the five items.
                        4 -> {
                            binding.nextButton.visibility = View.GONE
                            binding.continueButton.visibility = View.VISIBLE
                        }
                        else -> {
                            binding.nextButton.visibility = View.VISIBLE
                            binding.continueButton.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    /**
     * Refreshing in onResume updates the label after the user returns from system settings. If
     * notifications are enabled or a request was already made, the label shows the enabled text
     * with no icon; otherwise it shows the disabled text plus an info icon.
     */
    override fun onResume() {
        super.onResume()
        binding.continueButton.text =
            if (permissionViewModel.areNotificationsEnabled(this) || permissionViewModel.wasPermissionRequested()) {
                binding.continueButton.setIcon(null)
                resources.getString(R.string.onboarding_notification_enabled)
            } else {
                // The icon is set from a TaskRunner task, while the text is returned immediately.
                TaskRunner.execute { //Update notifications icon.
                    binding.continueButton.setIcon(
                        AppCompatResources.getDrawable(this, R.drawable.ic_info_arrow)
                    )
                }
                resources.getString(R.string.onboarding_notification_disabled)
            }
    }

    private fun transitionOut() {
        // API 34 and up use overrideActivityTransition with the close type; older versions use
        // overridePendingTransition. In both, the enter animation is 0 and the exit animation is
        // overlay_close_enter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                0,
                R.anim.overlay_close_enter
            )
        } else {
            overridePendingTransition(0, R.anim.overlay_close_enter)
        }
    }

    private fun vibrateAndContinue() {
        // The duration is 400 ms; a null vibrator skips the buzz but onboarding still completes.
        vibrator?.vibrate(400)
        completeOnboarding()
    }

    private fun openNotificationSettings() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        // EXTRA_APP_PACKAGE selects this app's notification page in system settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        startActivity(intent)
    }

    private fun onPermissionDenied() {
        showDenyDialog()
        NotificationPermissionTracker.getInstance().logDenyNotifications()
    }

    private fun onPermissionGranted() {
        vibrateAndContinue()
        NotificationPermissionTracker.getInstance().logAllowNotifications()
    }

    private fun showDenyDialog() {
        val dialog = AlertSheetDialog.newInstance(
            resources.getString(R.string.permissions_deny_title),
            resources.getString(R.string.permissions_deny_subtitle)
        )
        // The content view is passed as parent only so inflation resolves layout params;
        // attachToRoot is false because the dialog adds the buttons itself.
        val parent = findViewById<ViewGroup>(android.R.id.content)
        val settingsButton = layoutInflater.inflate(
            R.layout.overlay_sheet_simple_button_secondary,
            parent,
            false
        ) as MaterialButton
        val continueButton = layoutInflater.inflate(
            R.layout.overlay_sheet_simple_button_tertiary,
            parent,
            false
        ) as MaterialButton
        settingsButton.text = resources.getString(R.string.permissions_deny_settings)
        continueButton.text = resources.getString(R.string.permissions_deny_continue)
        dialog.addButton(settingsButton)
        dialog.addButton(continueButton)
        // Onboarding is not completed on this path. When the user comes back from settings the
        // activity resumes and onResume refreshes the continue label.
        settingsButton.setOnClickListener { view: View? ->
            dialog.dismiss()
            openNotificationSettings()
            NotificationPermissionTracker.getInstance().logAllowNotifications()
        }
        continueButton.setOnClickListener { view: View? ->
            dialog.dismiss()
            vibrateAndContinue()
        }
        // Not cancelable, so the sheet closes only through one of its two buttons.
        dialog.setCancelable(false)
        // Showing a fragment on a destroyed manager throws, so the sheet is skipped in that case.
        if (!supportFragmentManager.isDestroyed) {
            dialog.show(supportFragmentManager, "confirm_deny_permission_dialog")
        }
    }

    private fun completeOnboarding() {
        val sharedPref =
            PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPref.edit()
        // apply() queues the write to disk and returns without waiting for it.
        editor.putBoolean("onboarded", true)
        editor.apply()
        AnalyticsTracker.trackOnboardingEnd()
        val intent = Intent(this, AccountValidationActivity::class.java)
        intent.putExtra("source", "onboarding")
        intent.putExtra("skip_signon", true)
        intent.putExtra("should_get_auto_address", true)
        startActivity(intent)
        // Finishing removes onboarding from the back stack, so back from account validation does
        // not return here.
        finish()
    }

    companion object {
        private val TAG: String = OnboardingActivity::class.java.simpleName
    }
}

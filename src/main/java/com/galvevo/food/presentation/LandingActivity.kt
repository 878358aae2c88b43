package com.galvevo.food.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.router.DeepLinkNavigationHandler
import app.error.ErrorResponseWrapper
import app.navigation.LandingNavigator
import app.viewmodel.MainViewModel
import com.galvevo.domain.model.remote_config.version_update.VersionUpdate
import com.galvevo.food.R
import com.galvevo.food.core.repositories.LorroNoRepository
import kotlinx.coroutines.launch
import com.galvevo.food.presentation.systemdown.ErrorSystemDownActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: hosts main_nav in landing_nav_host_fragment, which starts on the splash and
 * moves on to the landing fragment (the bottom tabs) once the session and remote config are
 * loaded. Started with landing_skip_splash it opens the landing fragment at once. Users who are
 * not onboarded go to onboarding first.
 */
class LandingActivity : BaseLandingActivity() {

    // Set by the component (injectLandingActivity).
    lateinit var deepLinkNavigationHandler: DeepLinkNavigationHandler

    private val viewModel: MainViewModel by viewModels()

    private val navController: NavController
        get() = navHostFragment().navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        viewModel.setSavedState(savedInstanceState)
        val rootView: View = findViewById(R.id.fullscreen_content) ?: window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(rootView, LandingNavigator)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            LandingNavigator.showDestinationChrome(destination.id, this, rootView)
        }
        viewModel.applyQaSettings()
        viewModel.observeAuthState(::showVersionUpdate)
        // The grocery cart sheet's checkout hands its next screen (the order review) to the landing's graph.
        lifecycleScope.launch { LorroNoRepository.instance.navigationEvents.collect(LandingNavigator::navigateWithAction) }
        // The address the landing shows (the address repository's current one) becomes the session's
        // selected address, which the restaurant cart is created for.
        lifecycleScope.launch { addresssession.AddressSessionState.currentAddress.collect(viewModel::syncSelectedAddress) }
    }

    /** Remote config names a newer version than this one: its title and message; a forced update can't be dismissed. */
    private fun showVersionUpdate(update: VersionUpdate) {
        val dto = when (update) {
            is VersionUpdate.ForceUpdate -> update.update
            is VersionUpdate.NagUpdate -> update.update
            VersionUpdate.None -> return
        }
        AlertDialog.Builder(this)
            .setTitle(dto.title)
            .setMessage(dto.message)
            .setCancelable(update is VersionUpdate.NagUpdate)
            .show()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // After onStart the host's view carries its NavController, which LandingNavigator finds.
        if (savedInstanceState == null) {
            start(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        start(intent)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The API shut the app out (a 400 with APP_SHUT_OUT): the system-down screen shows the server's words. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShutOut(event: ErrorResponseWrapper) {
        startActivity(Intent(this, ErrorSystemDownActivity::class.java)
            .putExtra("title", event.error?.error?.title)
            .putExtra("message", event.error?.error?.friendlyMessage))
    }

    private fun navHostFragment(): NavHostFragment {
        // The layout may hold the host already; otherwise it is created here on main_nav.
        (supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment) as? NavHostFragment)?.let {
            return it
        }
        val host = NavHostFragment.create(R.navigation.main_nav)
        supportFragmentManager.beginTransaction()
            .replace(R.id.landing_nav_host_fragment, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        return host
    }

    private fun start(intent: Intent) {
        if (intent.getBooleanExtra("landing_skip_splash", false)) {
            openLanding(intent)
            return
        }
        // The splash stays up while remote config and the saved session load.
        viewModel.loadRemoteConfig {
            viewModel.resolveUserSession {
                if (viewModel.isOnboarded() && viewModel.shouldShowGroceryFork()) {
                    // Until groceries have been seen (and the fork shown often enough), the
                    // fork asks which vertical to land on.
                    LandingNavigator.navigate(R.id.forkFragment)
                } else if (viewModel.isOnboarded()) {
                    openLanding(intent)
                } else {
                    LandingNavigator.navigate(R.id.onboardingActivity)
                    finish()
                }
            }
        }
    }

    private fun openLanding(intent: Intent) {
        intent.data?.let { uri ->
            viewModel.markDeepLinkingJourney()
            viewModel.loadLandingForUrl(uri.toString()) { result ->
                deepLinkNavigationHandler.handleResult(result)
            }
        }
        if (navController.currentDestination?.id != R.id.landingFragment) {
            LandingNavigator.navigate(R.id.landingFragment, intent.extras ?: Bundle())
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, LandingActivity::class.java)

        /** Opens the landing fragment straight away, without the splash. */
        @JvmStatic
        fun createIntent(context: Context): Intent =
            newIntent(context).putExtra("landing_skip_splash", true)
    }
}

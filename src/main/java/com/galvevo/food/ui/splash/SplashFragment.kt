/*
 * Hosts a splash screen that binds SplashViewModel to its layout and switches between a splash
 * layout and the main layout. On each resume it logs an analytics event and, 300 ms later, asks
 * the view model once whether it is ready. Readiness then picks which set of views is shown.
 * Separately, every false emission of the ready-state LiveData plays the splash animation. Changes
 * in readiness after that delayed check do not switch the layout until the next resume.
 */
package com.galvevo.food.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import lf.SplashViewModel
import rc.SplashBinding
import com.galvevo.food.common.analytics.Analytics

class SplashFragment : Fragment() {
    private lateinit var binding: SplashBinding
    private lateinit var viewModel: SplashViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SplashBinding.inflate(inflater, container, false)
        // The provider is scoped to the fragment, so the view model outlives view recreation while
        // the binding is rebuilt.
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Observe readyState from ViewModel
        observeViewModel()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        Analytics.logEvent("view_splash_screen")

        // Because this runs on every resume, returning to the screen re-evaluates which layout to
        // show.
        scheduleReadyCheck()
    }

    /**
     * Check ViewModel's readyState after a short delay and update UI accordingly.
     */
    private fun scheduleReadyCheck() {
        // Posting to the main looper keeps the view changes on the UI thread; readiness is read
        // once here rather than observed.
        Handler(Looper.getMainLooper()).postDelayed({ checkReadyState() }, 300)
    }

    /**
     * Observe ViewModel's LiveData for state changes.
     */
    private fun observeViewModel() {
        // Only a false value acts here; a true emission changes nothing, since the layout switch
        // comes from checkReadyState.
        viewModel.getReadyState()
            .observe(viewLifecycleOwner) { isReady ->
                if (!isReady) {
                    // Start animation when ready state is false
                    binding.splashAnimation.playAnimation()
                }
            }
    }

    private fun checkReadyState() {
        if (viewModel.isReady()) {
            // Show main layout when ready
            showMainLayout()
        } else {
            // Show splash layout when not ready
            showSplashLayout()
        }
    }

    private fun showMainLayout() {
        binding.mainHeader.setVisibility(View.VISIBLE)
        binding.mainBody.setVisibility(View.VISIBLE)
        binding.splashScreen.setVisibility(View.GONE)
        binding.footer.setVisibility(View.VISIBLE)
        // The animation view stays visible in the main layout but is hidden in the splash layout,
        // while the footer is visible in both.
        binding.splashAnimation.setVisibility(View.VISIBLE)
    }

    private fun showSplashLayout() {
        binding.mainHeader.setVisibility(View.GONE)
        binding.mainBody.setVisibility(View.GONE)
        binding.splashScreen.setVisibility(View.VISIBLE)
        binding.footer.setVisibility(View.VISIBLE)
        binding.splashAnimation.setVisibility(View.GONE)
    }
}

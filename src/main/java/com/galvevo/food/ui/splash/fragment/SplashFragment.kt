/*
 * Shows a splash screen bound to a Lottie layout that switches between its content and an error
 * layout. Each resume logs an analytics event and, 300 ms later, asks the activity-scoped view
 * model whether the user is signed in. The answer, together with any selected address, picks which
 * views are visible. Separately, the signedIn LiveData starts the animation whenever it reports
 * false.
 */
package com.galvevo.food.ui.splash.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.analytics7.AnalyticsTracker
import app.databinding.LottieItemBinding
import app.signin.StreamAddressViewModel

class SplashFragment : SplashBaseFragment() {

    /**
     * Scoped to the activity, so sign-in state and selected address are shared with its other
     * fragments.
     */
    private val viewModel: StreamAddressViewModel by activityViewModels()
    private lateinit var binding: LottieItemBinding

    private fun showContent() {
        binding.containerLayout.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.iconView.visibility = View.GONE
        binding.actionText.visibility = View.VISIBLE
        binding.animationView.visibility = View.VISIBLE
    }

    private fun showError() {
        binding.containerLayout.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.iconView.visibility = View.VISIBLE
        binding.actionText.visibility = View.VISIBLE
        binding.animationView.visibility = View.GONE
    }

    private fun scheduleCheck() {
        Handler(Looper.getMainLooper()).postDelayed({
            // The callback passes its Boolean receiver on as the sign-in result.
            viewModel.checkSignedIn {
                onCheckResult(this)
            }
        }, 300L)
    }

    private fun onCheckResult(isSignedIn: Boolean) {
        // A selected address is enough to show the content even when the user is not signed in.
        if (isSignedIn || viewModel.selectedAddress.value != null) {
            showContent()
        } else {
            showError()
        }
    }

    private fun observeData() {
        viewModel.signedIn.observe(viewLifecycleOwner) { isSignedIn ->
            onStateChanged(isSignedIn)
        }
    }

    private fun onStateChanged(isSignedIn: Boolean) {
        if (!isSignedIn) {
            binding.animationView.playAnimation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LottieItemBinding.inflate(inflater, container, false).apply {
            viewModel = this@SplashFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        observeData()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackRawEvent("view_splash_screen")
        // Runs on every resume, so each return to this screen posts another delayed check.
        scheduleCheck()
    }
}

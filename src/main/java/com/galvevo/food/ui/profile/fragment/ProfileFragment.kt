/*
 * Builds the profile tab from a data-bound layout tied to the activity-scoped ProfileViewModel. It
 * wires each row to a navigation route and updates the header, wallet card, badge and partner
 * banner as view-model state changes. Signed-in state reaches the view three ways: LiveData
 * visibilities toggle the signed-in and signed-out groups, checkSignedIn callbacks choose row text
 * or branch click handling, and loadUser reruns on resume, after logout and on one activity
 * result. Flows are collected only while the view is at least STARTED. Ten taps on the version
 * text fetch a Firebase installation token, and tapping the revealed token copies it.
 */
package com.galvevo.food.ui.profile.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.galvevo.food.R
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import app.analytics7.AnalyticsTracker
import app.navigation.LandingNavigator
import app.di4.OrderNavigationActions
import app.viewmodel.WalletBalanceViewModel
import app.databinding.DetailsBindingBase
import app.model2.copyToClipboard
import app.feedback.AlertSheetDialog
import feedback.ContentFragment
import links.ExternalLinks
import profile.ProfileViewModel
import ui.groupPartner.GroupPartnerBanner
import theme2.AppTheme
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ProfileFragment : BaseProfileFragment() {

    /**
     * Assigned in onCreateView; every collector and click handler below reads it, so touching it
     * before inflation throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DetailsBindingBase

    /**
     * Fetched from the activity's ViewModelProvider, so any other code asking that activity for
     * WalletBalanceViewModel shares the same instance and balance flow.
     */
    private lateinit var walletViewModel: WalletBalanceViewModel

    /**
     * Scoped to the activity, so the instance survives this fragment's view being destroyed and
     * recreated and is shared with sibling fragments.
     */
    private val viewModel: ProfileViewModel by activityViewModels()



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding expressions read vm, and setting lifecycleOwner to the view lifecycle lets
        // LiveData used in the layout refresh it and stop when the view goes away.
        binding = DetailsBindingBase.inflate(inflater, container, false).apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        // Must be set here, before onViewCreated runs observeWalletBalance, which reads it.
        walletViewModel =
            ViewModelProvider(requireActivity()).get(WalletBalanceViewModel::class.java)

        viewModel.loadUser()
        setupGroupContent()
        binding.helpButton.setOnClickListener { onHelpClick(it) }
        // The two groups are driven by separate LiveData; the signed-out observer also re-queries
        // login state so the news row's title and icon match.
        viewModel.signedInVisibility.observe(viewLifecycleOwner) { value -> applyVisibility(value) }
        viewModel.signedOutVisibility.observe(viewLifecycleOwner) { value ->
            bindAccountState(
                value
            )
        }

        binding.faqButton.setOnClickListener { onFaqClick(it) }
        binding.privacyButton.setOnClickListener { onPrivacyClick(it) }

        binding.paymentsButton.setOnClickListener { onPaymentsClick(it) }

        binding.contactUsButton.setOnClickListener { onContactUsClick(it) }

        binding.editProfileButton.setOnClickListener { onEditProfileClick(it) }

        binding.deleteButton.setOnClickListener { onDeleteClick(it) }


        binding.legalButton.setOnClickListener { onLegalClick(it) }

        binding.websiteButton.setOnClickListener { onWebsiteClick(it) }


        binding.signOutButton.setOnClickListener { onSignOutClick(it) }

        // This same view is the tap target counted down by fetchInstallationToken.
        binding.versionText.text = getString(R.string.text_app_version, "6.38.0-RC-HMS [2012032345]")
        binding.installationTokenText.setOnClickListener { onCopyTokenClick(it) }

        binding.versionText.setOnClickListener { onRefreshTokenClick(it) }
        binding.supportButton.setOnClickListener { onSupportClick(it) }
        binding.signedOutContent.setOnClickListener { onNewsClick(it) }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadUser()
        // Each resume logs exactly one tab-view event, tagged logged_in or logged_out by the
        // callback result.
        viewModel.checkSignedIn(::trackTabView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four start coroutines or observers on viewLifecycleOwner, so they end with the view
        // and restart on recreation.
        observeWalletBalance()
        observeCardCount()
        observeHeaderText()
        setupDorrirexGroupText()
    }

    private fun observeHeaderText() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null email falls back to the default guest header string.
                viewModel.emailFlow.collectLatest { email ->
                    binding.headerText.text =
                        email ?: getString(R.string.text_default_guest_header)
                }
            }
        }
    }


    private fun observeCardCount() {
        // binding.vm is the viewModel assigned at inflation; the safe calls mean nothing is
        // observed if it were unset.
        binding.vm?.badgeCount?.observe(viewLifecycleOwner) { count ->
            updateCardCount(count)
        }
    }

    private fun updateCardCount(count: Int) {
        binding.contentCardCountText.text = count.toString()
        // A count of 0 hides the badge card; 3 shows the card with the text "3".
        binding.cvContentCardCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    private fun setupDorrirexGroupText() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each value, passed on as the banner text, replaces the whole composition;
                // collectLatest drops any pending value when a newer one arrives.
                viewModel.cardCountFlow.collectLatest { count ->
                    binding.groupComposeView.setContent {
                        GroupTextTheme(count)

                    }
                }
            }
        }
    }

    @Composable
    private fun GroupTextContent(text: String?) {
        // A null text shows the default group string instead.
        val displayText = text ?: getString(R.string.text_shop_group_default)

        GroupPartnerBanner(
            text = displayText,
            onDorrirexLinkClick = { openUrl(getString(R.string.text_app_url)) }
        )
    }

    @Composable
    private fun GroupTextTheme(text: String?) {
        AppTheme {
            GroupTextContent(text)
        }
    }


    private fun openUrl(url: String) {
        // A blank URL shows the no-media toast. A URL that no installed activity can view shows
        // the no-application toast. Only otherwise is the intent started.
        if (url.isNotBlank()) {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            if (requireContext().packageManager.resolveActivity(intent, 0) != null) {
                ContextCompat.startActivity(requireContext(), intent, null)
            } else {

                Toast.makeText(
                    requireContext(),
                    getString(R.string.text_no_application_installed),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {

            Toast.makeText(
                requireContext(),
                getString(R.string.text_no_media_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun setupGroupContent() {
        // With no attached activity the group card is simply not built.
        val context = activity ?: return
        val buttons = ArrayList<MaterialButton>()
        buttons.add(
            createContentButton(
                context,
                getString(R.string.button_text_go_to_group),
                ::onGroupButtonClick
            )
        )
        // A vertical card with the group logo, header, body and the single button created above.
        val content = ContentFragment.create(
            ContentFragment.Orientation.VERTICAL,
            R.drawable.ic_shop_group_logo,
            null,
            getString(R.string.text_content_header),
            getString(R.string.text_content_body),
            buttons
        )

        // replace rather than add, so recreating the view swaps the card instead of stacking
        // copies; commitAllowingStateLoss avoids an exception if state was already saved, at the
        // cost of the transaction not being restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.groupContent, content)
            .commitAllowingStateLoss()
    }

    private fun createContentButton(
        context: FragmentActivity,
        text: String,
        listener: View.OnClickListener
    ): MaterialButton {

        // The content root is passed only so the button's layout attributes get LayoutParams;
        // attachToRoot false keeps it out of the hierarchy until the card adds it.
        val button = layoutInflater.inflate(
            R.layout.layout_button_medium_sea_foam,
            context.findViewById<ViewGroup?>(android.R.id.content),
            false
        ) as MaterialButton
        button.text = text
        button.setOnClickListener(listener)
        return button
    }

    private fun onWebsiteClick(view: View) {
        // Hands the group website URL to whichever app handles ACTION_VIEW.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urls_group_website)))
        startActivity(intent)
    }

    private fun onSignOutClick(view: View) {
        showSignOutDialog()
    }

    private fun showSignOutDialog() {
        // Without an activity no dialog opens and the wallet card is left unchanged.
        val context = activity ?: return
        val root = context.findViewById<ViewGroup?>(android.R.id.content)

        // The wallet card is hidden as soon as the dialog opens. Cancelling restores its previous
        // visibility; otherwise it reappears only when the balance flow emits again.
        val walletVisibility = binding.cvWalletAmount.visibility
        binding.cvWalletAmount.visibility = View.GONE
        val dialog =
            AlertSheetDialog.newInstance(getString(R.string.title_dialog_logout), null as String?)

        val confirmBtn = layoutInflater.inflate(
            R.layout.layout_button_medium_green,
            root,
            false
        ) as MaterialButton
        confirmBtn.text = resources.getString(R.string.button_text_logout_confirmation)
        // The dialog is dismissed before logout starts; when logout calls back, loadUser is posted
        // to the main looper 200 ms later, whatever thread the callback ran on.
        confirmBtn.setOnClickListener { dialog.dismiss();
            viewModel.logout {

                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.loadUser()
                }, 200)

            }
        }
        val cancelBtn = layoutInflater.inflate(
            R.layout.layout_button_medium_sea_foam,
            root,
            false
        ) as MaterialButton
        cancelBtn.text = resources.getString(R.string.button_text_logout_cancel)
        // Only the cancel path restores the card's saved visibility before dismissing.
        cancelBtn.setOnClickListener {
            binding.cvWalletAmount.visibility = walletVisibility
            dialog.dismiss()
        }
        dialog.apply {
            addButton(confirmBtn)
            addButton(cancelBtn)
            // Shown in the parent fragment manager under the tag "SignOutAlert".
            show(this@ProfileFragment.parentFragmentManager, "SignOutAlert")
        }
    }

    private fun onCopyTokenClick(view: View) {
        copyInstallationToken()
    }


    private fun onRefreshTokenClick(view: View) {
        fetchInstallationToken()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 triggers a reload; super still receives every result.
        if (requestCode == 100) {
            viewModel.loadUser()
        }
    }

    private fun applyVisibility(visibility: Int) {
        binding.signedInGroup.visibility = visibility
    }

    private fun bindAccountState(visibility: Int) {
        // The signed-out group and the news row share one visibility value.
        binding.apply {
            signedOutGroup.visibility = visibility
            signedOutContent.visibility = visibility
        }
        viewModel.checkSignedIn { isLoggedIn ->
            applyLoginState(isLoggedIn)

        }
    }

    private fun applyLoginState(isLoggedIn: Boolean) {
        // Both branches set the same chevron and differ only in title, icon and subtitle; with no
        // context attached, nothing is changed.
        if (!isLoggedIn) {
            context?.let { ctx ->
                binding.apply {
                    titleText.text = getString(R.string.text_login_to_view_notification_banner)
                    titleIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.ic_login_green_24dp
                        )
                    )
                    subtitleText.text = getString(R.string.text_profile_sign_in_subtitle)
                    chevronIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.ic_chevron
                        )
                    )
                }
            }
        } else {

            context?.let { ctx ->
                binding.apply {
                    titleText.text = getString(R.string.title_news)
                    titleIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.news_icon
                        )
                    )
                    subtitleText.text = getString(R.string.news_link_info)
                    chevronIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.ic_chevron
                        )
                    )
                }
            }
        }
    }

    /** The news row: the user's content cards, on the coupons and offers screen. */
    private fun onNewsClick(view: View) {
        LandingNavigator.navigateWithinGraph(R.id.couponsAndOffersFragment)
    }

    private fun onSupportClick(view: View?) {
        LandingNavigator.navigate(R.id.routeSupportCenter)
    }

    private fun onFaqClick(view: View) {
        LandingNavigator.navigate(R.id.routeProfileFaq)
    }

    private fun onPrivacyClick(view: View) {
        LandingNavigator.navigate(R.id.routeProfilePrivacyPolicy)
    }

    private fun onHelpClick(view: View?) {
        LandingNavigator.navigate(R.id.routeHelpWebview)
    }

    private fun onPaymentsClick(view: View) {

        LandingNavigator.navigateWithAction(OrderNavigationActions.paymentsDirections())
    }

    private fun onLegalClick(view: View) {
        LandingNavigator.navigate(R.id.routeProfileLegal)
    }

    private fun onDeleteClick(view: View) {
        // Signed-in users go to the help list, while signed-out users get the external support
        // chat.
        viewModel.checkSignedIn { isLoggedIn ->

            if (isLoggedIn) {
                LandingNavigator.navigate(R.id.routeHelpList)
            } else {

                launchSupportChat()
            }
        }
    }

    private fun onContactUsClick(view: View) {
        LandingNavigator.navigateWithinGraph(R.id.routeProfileNotification)
    }

    private fun onEditProfileClick(view: View) {
        // Signed-out users are sent to the sign-in route instead of the edit screen.
        viewModel.checkSignedIn { isLoggedIn ->
            if (isLoggedIn) {
                LandingNavigator.navigateWithinGraph(R.id.routeProfileEditDetails)
            } else {
                showLoginPrompt()
            }
        }
    }

    private fun showLoginPrompt() {
        LandingNavigator.navigate(R.id.routeProfileEditSignIn)
    }

    private fun trackTabView(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            AnalyticsTracker.trackTypedEvent("logged_out", "view_profile_tab")
        } else {
            AnalyticsTracker.trackTypedEvent("logged_in", "view_profile_tab")
        }
    }

    private fun launchSupportChat() {
        // Silently does nothing when the fragment has no context.
        context?.let { ctx ->
            ExternalLinks.openSupportChat(ctx)
        }
    }

    // Taps on the version text left before the installation token is fetched
    private var tapCount = 9



    /**
     * The counter starts at 9 and is decremented before the test, so taps 1 to 9 bring it down to
     * 0 and only the tenth makes it -1 and fetches. Later taps keep it negative, so each one
     * fetches again. getToken(false) does not force a refresh, so a still-valid cached token can
     * be returned.
     */
    private fun fetchInstallationToken() {
        --tapCount
        if (tapCount < 0) {
            FirebaseInstallations.getInstance().getToken(false)
                .addOnCompleteListener { task ->
                    onInstallationTokenResult(task)
                }
        }
    }

    private fun onInstallationTokenResult(task: Task<InstallationTokenResult>) {
        // On success the token fills the text and makes it visible, which makes the copy tap
        // meaningful. On failure only an error is logged through Sentry and the text keeps its
        // current state.
        if (task.isSuccessful) {
            Log.d("Installations", "Installation auth token received")
            binding.installationTokenText.text = task.result?.token
            binding.installationTokenText.visibility = View.VISIBLE
        } else {
            SentryLogcatAdapter.e("Installations", "Unable to get Installation auth token")
        }
    }

    private fun copyInstallationToken() {
        context?.let { ctx ->
            val token = binding.installationTokenText.text.toString()
            ctx.copyToClipboard("FbToken", token)
        }
    }

    fun observeWalletBalance() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                walletViewModel.walletBalance.collectLatest { amount ->
                    binding.cvWalletAmount.visibility = View.VISIBLE
                    // The amount is divided by 100 before formatting, so 1250 becomes 12.5 in
                    // text_wallet_amount_card.
                    binding.walletAmountText.text = getString(
                        R.string.text_wallet_amount_card,
                        amount / 100f
                    )
                }
            }
        }
    }

    private fun openAccountValidation() {
        // The extras are fixed values read by AccountValidationActivity. The activity is started
        // with plain startActivity, so onActivityResult is not called for it.
        val intent = Intent(context, AccountValidationActivity::class.java).apply {
            putExtra("source", "landing")
            putExtra("skip_signon", false)
            putExtra("should_get_auto_address", true)

        }
        startActivity(intent)
    }

    private fun onGroupButtonClick(view: View?) {

        // Tapping the group card's button always opens account validation, whatever the login
        // state.
        openAccountValidation()

    }
}

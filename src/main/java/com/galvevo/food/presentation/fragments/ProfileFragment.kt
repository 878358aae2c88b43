/*
 * Builds the profile screen and connects its views to the shared SessionManager and to a
 * WalletViewModel scoped to the host activity, so that LiveData observers redraw the signed-in and
 * signed-out variants and the wallet balance. Taps go to NavigationHelper destinations, outside
 * links, a sign-out dialog or a card payment sheet. The session is refreshed when the view is
 * created, on every resume, after an activity result with request code 100, and 200 ms after
 * logout. A hidden tap counter on the build version fetches the Firebase installation auth token
 * and shows it, and tapping the shown token saves it to preferences.
 */
package com.galvevo.food.presentation.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.firebase.installations.FirebaseInstallations
import com.galvevo.food.R
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import hf.CardPaymentSheet
import io.sentry.android.core.SentryLogcatAdapter
import lf.SessionManager
import wallet.WalletViewModel
import pe.NavigationHelper
import qc.PrefsHelper
import rc.FragmentProfileBinding
import com.galvevo.food.common.analytics.Analytics
import alerts.AlertDialog
import gc.AnalyticsTracker
import hb.ProfileNavigation

class ProfileFragment: Fragment() {
    /**
     * Assigned in onCreateView and read by every listener and observer, including the asynchronous
     * token callback, so any access before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentProfileBinding
    /**
     * Obtained through ViewModelProvider(requireActivity()), so it is the same instance that other
     * fragments of the host activity get.
     */
    private lateinit var walletViewModel: WalletViewModel
    /**
     * Created again on each onCreateView in capture mode; the click handler reaches it through a
     * safe call because it is nullable.
     */
    private var cardPaymentSheet: CardPaymentSheet? = null

    companion object

    // Taps on the build version left before the installation auth token is requested
    private var retriesLeft = 9

    /**
     * Puts a list with one "Login" button into signUpContainer. Using replace means repeated
     * onCreateView calls swap the child fragment instead of stacking copies, and
     * commitAllowingStateLoss avoids the exception a normal commit throws after state has been
     * saved.
     */
    private fun addLoginFragment() {
        val buttons: MutableList<View?> = mutableListOf()
        val actionButton = layoutInflater.inflate(R.layout.rounded_button, null) as MaterialButton
        actionButton.text = "Login"
        actionButton.setOnClickListener { openAccountValidation() }
        buttons.add(actionButton)
        val fragment = ButtonListFragment.Factory.create(
            ButtonListFragment.Orientation.VERTICAL,
            R.drawable.sign_up_icon,
            null,
            getString(R.string.sign_up_title),
            getString(R.string.sign_up_body),
            buttons,
        )
        childFragmentManager.beginTransaction()
            .replace(R.id.signUpContainer, fragment).commitAllowingStateLoss()
    }

    private fun showSignOutDialog() {
        // The wallet row is hidden as soon as the dialog opens. Cancelling restores its previous
        // visibility; otherwise it only comes back when the next non-null balance arrives.
        val walletVisibility = binding.l.visibility
        binding.l.visibility = View.GONE
        val mrdAlertDialog = AlertDialog.Factory.create(getString(R.string.are_you_sure), null)

        val btnOk = layoutInflater.inflate(R.layout.transparent_button, null) as MaterialButton
        btnOk.text = resources.getString(R.string.ok)
        // Confirming dismisses the dialog and logs the user out, then posts the session refresh to
        // the main looper 200 ms later, so refreshSessionAfterLogout runs on the UI thread.
        btnOk.setOnClickListener {
            mrdAlertDialog.dismiss()
            UserRepository.getInstance().logoutUser()
            Handler(Looper.getMainLooper()).postDelayed({
                refreshSessionAfterLogout()
            }, 200)
        }

        val btnCancel = layoutInflater.inflate(R.layout.rounded_button, null) as MaterialButton
        btnCancel.text = resources.getString(R.string.cancel)
        // Cancelling puts back the visibility captured before the dialog hid the view, so a row
        // that was already GONE stays GONE.
        btnCancel.setOnClickListener {
            binding.l.visibility = walletVisibility
            mrdAlertDialog.dismiss()
        }

        mrdAlertDialog.addButton(btnOk)
        mrdAlertDialog.addButton(btnCancel)
        mrdAlertDialog.show(parentFragmentManager, "SignoutAlert")
    }

    /**
     * Refreshes the session for request code 100 whatever resultCode is, so a cancelled result
     * also triggers a refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            SessionManager.getInstance().refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        // Gives the layout's binding expressions the session instance, and the lifecycle owner
        // lets LiveData used in the layout update the views.
        binding.sessionManager = SessionManager.getInstance()
        binding.lifecycleOwner = viewLifecycleOwner
        walletViewModel = ViewModelProvider(requireActivity()).get(WalletViewModel::class.java)
        // Refreshing before the observers below are attached loses nothing, because LiveData hands
        // its latest value to each new observer.
        SessionManager.getInstance().refresh()
        cardPaymentSheet = CardPaymentSheet.newInstance(isCaptureMode = true)

        addLoginFragment()

        binding.c.setOnClickListener { NavigationHelper.navigateTo(R.id.orderHistoryFragment) }

        SessionManager.getInstance().loadingVisibility().observe(viewLifecycleOwner) {
            binding.p.visibility = it
        }

        // The emitted value is only used as the visibility of B and D. The texts and icons depend
        // on a fresh isSignedIn() call, and context?.let skips those updates while the fragment is
        // detached.
        SessionManager.getInstance().signedInVisibility().observe(viewLifecycleOwner) {
            binding.B.visibility = it
            binding.D.visibility = it
            if (!UserRepository.getInstance()
                    .isSignedIn()
            ) {
                context?.let {
                    binding.M.text = getString(R.string.login)
                    binding.u.setImageDrawable(
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_login
                        )
                    )
                    binding.F.text = getString(R.string.forgot_password)

                    binding.q.setImageDrawable(
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_profile
                        )
                    )

                }
            } else {
                context?.let {
                    binding.M.text = getString(R.string.logout)
                    binding.u.setImageDrawable(
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.img_logoutpng
                        )
                    )
                    binding.F.text = getString(R.string.edit_profile)
                    binding.q.setImageDrawable(
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_profile
                        )
                    )
                }
            }
        }

        // Emissions are ignored while the wallet is still loading. Balances are treated as
        // hundredths, so a balance of 1250 becomes 12.5 before wallet_amount formats it, and a
        // null balance hides the row.
        walletViewModel.walletBalance().observe(viewLifecycleOwner) {
            if (!walletViewModel.isLoading()) {
                if (it != null) {
                    binding.l.visibility = View.VISIBLE
                    binding.Q.text =
                        getString(R.string.wallet_amount, it.balance.toFloat() / 100)
                } else {
                    binding.l.visibility = View.GONE
                }
            }
        }

        binding.d.setOnClickListener {
            // The isAdded check stops a second tap from showing the same fragment instance while
            // it is already attached, which would otherwise throw IllegalStateException.
            cardPaymentSheet?.takeIf { !it.isAdded }?.show(
                childFragmentManager,
                "card_payment_sheet"
            )
        }

        binding.j.setOnClickListener {
            NavigationHelper.navigateTo(R.id.homescreenFragment)
        }

        binding.i.setOnClickListener {
            NavigationHelper.navigate(ProfileNavigation.openSettings())
        }

        // Signed-out users go to the sign-in prompt destination here, while the handler below
        // sends them to openSignOn instead.
        binding.f.setOnClickListener {
            if (UserRepository.getInstance().isSignedIn()) {
                NavigationHelper.navigateTo(R.id.addressFragmentNew)
            } else {
                showSignInPrompt()
            }
        }

        binding.b.setOnClickListener {
            if (UserRepository.getInstance().isSignedIn()) {
                NavigationHelper.navigateTo(R.id.editProfileFragment)
            } else {
                openSignOn()
            }
        }

        binding.g.setOnClickListener {
            NavigationHelper.navigateTo(R.id.wishlistsFragment)
        }

        binding.e.setOnClickListener {
            startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.mrd_food_help_center))
            ))
        }

        binding.h.setOnClickListener { showSignOutDialog() }

        binding.A.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://applink.example/share")
                )
            )
        }


        binding.z.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://link.example/profile")
                )
            )
        }
        binding.G.text = getString(R.string.build_version, "6.10.0-GMS [2012032108]")

        // Saves whatever L currently shows under "FbToken". Before a token has arrived, that is
        // the layout's own text.
        binding.L.setOnClickListener {
            context?.let {
                PrefsHelper.put(it, "FbToken", binding.L.text.toString())
            }
        }

        binding.G.setOnClickListener {
            requestInstallationToken()
        }

        return binding.root
    }


    /**
     * Runs each time the fragment resumes, so it refreshes the session and logs one analytics
     * event, picked by the current sign-in state, on every return to the tab.
     */
    override fun onResume() {
        super.onResume()
        SessionManager.getInstance().refresh()

        if (!UserRepository.getInstance().isSignedIn()){
            Analytics.logEvent("logged_out", "view_profile_tab")
        } else {
            Analytics.logEvent("logged_in", "view_profile_tab")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts loading the wallet only after onCreateView has set walletViewModel and attached
        // the balance observer.
        walletViewModel.loadWallet()
    }

    private fun showSignInPrompt() {
        NavigationHelper.navigateTo(R.id.signInPromptFragment)
    }

    /**
     * Does nothing while the fragment has no context.
     */
    private fun openSignOn() {
        context?.let {
            AnalyticsTracker.openSignOn(it)
        }
    }

    private fun refreshSessionAfterLogout() {
        SessionManager.getInstance().refresh()
    }

    private fun requestInstallationToken() {

        // The counter starts at 9, so the tenth tap is the first one that requests the token.
        // Every later tap requests it again, because the counter keeps going down.
        retriesLeft--
        if (retriesLeft < 0) {
            FirebaseInstallations.getInstance().getToken(false)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.d(
                            "Installations",
                            "Installation auth token received"
                        )
                        // The Task listener runs on the main thread, so the binding can be touched
                        // directly here. A null token shows empty text.
                        binding.L.text = task.result?.token
                        binding.L.visibility = View.VISIBLE
                    } else {
                        SentryLogcatAdapter.d("Installations", "Unable to get Installation auth token")
                    }
                }
        }
    }

    /**
     * Opens the account validation activity with fixed extras: the source "landing", skip_signon
     * false and should_get_auto_address true.
     */
    private fun openAccountValidation() {
        val intent = Intent(context, AccountValidationActivity::class.java)
        intent.putExtra("source", "landing")
        intent.putExtra("skip_signon", false)
        intent.putExtra("should_get_auto_address", true)
        startActivity(intent)
    }

}

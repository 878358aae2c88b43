/*
 * Runs the help landing screen, where the top card opens the sections list and the bottom card
 * asks SignedInViewModel whether the user is signed in. Signed-in users go straight to order
 * history. Everyone else gets a custom sign-in dialog. Each click is routed through a companion
 * function that receives the activity as an argument. The dialog and the next resume are linked by
 * shouldOpenSectionsOnResume: the positive dialog button sets it before launching account
 * validation, and the following onResume opens the sections screen once and clears it.
 */
package com.galvevo.food.presentation.help

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import app.analytics7.AnalyticsTracker
import app.databinding.AppBarBinding
import app.session.SignedInViewModel
import com.galvevo.food.R
import com.galvevo.food.ui.order_history.activity.OrderHistoryActivity
import links.ExternalLinks

class HelpMainActivity : HelpMainBaseActivity() {

    /**
     * Obtained through viewModels(), so the instance is scoped to this activity and survives
     * configuration changes.
     */
    private val viewModel: SignedInViewModel by viewModels()
    private var sectionName: String? = null

    /**
     * Set only by onContactSupportClicked and consumed by onResume, so that coming back from
     * account validation lands on the sections list.
     */
    private var shouldOpenSectionsOnResume = false

    private lateinit var binding: AppBarBinding

    /**
     * The signed-in answer comes back through a callback rather than a return value, and is handed
     * to onHelpCheckResult, which picks between the dialog and order history.
     */
    private fun requestHelpCheck() {
        viewModel.checkSignedIn { isSignedIn ->
            onHelpCheckResult(this, isSignedIn)
        }
    }

    private fun openHelpSections() {
        startActivity(Intent(this, HelpSectionsActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.HelpEvents.openHelpScreen()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_main)

        // Pads the root by the system bar insets on all four sides, then returns the insets
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }

        binding.toolbarBack.leftIcon.setOnClickListener {
            onBackButtonClicked(this, it)
        }

        binding.toolbarBack.titleView.text = getString(R.string.help)

        binding.bottomCard.setOnClickListener {
            onHelpButtonClicked(this, it)
        }

        binding.topCard.setOnClickListener {
            onSectionsButtonClicked(this, it)
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag is reset right after opening, so the sections screen opens once per dialog
        // choice; without the reset, every later resume would launch it again.
        if (shouldOpenSectionsOnResume) {
            openHelpSections()
            shouldOpenSectionsOnResume = false
        }

        // Re-read from the launching intent on each resume; it is null when the extra is absent.
        sectionName = intent.getStringExtra("help_section_name")
    }

    companion object {

        private fun onBackButtonClicked(activity: HelpMainActivity, view: View) {
            activity.onBackPressed()
        }

        private fun onHelpButtonClicked(activity: HelpMainActivity, view: View) {
            activity.requestHelpCheck()
        }

        private fun onSectionsButtonClicked(activity: HelpMainActivity, view: View) {
            activity.openHelpSections()
        }

        /**
         * The close icon and the negative button each have their own handler, but both only
         * dismiss the dialog.
         */
        private fun dismissAlertDialog(alertDialog: AlertDialog, v: View) {
            alertDialog.dismiss()
        }

        private fun dismissDialogOnCancel(alertDialog: AlertDialog, v: View) {
            alertDialog.dismiss()
        }

        private fun onContactSupportClicked(
            activity: HelpMainActivity,
            alertDialog: AlertDialog,
            v: View
        ) {
            // Set before leaving the screen so that the onResume after account validation opens
            // the sections list.
            activity.shouldOpenSectionsOnResume = true
            alertDialog.dismiss()
            ExternalLinks.startAccountValidation(activity, "Help main", null, false, true)
        }

        private fun onHelpCheckResult(activity: HelpMainActivity, isSignedIn: Boolean) {
            if (!isSignedIn) {
                val alertDialogBuilder = AlertDialog.Builder(activity)

                val inflater = activity.layoutInflater

                // Inflated with no parent because the dialog, through setView, becomes the owner
                // of this view.
                val dialogView =
                    inflater.inflate(R.layout.help_sign_in_dialog, null)

                alertDialogBuilder.setView(dialogView)

                val alertDialog = alertDialogBuilder.create()

                // A transparent window background lets the custom layout's own shape show in place
                // of the default dialog frame.
                alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                dialogView.findViewById<ImageButton>(R.id.button_close_dialog)
                    .setOnClickListener {
                        dismissAlertDialog(alertDialog, it)
                    }

                dialogView.findViewById<Button>(R.id.button_negative_dialog).setOnClickListener {
                    dismissDialogOnCancel(alertDialog, it)
                }

                dialogView.findViewById<Button>(R.id.button_positive_dialog).setOnClickListener {
                    onContactSupportClicked(activity, alertDialog, it)
                }

                alertDialog.show()
            } else {
                // Signed-in users go to order history with the boolean extra key_help_order_query
                // set to true.
                val intent = Intent(activity, OrderHistoryActivity::class.java)
                intent.putExtra("key_help_order_query", true)
                activity.startActivity(intent)
            }
        }

    }

}

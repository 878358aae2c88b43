/*
 * Hosts the screen where a user enters a promo code or a wi code for one order, binding the layout
 * to a CouponViewModel and reacting to its LiveData. onCreate reads the order id and any prefilled
 * codes from the launching Intent, then observeViewModel wires the buttons to the view model's
 * submit calls. ERROR statuses open an error dialog, and otpRequired opens an OTP dialog that
 * feeds entered digits back through submitPromoCode. Leaving by the toolbar up arrow or the back
 * button goes through finishWithResult, which hands successful codes back to the caller.
 */
package com.galvevo.food.presentation.coupon

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galvevo.food.R
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.databinding.ActivityCouponBinding
import com.galvevo.food.presentation.OtpDialog
import com.galvevo.food.presentation.viewModels.CouponViewModel

class CouponActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCouponBinding
    private lateinit var viewModel: CouponViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CouponViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coupon)
        // The view model is created before the binding so it can be assigned at once; the
        // lifecycleOwner lets bound LiveData keep the views updated.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        app.analytics7.AnalyticsTracker.CouponEvents.showApplyCode()

        // -1 marks a missing order id; the screen then finishes and returns before the toolbar or
        // any observers are set up.
        val orderId = intent.getIntExtra("order_id", -1)
        if (orderId == -1) {
            finish()
            return
        }

        viewModel.setOrder(orderId, viewModel.verticalType)

        // Prefilled codes are copied into the inputs only when non-empty, so an absent or blank
        // extra leaves the view model's current value untouched.
        val wiCode = intent.getStringExtra("wicode")
        if (!wiCode.isNullOrEmpty()) viewModel.wiCodeInput.value = wiCode

        val promoCode = intent.getStringExtra("promo_code")
        if (!promoCode.isNullOrEmpty()) viewModel.couponInput.value = promoCode

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The up arrow finishes through finishWithResult, as btnBack does, so applied codes
            // are returned either way.
            android.R.id.home -> {
                finishWithResult()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    private fun observeViewModel() {
        viewModel.isWiCode.observe(this, Observer { isWiCode ->
            if (isWiCode) {
                supportActionBar?.title = getString(R.string.wi_code)
            } else {
                supportActionBar?.title = getString(R.string.promo_code)
            }
        })
        findViewById<View>(R.id.btnSubmitPromoCode).setOnClickListener {
            // An empty string submits the promo code without an OTP; showOtpDialog later calls the
            // same method with the entered digits.
            viewModel.submitPromoCode("")
            hideKeyboard()
        }
        findViewById<View>(R.id.btnSubmitWiCode).setOnClickListener {
            viewModel.submitWiCode()
            hideKeyboard()
        }
        findViewById<View>(R.id.btnBack).setOnClickListener {
            finishWithResult()
        }
        viewModel.otpRequired.observe(this, Observer { otpRequired ->
            if (otpRequired) showOtpDialog(viewModel.errorMessage)
        })

        viewModel.couponStatus.observe(this, Observer { status ->
            if (status == CouponViewModel.CouponStatus.ERROR) {
                showErrorDialog(viewModel.errorTitle, viewModel.errorMessage)
            }
        })
        viewModel.wiCodeStatus.observe(this, Observer { status ->
            if (status == CouponViewModel.CouponStatus.ERROR) {
                showErrorDialog(viewModel.errorTitle, viewModel.errorMessage)
            }
        })
    }

    // Returns the successfully applied codes to the caller, or cancels if none was applied
    private fun finishWithResult() {
        // Both statuses must already hold a value, since !! throws on null. Example: wi code
        // SUCCESS and promo ERROR gives RESULT_OK with only the wicode extra; neither SUCCESS
        // gives RESULT_CANCELED with no extras.
        if (viewModel.wiCodeStatus.value!! != CouponViewModel.CouponStatus.SUCCESS
            && viewModel.couponStatus.value!! != CouponViewModel.CouponStatus.SUCCESS
        ) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        val returnIntent = Intent()
        if (viewModel.wiCodeStatus.value!! == CouponViewModel.CouponStatus.SUCCESS) returnIntent.putExtra("wicode", viewModel.wiCodeInput.value)
        if (viewModel.couponStatus.value!! == CouponViewModel.CouponStatus.SUCCESS) returnIntent.putExtra("promo_code", viewModel.couponInput.value)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun showErrorDialog(title: String, subtitle: String) {
        try {
            val builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            // The dialog window's default background is made transparent; any exception while
            // building or showing the dialog is logged and no dialog appears.
            val dialogLayout = inflater.inflate(R.layout.dialog_error, null)
            builder.setView(dialogLayout)
            val dialog = builder.create()
            if (dialog.window != null) {
                dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            }
            dialogLayout.findViewById<TextView>(R.id.tvTitle).text = title
            dialogLayout.findViewById<TextView>(R.id.tvSubtitle).text = subtitle
            dialogLayout.findViewById<Button>(R.id.btnClose).setOnClickListener(DismissClickListener(dialog))
            dialog.show()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun showOtpDialog(message: String) {
        // lateinit lets the dismiss listener below refer to the observer before it is assigned.
        lateinit var otpObserver: Observer<Boolean>
        val dialog = OtpDialog(this, 0, 4).apply {
            setListener(object : OtpDialog.OtpDialogListener {
                override fun onSubmit(otp: String) {
                    viewModel.submitPromoCode(otp)
                }

                override fun onCancel() {
                    // Cancel resubmits the promo code with no OTP before closing the dialog.
                    viewModel.submitPromoCode("")
                    this@apply.dismiss()
                }
            })
            // Removing the observer on dismiss stops a closed dialog from being updated and keeps
            // each new OTP dialog from piling observers on top of earlier ones.
            setOnDismissListener {
                viewModel.otpDialogVisible.removeObserver(otpObserver)
                viewModel.onOtpDismissed()
            }
        }
        // A true value refreshes the open dialog with the current errorMessage; false dismisses
        // it, which runs the dismiss listener above.
        otpObserver = Observer { visible ->
            if (visible) dialog.update(viewModel.errorMessage, true)
            else dialog.dismiss()
        }
        viewModel.otpDialogVisible.observe(this, otpObserver)
        dialog.show("", message)
    }

    private fun hideKeyboard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus may be null, and then a null token is passed; failures are logged
            // rather than thrown.
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Keeps a reference to the dialog so its close button can dismiss it.
     */
    private class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }
}

/*
 * Shows a save or remove-saved menu as a dropdown under an anchor view, over a full-screen
 * transparent popup that closes with it. show inflates the menu, then asks the signed-in use case
 * on an IO coroutine whether to offer the button; signed-out users get no menu at all. Back on the
 * main thread it opens the backing popup, measures the menu, shows it below the anchor, makes its
 * dismissal close the backing popup too, and vibrates. Picking the action reports REMOVE_SAVED or
 * SAVE to the callback and closes the dropdown.
 */
package app.feedback

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import app.di6.AppServices
import app.di8.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.VibrationHelper

class ProductMenuPopup(private val anchorView: View) {
    private var popupWindow: PopupWindow? = null
    /**
     * Services are looked up through the application context when the popup is constructed.
     */
    private val entryPoint = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val savedCheck = entryPoint.getIsSignedInUseCase()

    /**
     * save being true means the item is already saved, so the action is removal; closing the
     * dropdown also closes the backing popup through its dismiss listener.
     */
    private fun selectAction(save:Boolean,  callback: (action: GrocProductMenuActions) -> Unit) {
        callback(if (save) GrocProductMenuActions.REMOVE_SAVED else GrocProductMenuActions.SAVE)
        dropdownWindow?.dismiss()
    }

    private var dropdownWindow: PopupWindow? = null

    /**
     * Returns true only when the user is signed in, because that is the only branch that leaves
     * the button visible.
     */
    private suspend fun bindSaveButton(ctx: Context, view: View, save: Boolean, callback: (action: GrocProductMenuActions) -> Unit): Boolean {
        val saveButton = view.findViewById<MaterialButton>(R.id.save_button)

        val isSignedIn = savedCheck.isSignedIn()


        if (isSignedIn) {
            if (save) {
                saveButton.icon = ContextCompat.getDrawable(ctx, R.drawable.ic_bookmark_filled)
                saveButton.text = ctx.getString(R.string.remove_saved)
            }
            saveButton.setOnClickListener { selectAction(save, callback) }

            // A tap anywhere on the menu view acts the same as a tap on the button.
            view.setOnClickListener { selectAction(save, callback) }
        } else saveButton.visibility = View.GONE


        return saveButton.visibility == View.VISIBLE
    }

    private fun createMenuWindow(inflater: LayoutInflater) {
        // Closes any earlier backing popup so that repeated show calls do not stack full-screen
        // layers.
        popupWindow?.dismiss()

        val view = inflater.inflate(R.layout.transparent_layout, null)
        val dynamicPopUp = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Disable clipping
        dynamicPopUp.isClippingEnabled = false

        // Make sure the popup gets touch events
        dynamicPopUp.isOutsideTouchable = false
        dynamicPopUp.isTouchable = true
        dynamicPopUp.isFocusable = true

        dynamicPopUp.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
        popupWindow = dynamicPopUp
    }

    fun show(
        save: Boolean,
        onMenuItemSelected: (action: GrocProductMenuActions) -> Unit
    ) {
        val ctx = anchorView.context
        val inflater = LayoutInflater.from(ctx)

        val view = inflater.inflate(R.layout.product_save_or_report_pd, null)

        // A fresh scope is made for each call and is not tied to any lifecycle.
        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {
            val canShowSaveButton = bindSaveButton(ctx, view, save, onMenuItemSelected)

            // Back to UI thread
            withContext(Dispatchers.Main) {
                    // When the user is signed out, nothing is shown and there is no vibration.
                    if (canShowSaveButton) {
                        dropdownWindow?.dismiss()

                        createMenuWindow(inflater)
                        // Unspecified specs let the view take its natural size; that measured
                        // height then sets the popup's height, while its width wraps the content.
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        val dynamicPopUp = PopupWindow(
                            view,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            view.measuredHeight
                        )
                        dynamicPopUp.isOutsideTouchable = true
                        dynamicPopUp.isTouchable = true
                        dynamicPopUp.isFocusable = true

                        dynamicPopUp.showAsDropDown(anchorView)
                        // Dismissing the dropdown, by an outside tap or by a selection, also
                        // closes the full-screen backing popup.
                        dynamicPopUp.setOnDismissListener {
                            popupWindow?.dismiss()
                        }
                        dropdownWindow = dynamicPopUp

                        VibrationHelper.getInstance().vibrate()
                    }
                }
            }

    }
}

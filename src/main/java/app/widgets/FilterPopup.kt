/*
 * Builds a popup with one radio button per filter or sort option and preselects the option whose
 * id equals checkedItemId. It passes the user's choice to the supplied listener and then closes
 * itself. Each call to show creates a new PopupWindow and view, so calls share nothing but the
 * constructor arguments.
 */
package app.widgets

import com.galvevo.food.R

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import com.galvevo.food.core.datamodel.dto.groceries.products.FilterAndSortOptionDTO

class FilterPopup(
    private val context: Context,
    private val items: ArrayList<FilterAndSortOptionDTO>,
    private val checkedItemId: Int?,
    private val onCheckChangedListener: RadioGroup.OnCheckedChangeListener
) {
    fun show(anchorView: View) {
        val popupWindow = PopupWindow(context)
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = layoutInflater.inflate(R.layout.layout_filter_popup, null)
        val radioGroup = popupView.findViewById<RadioGroup>(R.id.rgItems)
        items.forEach { item ->
            val radioButton = layoutInflater.inflate(R.layout.rb_items, radioGroup, false) as RadioButton
            radioButton.text = item.title
            // Option ids become the view ids, so the checkedId the listener receives is the chosen
            // option's id.
            radioButton.id = item.id
            // A null checkedItemId matches no option, leaving the group unchecked.
            if (checkedItemId == item.id) {
                radioButton.isChecked = true
            }
            radioGroup.addView(radioButton)
        }
        // The listener is set after preselection, so the initial check neither notifies the caller
        // nor dismisses the popup.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onCheckChangedListener.onCheckedChanged(group, checkedId)
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        popupWindow.contentView = popupView
        popupWindow.isOutsideTouchable = true
        // Together with isOutsideTouchable, a background lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        // show pop-up 20 px above the top of the anchor view
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // For example, an anchor whose top is at screen y 600 places the popup's top-left corner
        // at (0, 580).
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, location[1] - 20)
    }
}

/*
 * Shows a dialog with no title bar and a transparent window background. Its title and primary
 * button text depend on whether shopType equals the SHOPS category key. Any other value, including
 * an unknown one, gets the pharmacy texts. The close icon and both buttons only forward clicks to
 * the optional listener and do not dismiss the dialog, so the listener must close it if needed.
 */
package app.promo2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.model2.SearchCategory
import com.galvevo.food.R

class ShopOptionsDialog(context: Context, private val shopType: String, private val listener: DialogListener?) :
    Dialog(context) {

    interface DialogListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
        fun onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_all_options)
        val title: TextView = findViewById(R.id.tv_title)
        val btnPrimary: Button = findViewById(R.id.btn_primary)
        val btnSecondary: View = findViewById(R.id.btn_secondary)
        val iconClose: View = findViewById(R.id.icn_close)
        if (shopType == SearchCategory.SHOPS.key) {
            title.text = this.context.getString(R.string.shop_options_title)
            btnPrimary.text = this.context.getString(R.string.title_see_offers)
        } else {
            title.text = this.context.getString(R.string.pharmacy_options_title)
            btnPrimary.text = this.context.getString(R.string.btn_all_pharmacies)
        }
        // With a null listener no click handlers are set, so the buttons and close icon do
        // nothing, including not closing the dialog.
        if (listener != null) {
            btnPrimary.setOnClickListener { listener.onPrimaryAction() }
            btnSecondary.setOnClickListener { listener.onSecondaryAction() }
            iconClose.setOnClickListener { listener.onClose() }
        }
    }
}

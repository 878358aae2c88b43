/*
 * Wraps an OptionAdapter list in a bottom sheet dialog with a title and an optional add-new row,
 * and acts as the adapter's listener. Any selection, whether by tap or through selectOption with a
 * changed index, forwards the index to the callback and then dismisses the sheet. The add-new row
 * dismisses the sheet, asks the callback to add an option and clears the selection.
 */
package app.options

import com.galvevo.food.R

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvevo.food.core.datamodel.dto.OptionDTO

class OptionPickerSheet(context: Context, private val title: String, private val options: ArrayList<OptionDTO>, private val onOptionListener: OptionPickerCallback, addNewLabel: String) : OptionAdapter.OptionSelectedListener {

    private val recyclerView: RecyclerView
    private val bottomSheetDialog: BottomSheetDialog
    private val optionAdapter: OptionAdapter

    init {
        val contentView = View.inflate(context, R.layout.option_picker_bottom_sheet, null)
        val titleView = contentView.findViewById<TextView>(R.id.title)
        titleView.text = title

        recyclerView = contentView.findViewById(R.id.recyclerView)
        bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.setContentView(contentView)

        optionAdapter = OptionAdapter(context, options, this)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = optionAdapter

        val addNewView = contentView.findViewById<View>(R.id.add_new)

        // An empty label hides the add-new row and leaves it without a click listener.
        if (addNewLabel.isNotEmpty()) {
            addNewView.setOnClickListener { view: View? -> onAddNewClicked(view) }
            val addNewTitleView = contentView.findViewById<TextView>(R.id.add_new_title)
            addNewTitleView.text = addNewLabel
        } else {
            addNewView.visibility = View.GONE
        }
    }

    private fun onAddNewClicked(view: View?) {
        bottomSheetDialog.dismiss()
        onOptionListener.onAddNewRequested()
        // The selection is cleared after the callback, so the next show starts with no row
        // checked.
        optionAdapter.clearSelection()
    }

    override fun onOptionSelected(position: Int) {
        onOptionListener.onOptionSelected(position)
        bottomSheetDialog.dismiss()
    }

    fun selectOption(position: Int) {
        // A new index fires onOptionSelected, so the callback runs and the sheet dismisses; the
        // same index does nothing.
        optionAdapter.setSelectedPosition(position)
    }

    fun show() {
        bottomSheetDialog.show()
    }
}

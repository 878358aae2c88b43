/*
 * Shows a bottom sheet with one text field capped at maxLength characters, a "current/max" counter
 * and a submit button that passes the field's text to onComplete. onCreateDialog makes the sheet
 * open fully expanded on each show. onViewCreated runs setupViews, which fills in the title and
 * default text and keeps the counter and button in step with the field. Submitting does not
 * dismiss the sheet.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.R
import app.databinding.EditTextFormBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TextInputSheet(
    private val title: String = "", private val defaultText: String = "", val maxLength : Int = 0, private val onComplete : (String) -> Unit = {}
) : BottomSheetDialogFragment() {
    private lateinit var binding : EditTextFormBinding
    override fun getTheme(): Int {
        return R.style.DialogTheme
    }
    private fun setupViews(){
        val enabledColor = ResourcesCompat.getColor(resources,R.color.contentColorTwo, null)
        val lightColor = ResourcesCompat.getColor(resources,R.color.contentColorSix, null)
        binding.subtitleText.text = title
        // The length filter rejects input past maxLength, and this includes the default text set
        // further down.
        binding.inputField.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        binding.inputField.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Counter example with maxLength 10: "abc" shows "3/10" in the lighter colour and
            // enables submit, while ten characters switch to the stronger colour. Empty text
            // disables submit and also uses the stronger colour.
            override fun afterTextChanged(p0: Editable?) {
                if(binding.inputField.text.isNotEmpty()){
                    binding.submitButton.isEnabled = true
                    if(binding.inputField.text.length == maxLength) binding.titleText.setTextColor(enabledColor) else binding.titleText.setTextColor(lightColor)
                }
                else{
                    binding.submitButton.isEnabled = false
                    binding.titleText.setTextColor(enabledColor)
                }
                binding.titleText.text = "${binding.inputField.text.length}/${maxLength}"
            }
        })
        // The default text is set after the watcher is attached, so the counter and button reflect
        // it right away; the caret is then placed at its end.
        binding.inputField.setText(defaultText)
        binding.inputField.requestFocus()
        binding.inputField.setSelection(binding.inputField.text.length)
        binding.submitButton.setOnClickListener {
            onComplete(binding.inputField.text.toString())
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its caller's text and callback, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs on every show, so the sheet opens at its expanded state instead of the behaviour's
        // default state.
        dialog.setOnShowListener {
            expandSheet()
        }
        return dialog
    }
    private fun expandSheet(){
        // The cast holds because BottomSheetDialogFragment's onCreateDialog, called above, returns
        // a BottomSheetDialog.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behaviour = bottomSheetDialog.behavior
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditTextFormBinding.inflate(inflater,container,false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}

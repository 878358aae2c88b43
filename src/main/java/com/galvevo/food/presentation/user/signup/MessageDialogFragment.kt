/*
 * Shows a two-button message dialog. create builds the fragment and stores the texts and the retry
 * callback in plain fields, which onCreateView and onViewCreated read later when the view is
 * filled in and the buttons are wired.
 */
package com.galvevo.food.presentation.user.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.databinding.DualButtonBinding
import app.widgets.SafeDialogFragment

class MessageDialogFragment : SafeDialogFragment() {

    lateinit var binding: DualButtonBinding
    var title: String? = null
    var message: String? = null
    var onRetry: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Drops the window's title bar so only the inflated layout shows. The safe call skips this
        // when the fragment has no dialog.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DualButtonBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // title is shown in subtitleView and message in titleView.
        binding.subtitleView.text = title
        binding.titleView.text = message

        // Dismisses first and then runs onRetry, so the callback runs while the dialog is already
        // closing; firstButton only dismisses.
        binding.secondButton.setOnClickListener {
            dismiss()
            onRetry()
        }
        binding.firstButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun create(
            title: String?,
            message: String?,
            onRetry: () -> Unit
        ): MessageDialogFragment {
            val dialog = MessageDialogFragment()
            dialog.title = title
            dialog.message = message
            dialog.onRetry = onRetry
            return dialog
        }
    }
}

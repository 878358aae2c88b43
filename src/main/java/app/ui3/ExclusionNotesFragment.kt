/*
 * Shows a bottom sheet where the user edits the cart's order notes, prefilled from the cart
 * repository's current cart response. A text watcher shows a count of remaining characters as the
 * user types. The action button sends the text to the repository and closes the sheet only when
 * the repository calls back. The clear button closes it without saving. While the view lives, a
 * cart error with code INVALID_REQUEST puts a warning panel into the error container.
 */
package app.ui3

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.databinding.SearchBarBinding
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.repositories.RestaurantCartRepository
import feedback.FeedbackFragment

class ExclusionNotesFragment : AnimatedBottomSheet() {
    private lateinit var binding: SearchBarBinding
    private lateinit var savedBlacklist: String

    // Bottom sheet dialog style resource
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogRoundedTopKeyboard
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchBarBinding.inflate(inflater, container, false)

        // Reads the current value once; a null cart response leaves nothing to prefill.
        val cartResponse = RestaurantCartRepository
            .getInstance()
            .cartResponse.value

        binding.input.setText(cartResponse?.orderNotes)
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Shows the remaining characters out of 114, so 20 typed characters display 94 and
                // text longer than 114 displays a negative number.
                binding.titleText.setText(
                    ((114 - p0.length).toString())
                )
            }

            override fun afterTextChanged(p0: Editable) {}

        })

        binding.actionButton.setOnClickListener { view -> onSaveSpecialInstructionsClick(view) }
        // Loaded from the default shared preferences under exclusionNotesBlacklist, with an empty
        // string when the key is absent.
        savedBlacklist = PreferenceManager.getDefaultSharedPreferences(MrDApp.appContext()).getString("exclusionNotesBlacklist", "")!!

        binding.clearButton.setOnClickListener { dismiss() }

        // The view lifecycle owner ends delivery when the view is destroyed, so recreating the
        // view does not stack observers. Only INVALID_REQUEST shows the warning; a null error or
        // any other code is ignored.
        RestaurantCartRepository.getInstance().cartError.observe(
            this.viewLifecycleOwner
        ) { dto ->
            val errorCode = dto?.error?.errorCode
            if (errorCode == "INVALID_REQUEST") {
                showErrorFragment()
            }
        }

        return binding.root
    }

    // Shows a warning feedback panel in the error container
    private fun showErrorFragment() {
        // Reuses a panel already in the container, otherwise builds a warning with an icon button,
        // so repeated errors keep one panel. commitAllowingStateLoss lets the replace run even
        // after state has been saved.
        val childFragment: Fragment =
            this.childFragmentManager.
            findFragmentById(R.id.error_fragement_container)
                ?: FeedbackFragment.create(
                    FeedbackFragment.FeedbackType.WARNING,
                    FeedbackFragment.FeedbackButtonType.ICON,
                    R.string.string_2e9,
                    null)
        this.childFragmentManager.beginTransaction()
            .replace(R.id.error_fragement_container, childFragment)
            .commitAllowingStateLoss()
    }

    private fun onSaveSpecialInstructionsClick(view: View) {
        // Dismissal sits inside the repository's callback, so the sheet stays open until
        // setExclusionNotes invokes it.
        RestaurantCartRepository
            .getInstance()
            .setExclusionNotes(binding.input.text.toString()) { this.dismiss() }
    }
}

package loyalty.ui

import com.galvevo.food.R

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import app.viewmodel.OrderReviewViewModel
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import app.databinding.FormInputBinding
import com.bumptech.glide.request.RequestOptions

class LoyaltyIdFragment : LoyaltyBaseFragment() {
    /**
     * Updated only on visibility transitions seen by the layout listener below, so the left
     * container changes only when the keyboard closes.
     */
    private var keyboardVisible = false // Track keyboard state
    /**
     * activityViewModels returns the activity's shared instance, so the LiveData used here is
     * shared with other fragments in the same activity.
     */
    private val viewModel: OrderReviewViewModel by activityViewModels()
    private lateinit var binding: FormInputBinding

    private var inputMethodManager: InputMethodManager? = null

    /*
    * Create an instance of this fragment
    * @param loyaltyProgramId
    * @return LoyaltyIdFragment
    * */
    companion object {
        fun newInstance(loyaltyProgramId: String): LoyaltyIdFragment {
            val basketView = LoyaltyIdFragment()
            val args = Bundle()
            args.putString("loyalty_id", loyaltyProgramId)
            basketView.arguments = args

            return basketView
        }
    }

    /*
    * Validate a RSA loyalty id
    * @param input
    * @return Boolean
    * */
    private fun isValidRsaId(input: String): Boolean {
        // Non-numeric input is rejected before any digit is parsed.
        if (!input.all { it in '0'..'9' }) return false

        // Sum the even digits, leaving out the last one
        var evenDigitsSum = 0L
        // Even indices up to length - 2, so the last (check) digit is left out. For 13 characters
        // these are indices 0 to 10.
        for (i in 0 until input.length - 1 step 2) {
            evenDigitsSum += input[i].toString().toLong()
        }

        // Collect the odd digits
        var oddDigits = 1
        // For 13 characters this takes indices 1 to 11. The loop stops before index 12, so the
        // check digit is never included.
        val oddDigitsString = StringBuilder()
        while (oddDigits < input.length) {
            oddDigitsString.append(input[oddDigits])
            oddDigits += 2
        }

        // Double the odd digits
        var product = (oddDigitsString.trim().toString()
            .toLong() * 2).toString()

        // Sum the digits in double odd digits
        var productDigitSum = 0L
        for (i in product.indices) {
            productDigitSum += product[i].toString().toLong()
        }

        // Example with 1234567890128: the even digits sum to 26, the odd digits 246802 double to
        // 493604 with a digit sum of 26, and the total is 52.
        val calculatedProduct = evenDigitsSum + productDigitSum

        // Calculate the last check digit
        val total = calculatedProduct.toString()
        // Continuing the example, 10 - 2 = 8, so the input is valid only if it ends in 8.
        val checkDigit =
            10 - total.substring(total.length - 1).toLong()

        // Check if last digit adds up to check digit
        val lastDigit = input.substring(input.length - 1)
        // A total ending in 0 gives 10, which maps to an expected last digit of 0.
        return if (checkDigit == 10L) 0L == lastDigit.toLong() else checkDigit == lastDigit.toLong()
    }

    /*
    * CreateView which handles the loyalty requirements
    * @param inflator
    * @param container
    * @param savedInstance
    * @return View
    * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormInputBinding.inflate(inflater, container, false)

        // If no program has this id, loyaltyProgram stays null: the label is empty and the
        // inactive branch runs.
        val loyaltyId = arguments?.getString("loyalty_id")
        val restaurantOrder = viewModel.getOrder()

        val loyaltyProgram = restaurantOrder?.restaurant?.loyaltyPrograms?.find {
            it.payload?.programId == loyaltyId
        }

        binding.labelText.text = loyaltyProgram?.payload?.display?.label

        inputMethodManager = (activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)

        // Load the icon
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.blank_item)
        Glide.with(this)
            .load(loyaltyProgram?.payload?.display?.imageUrl)
            .apply(RequestOptions.circleCropTransform().override(5000))
            .placeholder(drawable)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(binding.iconView)

        if (loyaltyProgram?.isActive == true) {
            binding.inputLayout.hint = loyaltyProgram.payload?.display?.placeholder

            // Text watcher to validate the id.
            binding.inputField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Not used.
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Not used.
                }

                override fun afterTextChanged(s: Editable) {
                    val text = s.toString()
                    binding.inputLayout.isErrorEnabled = false // Clear error
                    binding.actionButton.visibility = View.GONE // Hide the action button

                    // Every edit clears any previously accepted id, so the value is only non-empty
                    // while the text is a valid 13-digit id.
                    viewModel.wiCode.value = "" // Reset

                    // Hide the left container if text is empty
                    if (text.isBlank()) {
                        binding.leftContainer.visibility = View.GONE
                    }

                    // Validate when the length is 13
                    if (text.length == 13) {
                        if (isValidRsaId(text)) {
                            binding.actionButton.visibility = View.VISIBLE // Show the action button
                            viewModel.wiCode.value = text

                            // Hide the keyboard
                            inputMethodManager?.hideSoftInputFromWindow(binding.inputField.windowToken, 0)
                        } else {
                            // Show error message
                            viewModel.instructions.postValue("Invalid RSA ID")
                        }
                    }
                }
            })

            // Fetch the loyalty id and notify the event
            viewModel.getLoyaltyId("ebucks") { ebucksId ->
                binding.inputField.setText(ebucksId)

                // Turn on the switch
                binding.toggleSwitch.isChecked = ebucksId.isNotBlank()
            }

            // On keyboard visible
            binding.root.viewTreeObserver.addOnGlobalLayoutListener {
                val rect = Rect()
                binding.root.getWindowVisibleDisplayFrame(rect)
                val screenHeight: Int = binding.root.rootView.height

                val keypadHeight = screenHeight - rect.bottom
                // Treated as open when more than 15% of the root height is hidden. For example,
                // with a 2000 px root, more than 300 px must be covered.
                if (keypadHeight > screenHeight * 0.15) { // Keyboard is visible
                    if (!keyboardVisible) {
                        keyboardVisible = true
                    }
                } else { // Keyboard is hidden
                    if (keyboardVisible) {
                        keyboardVisible = false

                        // Only show the container if there are characters
                        val charCount = binding.inputField.text?.length
                        // Shown only for a partly entered id (1 to 12 characters). It stays hidden
                        // when the field is empty or at full length.
                        if (charCount != null && charCount in 1..12) {
                            binding.leftContainer.visibility = View.VISIBLE
                        } else {
                            binding.leftContainer.visibility = View.GONE
                        }
                    }
                }
            }

            // Listen to keypad on-done event and hide it
            binding.inputField.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0) // Hide the keyboard
                    v.clearFocus()
                    true // Consume the event
                } else {
                    false // Let other key events pass through
                }
            }

            // Handle switch toggle
            binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    binding.rightContainer.visibility = View.VISIBLE
                    viewModel.isCardSelected.postValue(true)
                } else {
                    binding.rightContainer.visibility = View.GONE
                    viewModel.isCardSelected.postValue(false)
                }
            }
        } else {
            context?.let {
                binding.iconView.alpha = 0.5f // Set opacity to 50%
                binding.labelText.setTextColor(ContextCompat.getColor(it, R.color.nHRed))
                binding.toggleSwitch.visibility = View.GONE
                binding.hintText.visibility = View.VISIBLE
            }
        }

        val errorMessageLiveData: LiveData<String> = viewModel.instructions
        // Bound to the view lifecycle, so the observer is removed when this view is destroyed.
        // Null or blank messages are ignored.
        errorMessageLiveData.observe(viewLifecycleOwner) { errorMessage ->

            if (errorMessage != null && errorMessage.isNotBlank()) {
                binding.inputLayout.setErrorWithIcon(errorMessage, R.drawable.warning_sign, false)
                binding.actionButton.visibility = View.GONE // Hide the action button
            }
        }

        return binding.root
    }
}

/*
 * Shows one loyalty program from the current order's restaurant, takes a card number and validates
 * it by one of two routes. Types containing "spur_group" call the API directly in validateLoyalty3
 * with a Retrofit callback. Other types go through the shared OrderReviewViewModel, and the
 * loyaltyResponse and loyaltyError observers here restore the button and show the outcome. On
 * open, a stored number from getLoyaltyId is filled in and validated at once. A success saves the
 * number with saveLoyaltyId and posts a JSON object keyed by program id to payload and the program
 * id to couponCode, while CardNumberWatcher formats input and resets the button on every edit.
 */
package loyalty.ui

import com.galvevo.food.presentation.BaseFragment
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.galvevo.domain.model.order_review.loyalty.LoyaltyResponseDTO
import com.galvevo.domain.model.order_review.loyalty.ValidateLoyaltyDTO
import com.galvevo.domain.model.order_review.loyalty.ValidateLoyaltyPayloadDTO
import com.galvevo.domain.model.restaurant_order.LoyaltyItemDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import app.databinding.FormFieldsBinding
import feedback.FeedbackFragment
import feedback.FeedbackFragment.FeedbackButtonType
import feedback.FeedbackFragment.FeedbackType
import com.bumptech.glide.request.RequestOptions
import app.network2.ApiClientFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.viewmodel.OrderReviewViewModel

/**
 * Create it through newInstance so the "loyalty_id" argument exists; with no argument programId is
 * null and the lookup matches only a program whose payload or programId is null.
 */
class LoyaltyFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; CardNumberWatcher and the network callbacks reach the views
     * through it, so nothing may touch it before onCreateView runs.
     */
    private lateinit var binding: FormFieldsBinding
    /**
     * Scoped to the activity, so payload, couponCode and the stored loyalty id posted here are
     * shared beyond this fragment.
     */
    private val viewModel: OrderReviewViewModel by activityViewModels()
    /**
     * Mirrors loyaltyErrorThrown and becomes true after a failed validateLoyalty3 response. While
     * it is true, the next save tap clears the input and hides the status instead of validating,
     * and it posts false so the tap after that validates again.
     */
    private var isLoading = false

    companion object {
        fun newInstance(loyaltyProgramId: String) =
            LoyaltyFragment().apply {
                arguments = Bundle().apply {
                    // Key must match the one read back in onCreateView.
                    putString("loyalty_id", loyaltyProgramId)
                }
            }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormFieldsBinding.inflate(inflater, container, false)
        val programId = arguments?.getString("loyalty_id")
        // Null when there is no order or no matching program, which sends control to the disabled
        // layout below because isActive is not true.
        val loyaltyDetails = viewModel.getOrder()?.restaurant?.loyaltyPrograms?.find { it.payload?.programId == programId }

        // Circle-cropped image with a 500 ms cross-fade; if loading fails or passes the 5000 ms
        // timeout, broken_image_background is shown.
        Glide.with(this)
            .load(loyaltyDetails?.payload?.display?.imageUrl)
            .apply(RequestOptions.circleCropTransform().error(R.drawable.broken_image_background).timeout(5000))
            .transition(DrawableTransitionOptions.withCrossFade(500)).into(binding.imageView)
        binding.titleText.text = loyaltyDetails?.payload?.display?.label

        // Captured by the click listener, the getLoyaltyId callback and the loyaltyResponse
        // observer. Only the non-"spur_group" paths write it, so the success observer saves the
        // number sent in the latest view-model request.
        var cardNumber =""

        if(loyaltyDetails?.isActive == true)
        {
            binding.toggleSwitch.isChecked = false

            // Shows listLayout only while the switch is on; the getLoyaltyId callback setting
            // isChecked also fires this.
            binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                binding.listLayout.visibility = if (isChecked) View.VISIBLE else View.GONE
            }

            //Card Number Listener
            binding.inputLayout.hint = loyaltyDetails.payload?.display?.placeholder
            // The watcher keeps the fragment so it can reach binding and resources on each edit.
            binding.inputField.addTextChangedListener(CardNumberWatcher(loyaltyDetails,this))

            binding.saveButton.setOnClickListener {
                if (isLoading) {
                    viewModel.loyaltyErrorThrown.postValue(false)
                    binding.inputField.setText("")
                    binding.container.visibility = View.GONE
                    return@setOnClickListener
                }
                val inputCardNumber = binding.inputField.text.toString()

                if (inputCardNumber.isNotEmpty()) {
                    // Whitespace is stripped before sending, so "1234 5678 9" goes out as cardId
                    // "123456789" together with storeId. validateLoyalty3 shows the progress state
                    // itself, so only the status container is hidden here.
                    if (loyaltyDetails.type.orEmpty().contains("spur_group"))
                    {
                        // Validate the card directly with the loyalty API
                        binding.container.visibility = View.GONE
                        val validateLoyaltyPayloadDTO = ValidateLoyaltyPayloadDTO(
                            storeId = loyaltyDetails.payload?.storeId,
                            cardId = inputCardNumber.replace("\\s".toRegex(), ""),
                            restaurantId = viewModel.getOrder()?.restaurant?.id?:0,
                            programId = loyaltyDetails.payload?.programId
                        )

                        val validateLoyaltyDTO = ValidateLoyaltyDTO(
                            loyaltyDetails.type,
                            validateLoyaltyPayloadDTO,
                            null
                        )
                        validateLoyalty3(validateLoyaltyDTO)
                    }else{
                        // Swaps the button label and icon for the progress bar; the
                        // loyaltyResponse or loyaltyError observer puts the button back.
                        binding.subtitleText.visibility = View.GONE
                        binding.container.visibility = View.GONE
                        binding.progressBar.visibility = View.VISIBLE
                        binding.saveButton.text = ""
                        binding.saveButton.icon = null
                        binding.progressBar.animate()

                        // Sent as number rather than cardId, and kept in cardNumber for the
                        // success observer to cache and save.
                        cardNumber = binding.inputField.text.toString().replace("\\s".toRegex(), "")

                        val validateLoyaltyPayloadDTO = ValidateLoyaltyPayloadDTO(
                            restaurantId = viewModel.getOrder()?.restaurant?.id?:0,
                            programId = loyaltyDetails.payload?.programId,
                            number = cardNumber
                        )

                        val validateLoyaltyDTO = ValidateLoyaltyDTO(
                            loyaltyDetails.type,
                            validateLoyaltyPayloadDTO,
                            null
                        )

                        viewModel.validateLoyalty(validateLoyaltyDTO)
                    }


                    // The keyboard is hidden only after a request has been sent; with empty input
                    // it stays open next to the error.
                    val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(binding.inputField.windowToken, 0)

                } else {

                    // The message depends on the type, and only the non-"spur_group" path also
                    // sets the EditText's own error.
                    if (loyaltyDetails.type.orEmpty().contains("spur_group"))
                    {
                        binding.inputLayout.setErrorWithIcon("Card number cannot be empty", R.drawable.ic_warning_feedback_type, false)
                    }else{
                        binding.inputField.error = "Number cannot be empty"
                        binding.inputLayout.setErrorWithIcon("Number cannot be empty", R.drawable.ic_warning_feedback_type, false)
                    }

                }
            }

            binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                binding.listLayout.visibility = if (isChecked) View.VISIBLE else View.GONE
            }

            // Falls back to "" when the program has no id, and that value is used as the lookup
            // key.
            val loyaltyProgramId = loyaltyDetails.payload?.programId ?: ""

            // The stored id is written into the field even when blank, which clears it. Setting
            // the text runs CardNumberWatcher, so for "spur_group" types a 5-character id such as
            // "12345" becomes "1234 5" before it is read back below.
            this.viewModel.getLoyaltyId(loyaltyProgramId) { loyaltyId ->
                binding.inputField.setText(loyaltyId)
                // Repeats the save-button request for the matching type, but without the empty
                // check or hiding the keyboard.
                if (loyaltyId.isNotBlank()) {
                    binding.toggleSwitch.isChecked = true

                    if (loyaltyDetails.type.orEmpty().contains("spur_group")){

                        val validateLoyalty = ValidateLoyaltyPayloadDTO(
                            storeId = loyaltyDetails.payload?.storeId,
                            cardId = binding.inputField.text.toString().replace("\\s".toRegex(), ""),
                            restaurantId = viewModel.getOrder()?.restaurant?.id ?: 0,
                            programId = loyaltyDetails.payload?.programId
                        )

                        validateLoyalty3(ValidateLoyaltyDTO(loyaltyDetails.type, validateLoyalty, null))
                    } else{
                        cardNumber = binding.inputField.text.toString().replace("\\s".toRegex(), "")
                        val validateLoyalty = ValidateLoyaltyPayloadDTO(
                            restaurantId = viewModel.getOrder()?.restaurant?.id ?: 0,
                            programId = loyaltyDetails.payload?.programId,
                            number = cardNumber
                        )

                        viewModel.validateLoyalty(ValidateLoyaltyDTO(loyaltyDetails.type, validateLoyalty, null))
                    }
                } else {
                    binding.toggleSwitch.isChecked = false
                }
            }


        } else{
            // Inactive or missing programs get a dimmed image and title, no switch and a visible
            // footer. No save listener is attached on this path.
            context?.let {
                binding.imageView.alpha = 0.5f
                binding.titleText.setTextColor(ContextCompat.getColor(it, R.color.disabled)) // Change text color
                binding.toggleSwitch.visibility = View.GONE
                binding.footerText.visibility= View.VISIBLE

            }

        }

        // Only responses with a header count. The cached object nests the store id and number
        // under the program id, e.g. program "p1" with number "12345678" gives
        // {"p1":{"mapped_store_id":storeId,"number":"12345678"}}.
        viewModel.loyaltyResponse.observe(viewLifecycleOwner) { validateLoyaltyResponseDTO ->
            if (validateLoyaltyResponseDTO.header != null) {
                binding.progressBar.visibility = View.GONE
                binding.progressBar.clearAnimation()

                context?.apply {
                    binding.saveButton.icon = AppCompatResources.getDrawable(this,R.drawable.ic_positive)
                    binding.saveButton.backgroundTintList = AppCompatResources.getColorStateList(this, R.color.colorAlertPositive)
                }
                binding.saveButton.text = ""

                showStatus(validateLoyaltyResponseDTO.header?.message ?: "", FeedbackType.SUCCESS)
                val note = JsonObject()
                note.addProperty("mapped_store_id", loyaltyDetails?.payload?.storeId)
                note.addProperty("number", cardNumber)

                val cachedLoyaltyDetails = JsonObject().apply {
                    add(loyaltyDetails?.payload?.programId, note)
                }


                // Saved under "" when the program has no id, matching the key used by getLoyaltyId
                // above.
                viewModel.saveLoyaltyId(loyaltyDetails?.payload?.programId?:"", cardNumber)

                viewModel.payload.postValue(cachedLoyaltyDetails)
                loyaltyDetails?.payload?.programId?.let { id ->
                    viewModel.couponCode.postValue(id)
                }

            }
        }

        // Blank messages are ignored. Otherwise the button turns red with the verify label and the
        // message is logged to Crashlytics before it is shown.
        viewModel.loyaltyError.observe(viewLifecycleOwner){ errorMessage ->
            if (errorMessage.isNotBlank()) {
                context?.let { binding.saveButton.backgroundTintList = AppCompatResources.getColorStateList(it, R.color.colorRegencyRed) }
                binding.saveButton.text = getString(R.string.verify)

                FirebaseCrashlytics.getInstance().recordException(Throwable(errorMessage))
                showStatus(errorMessage,FeedbackType.ERROR)
                binding.progressBar.visibility = View.GONE
                binding.progressBar.clearAnimation()
            }
        }

        // This observer is the only place isLoading changes.
        viewModel.loyaltyErrorThrown.observe(viewLifecycleOwner) { hasError ->
            isLoading = hasError
        }


        return binding.root
    }


    /**
     * Runs for every program type; only "spur_group" types get the four-digit grouping, while all
     * types get the button reset.
     */
    class CardNumberWatcher(private val dto: LoyaltyItemDTO, private val fragment : LoyaltyFragment) : TextWatcher {

        private var isDeleting = false

        override fun afterTextChanged(s: Editable) {

            if(dto.type.orEmpty().contains("spur_group")) {
                val input = s.toString()
                var currentLength = input.length
                val formattedInput = StringBuilder(input)

                // Splits the card number into blocks of four with a space
                if (currentLength > 0 && currentLength % 5 == 0) {
                    if (isDeleting) {
                        formattedInput.deleteCharAt(currentLength - 1)
                    } else {
                        formattedInput.insert(currentLength - 1, " ")
                    }
                    fragment.binding.inputField.setText(formattedInput)
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    fragment.binding.inputField.setSelection(fragment.binding.inputField.text?.length ?: 0)
                }
                // Clears any empty-input error as soon as the user types.
                fragment.binding.inputLayout.isErrorEnabled = false
            }
            // Any edit returns the button to its unverified "activate" look and enables it again,
            // so a new card can be validated after a success.
            fragment.binding.saveButton.isEnabled = true
            fragment.binding.saveButton.icon = null
            fragment.binding.saveButton.text = fragment.resources.getString(R.string.activate)
            fragment.context?.apply {  fragment.binding.saveButton.backgroundTintList =  AppCompatResources.getColorStateList(this, R.color.colorAlertPositive) }


        }


        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Only a change that removes characters without adding any counts as deleting. This decides
            // whether afterTextChanged removes a character or inserts a space.
            isDeleting = before != 0 && count == 0
        }


    }

    /**
     * Bypasses the view model's loyaltyResponse, so the success handling lives in the callback and
     * reads storeId, cardId and programId back from the payload it sent.
     */
    private fun validateLoyalty3(
        validateLoyaltyDTO: ValidateLoyaltyDTO
    ) {
       val dto =  validateLoyaltyDTO.payload
        binding.progressBar.visibility = View.VISIBLE
        binding.saveButton.text = ""
        binding.saveButton.icon = null
        binding.progressBar.animate()
        ApiClientFactory.apiInterface.validateLoyalty(validateLoyaltyDTO)
            .enqueue(object : Callback<LoyaltyResponseDTO> {
                override fun onResponse(
                    call: Call<LoyaltyResponseDTO>,
                    response: Response<LoyaltyResponseDTO>
                ) {
                    // The response can arrive after the fragment is detached, and getString and
                    // the feedback transaction need it attached, so the callback stops early.
                    if (!isAdded) return
                    binding.progressBar.visibility = View.GONE
                    binding.progressBar.clearAnimation()



                    if (response.isSuccessful){

                        context?.apply {
                            binding.saveButton.icon = AppCompatResources.getDrawable(this,R.drawable.ic_positive)
                            binding.saveButton.backgroundTintList = AppCompatResources.getColorStateList(this, R.color.colorAlertPositive)
                        }

                        response.body()?.header?.message?.let { showStatus(it,FeedbackType.SUCCESS) }

                        // Stays disabled until CardNumberWatcher re-enables it on the next edit,
                        // so the same card is not resubmitted.
                        binding.saveButton.isEnabled = false
                        //store response
                        val contentJo = JsonObject().apply {
                            addProperty("mapped_store_id", dto?.storeId)
                            addProperty("card_id", dto?.cardId)
                        }
                        val cachedLoyaltyDetails = JsonObject().apply {
                            add(dto?.programId, contentJo)
                        }


                        viewModel.saveLoyaltyId(dto?.programId?:"", dto?.cardId?:"")
                        viewModel.payload.postValue(cachedLoyaltyDetails)
                        viewModel.couponCode.postValue(dto?.programId)
                        viewModel.loyaltyErrorThrown.postValue(false)
                    } else{
                        // Turns isLoading on, so the next save tap resets the form instead of
                        // calling the API.
                        viewModel.loyaltyErrorThrown.postValue(true)
                        context?.apply {
                            binding.saveButton.backgroundTintList = AppCompatResources.getColorStateList(this, R.color.colorRegencyRed)
                        }
                        binding.saveButton.text = getString(R.string.verify)

                        // The failed response is wrapped to get a loggable form and a
                        // friendlyMessage for the user.
                        val errResponseDTO =
                            ErrorResponseDTO(response, "Error validating loyalty account")
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable(errResponseDTO.toString()))

                        showStatus(errResponseDTO.error.friendlyMessage, FeedbackType.ERROR)

                    }

                }
                // The failure is logged even when the fragment is gone; the UI changes only while
                // it is added. loyaltyErrorThrown is not posted here, so isLoading keeps its
                // value.
                override fun onFailure(call: Call<LoyaltyResponseDTO>, t: Throwable) {
                    val errResponseDTO =
                        ErrorResponseDTO(t, "Error validating loyalty account")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errResponseDTO.toString()))
                    if(isAdded) {
                        binding.progressBar.visibility = View.GONE
                        binding.progressBar.clearAnimation()
                        context?.apply {
                            binding.saveButton.backgroundTintList = AppCompatResources.getColorStateList(this, R.color.colorRegencyRed)
                        }
                        binding.saveButton.text = getText((R.string.verify))
                        // Nothing is shown if the throwable has no message.
                        t.message?.let { showStatus(it, FeedbackType.ERROR) }

                    }
                }
            })
    }

    /**
     * replace keeps at most one feedback message in feedbackContainer. commitAllowingStateLoss
     * lets it run from a network callback after the state is saved without throwing, at the cost
     * of the message not being restored.
     */
    private fun showStatus(message: String, feedbackType: FeedbackType) {
        val feedbackFragment = FeedbackFragment.create(
            feedbackType, FeedbackButtonType.NONE, 0, message
        )
        childFragmentManager.beginTransaction().replace(R.id.feedbackContainer, feedbackFragment)
            .commitAllowingStateLoss()
        binding.container.visibility = View.VISIBLE
    }


}

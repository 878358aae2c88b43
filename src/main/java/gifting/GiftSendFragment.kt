/*
 * Shows a gift card preview with animation, message, sender, recipient and amount, and opens
 * payment when the user taps send. Host code pushes data in through setGift, setFriend and
 * setAmount. Each stores the value and updates views only once the binding exists, and
 * onViewCreated reapplies the stored friend. The message and recipient name are edited in
 * TextInputSheet dialogs whose callbacks write back into the views and into the stored FriendDTO.
 * Sending needs the connection flag fed by SettingsRepository and a payment dialog set by
 * newInstance. It passes friend, gift uuid, caption text and amount to that dialog.
 */
package gifting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics7.AnalyticsTracker
import app.databinding.CardGridBinding
import app.dialog.GiftPaymentFragment
import app.dialog.TextInputSheet
import app.session.SavedUserViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO
import com.galvevo.food.core.repositories.SettingsRepository
import gifting.GiftDelegate
import com.galvevo.food.presentation.BaseFragment

class GiftSendFragment: Hilt_GiftSendFragment() {
    private lateinit var binding: CardGridBinding
    private lateinit var paymentDialog: GiftPaymentFragment
    private var gift: GiftDefinitionDTO? = null
    private var friend: FriendDTO? = null
    private var amount: Int = 0
    /**
     * False until the connectivity observer first delivers a value, so send taps before then are
     * ignored.
     */
    private var connected = false

    private val viewModel by viewModels<SavedUserViewModel>()

    private fun onConnectedChanged(value: Boolean) {
        connected = value
    }

    private fun onRecipientNameEntered(name: String) {
        binding.footer.text = "%s".format(name)
        // Writes into the same FriendDTO object given to setFriend, so the payment dialog later
        // receives the edited name.
        friend?.friendName = name
        recipientDialog.dismiss()
    }

    private lateinit var messageDialog: TextInputSheet
    private lateinit var recipientDialog: TextInputSheet

    private fun onGiftMessageEntered(text: String) {
        binding.caption.text = text
        messageDialog.dismiss()
    }

    private fun showSenderName(user: UserDTO?) {
        // A missing user, profile or first name is formatted as the text "null".
        binding.label.text = "From %s".format(user?.profile?.firstName)
    }


    fun setAmount(value: Int) {
        amount = value
        if(this::binding.isInitialized) {
            // The amount is formatted into a string resource; before the view exists, only the
            // field is updated.
            binding.title.text = requireActivity().getString(R.string.outp_amount_issued, amount)
        }
    }

    fun setFriend(newFriend: FriendDTO?) {
        friend = newFriend
        if(this::binding.isInitialized) {
            // toString turns a null friend or name into the text "null".
            binding.footer.text = newFriend?.friendName.toString()
            // The listener captures newFriend, whose name prefills the recipient sheet.
            binding.footer.setOnClickListener { onRecipientClick(newFriend, it) }
        }
    }


    private fun onSendClick(view: View) {
        // Sending requires a network connection
        if(!connected) {
            return
        }
        // A fragment recreated by the system has no payment dialog, so a send tap does nothing.
        if(!this::paymentDialog.isInitialized) {
            return
        }
        // The message sent is the current caption text, either the gift description or the user's
        // edit; a null gift gives a null uuid.
        paymentDialog.setGiftDetails(friend, gift?.uuid, binding.caption.text.toString(), amount)
        // Shown on the parent fragment manager, while the edit sheets use the activity's manager.
        paymentDialog.show(parentFragmentManager, "giftPaymentDialog")

        AnalyticsTracker.tapContinueToPaymentGifting()
    }

    private fun logGiftLoadFailure(dto: GiftDefinitionDTO?, e2: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(Throwable("Cant load lottie url: ${dto?.animationCached} $e2"))

    }

    fun setGift(gift: GiftDefinitionDTO?) {
        this.gift = gift

        if(this::binding.isInitialized) {
            // Load failures reported to the animation's failure listener and exceptions thrown
            // synchronously below are both recorded to Crashlytics with the URL.
            binding.animation.setFailureListener { logGiftLoadFailure(gift, it) }
            try {
                binding.animation.setAnimationFromUrl(gift?.animationCached)
                binding.animation.playAnimation()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Throwable("Cant load lottie url: ${gift?.animationCached} $e"))
            }
            // The caption starts as the gift description, and the message sheet replaces it.
            binding.caption.text = gift?.description

            binding.caption.setOnClickListener { onGiftMessageClick(it) }

        }
    }

    private fun onGiftMessageClick(view: View) {
        // The third card is hidden as soon as either edit sheet is opened.
        binding.thirdCard.visibility = View.GONE
        AnalyticsTracker.tapGiftMessage()

        // A new sheet is built on each tap, prefilled with the current caption.
        messageDialog = TextInputSheet("Edit message", binding.caption.text.toString(), 72) {
            onGiftMessageEntered(it)
        }
        messageDialog.show(requireActivity().supportFragmentManager, "giftMessageDialog")

    }

    private fun onRecipientClick(friend: FriendDTO?, view: View) {
        binding.thirdCard.visibility = View.GONE
        AnalyticsTracker.tapGiftToName()

        // Prefilled with the friend's name, or an empty string when there is none.
        recipientDialog = TextInputSheet("Edit recipient's name", friend?.friendName?: "", 15) {
            onRecipientNameEntered(it)
        }

        activity?.supportFragmentManager?.let { recipientDialog.show(it, "giftToDialog") }
    }

    companion object {
        fun newInstance(
            delegateGift: GiftDelegate,
        ): GiftSendFragment {
            return GiftSendFragment().apply {
                // The payment dialog is assigned only here, before the fragment is attached;
                // instances made any other way cannot send.
                paymentDialog = GiftPaymentFragment.create(delegateGift)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CardGridBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so updates stop when the view is destroyed.
        SettingsRepository.instance.isConnected.observe(viewLifecycleOwner) {
            onConnectedChanged(it)
        }

        binding.button.setOnClickListener {onSendClick(it)}

        // The sender line is filled in once the saved user has loaded, through the callback.
        viewModel.loadSavedUser {showSenderName(it)}

        // A friend set before the view existed was only stored; this applies it to the footer and
        // attaches its click listener.
        friend?.let { setFriend(it) }
    }
}

/*
 * Bottom sheet that shows a capacity delay: an image, two texts and a countdown until the user may
 * retry through the delegate. The data comes from capacityDelay, which must be set before the view
 * is created; setting it clears the stored timer so the next onViewCreated builds a new one. A
 * refreshDelay above 3600 seconds shows fixed text with no countdown; above 60 the countdown is in
 * minutes, otherwise in seconds. When the countdown finishes, the card hides and the action button
 * appears, and only then does a tap call onRetry and dismiss the sheet. onDestroyView cancels and
 * drops the timer.
 */
package app.feedback

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callbacks.RetryCallback
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.R
import app.databinding.ItemCardBinding
import java.util.Locale
import app.ui3.AnimatedBottomSheet

class CapacityDelayDialog(
    private val delegate: RetryCallback,
) : AnimatedBottomSheet() {
    lateinit var binding: ItemCardBinding
    /**
     * Set true when the view is built and false when a countdown finishes; the action button does
     * anything only while it is false.
     */
    var isShown = false

    var capacityDelay: ErrorResponseDTO.CapacityDelayDTO? = null
        set(value) {
            field = value

            // force a re-creation of the countdowns
            countDownTimer = null
        }

    override fun getTheme(): Int = R.style.BottomSheetDialogRoundedTopKeyboard
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ItemCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Once the sheet is shown, its peek height is set to the sheet's full measured height, so
        // it opens at full height instead of a partial peek.
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                d.behavior.peekHeight = it.height
                it.parent.parent.requestLayout()
            }
        }

        isShown = true

        // A null capacityDelay or a blank URL hides the image; the load below still runs, and its
        // !! throws if capacityDelay is null.
        if (capacityDelay?.mainImageUrl.isNullOrBlank()) {
            binding.iconImage.visibility = View.GONE
        } else {
            binding.iconImage.visibility = View.VISIBLE
        }

        Glide.with(this).load(capacityDelay!!.mainImageUrl).into(binding.iconImage)

        binding.detailText.text = capacityDelay?.title
        binding.titleText.text = capacityDelay?.subtitle

        binding.actionButton.setOnClickListener {
            if (!isShown) {
                delegate.onRetry()
                dismiss()
            }
        }

        // Example: a refreshDelay of 7200 exceeds 3600, so fixed text replaces the countdown and
        // the method returns before any timer is created.
        if (capacityDelay!!.refreshDelay > 3600) {
            // disable price_text
            binding.subtitleText.text = "Check delivery in a few minutes"
            binding.priceText.visibility = View.GONE

            return
        }

        if (capacityDelay!!.refreshDelay > 60) {
            if (countDownTimer == null) {
                // The duration is refreshDelay seconds plus one second. Example: 300 gives 301000
                // ms with a tick every 60000 ms, so the first tick shows 301000 / 60000 = 5
                // minutes.
                countDownTimer = object : CountDownTimer((capacityDelay!!.refreshDelay * 1000 + 1000).toLong(), 60000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        val minutes = millisUntilFinished / 60000
                        // Integer division drops the remainder, so with under 60000 ms left this
                        // is 0 and the finished state is shown without waiting for onFinish.
                        if (0 < minutes) {
                            binding.priceText.text = String.format(Locale.ENGLISH, if (minutes == 1L) "%d minute" else "%d minutes", minutes)
                        } else {
                            onFinish()
                        }
                    }

                    override fun onFinish() {
                        isShown = false
                        binding.cardView.visibility = View.GONE
                        binding.actionButton.visibility = View.VISIBLE
                    }
                }.start()
            }
            if (!isShown)
                countDownTimer?.start()
        } else {
            if (countDownTimer == null) {
                // Example: a refreshDelay of 45 gives 46000 ms with 1000 ms ticks, so the
                // countdown starts at 46 seconds and drops by one each tick.
                countDownTimer = object : CountDownTimer((capacityDelay!!.refreshDelay * 1000 + 1000).toLong(), 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        val seconds = millisUntilFinished / 1000
                        if (0 < seconds) {
                            binding.priceText.text = String.format(Locale.ENGLISH, if (seconds == 1L) "%d second" else "%d seconds", seconds)
                        } else {
                            onFinish()
                        }
                    }

                    override fun onFinish() {
                        isShown = false
                        binding.cardView.visibility = View.GONE
                        binding.actionButton.visibility = View.VISIBLE
                    }
                }.start()
            }
            if (!isShown)
                countDownTimer?.start()
        }
    }

    override fun onDestroyView() {
        // Cancelling stops ticks that would write to views already torn down; clearing the field
        // lets the next onViewCreated create a fresh timer.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    private var countDownTimer: CountDownTimer? = null
}

/*
 * Shows GiftDefinitionDTO choices as cards sorted by orderIndex and tracks a single selection.
 * setGifts sorts the list and takes the first item already flagged selected as the current
 * position. A tap clears the old item's flag, sets the new one, refreshes both rows and reports
 * the choice to the optional GiftSelectionListener. Each bind loads the card's Lottie animation
 * from a URL, plays it only for the selected card with a green stroke, and records load failures
 * to Crashlytics.
 */
package app.gift.ui

import com.galvevo.food.R

import com.airbnb.lottie.LottieComposition
import gifting.GiftSelectionListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO

class GiftSelectAdapter(private val context: Context,
                        private val listener: GiftSelectionListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var gifts: List<GiftDefinitionDTO> = listOf()
    /**
     * -1 means nothing is selected; setGifts gets -1 from indexOfFirst when no item is flagged.
     */
    private var selectedPosition = -1

    /**
     * Reads the list at selectedPosition, so it only has a value once selectedPosition is 0 or
     * more.
     */
    val selectedGift get() = gifts[selectedPosition]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return GiftDefinitionHolder(inflater, parent, context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? GiftDefinitionHolder)?.bind(gifts[position])

        // click listener
        holder.itemView.setOnClickListener { onItemClicked(position, it) }
    }

    /**
     * Tapping the row that is already selected clears and re-sets the same item: with
     * selectedPosition 2 and a tap on 2, gifts[2] ends selected and the listener is called again.
     */
    private fun onItemClicked(position: Int, view: View) {
        // update ui
        if (selectedPosition > -1) {
            // The selected flag lives on the DTO itself and is the same flag bind and setGifts
            // read, so this adapter and the list's owner share it.
            gifts[selectedPosition].selected = false
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = position
        gifts[position].selected = true
        notifyItemChanged(selectedPosition)

        // update selection
        listener?.onGiftSelected(gifts[position])
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    fun setGifts(gifts: List<GiftDefinitionDTO>?) {
        gifts?.let {
            // Sorting first means positions and selectedPosition refer to the sorted list, not the
            // order the caller passed.
            this.gifts = it.sortedWith(OrderIndexComparator())
            selectedPosition = this.gifts.indexOfFirst { gift -> gift.selected }
            notifyDataSetChanged()
        }
    }

    private class GiftDefinitionHolder(inflater: LayoutInflater,
                                       parent: ViewGroup,
                                       private val context: Context)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.gift_selection_viewholder, parent, false)) {

        private val card: MaterialCardView = itemView.findViewById(R.id.giftSelectCardContainer)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.giftSelectProgress)
        private val animationView: LottieAnimationView = itemView.findViewById(R.id.giftSelectImage)
        private val descriptionText: TextView = itemView.findViewById(R.id.giftSelectDescription)

        private fun reportLottieError(dto: GiftDefinitionDTO?, e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("Cant load lottie url: ${dto?.animationCached} $e"))
        }

        private fun hideProgress(composition: LottieComposition) {
            progressBar.visibility = View.GONE
        }

        fun bind(gift: GiftDefinitionDTO) {
            // Asynchronous load failures reach this listener, while the catch below covers
            // exceptions thrown while starting the load.
            animationView.setFailureListener {
                reportLottieError(gift, it)
            }

            try {
                animationView.setAnimationFromUrl(gift.animationCached)
                // Clearing earlier listeners first keeps a recycled holder from collecting one
                // more composition listener on every bind.
                animationView.removeAllLottieOnCompositionLoadedListener()
                animationView.addLottieOnCompositionLoadedListener { composition ->
                    hideProgress(composition)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Throwable("Cant load lottie url: ${gift.animationCached} $e"))
            }

            if (gift.selected) {
                animationView.playAnimation()

                // Checks the app-wide default night mode, not the current configuration, to pick
                // between ds_brand_green and brand_green.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    card.setStrokeColor(
                        ContextCompat.getColor(
                            context,
                            R.color.ds_brand_green
                        )
                    )
                } else {
                    card.setStrokeColor(
                        ContextCompat.getColor(
                            context,
                            R.color.brand_green
                        )
                    )
                }

            } else {
                // Unselected cards stop and rewind to frame 0, so a deselected card shows the
                // animation's first frame.
                animationView.pauseAnimation()
                animationView.setFrame(0)
                card.setStrokeColor(
                    ContextCompat.getColor(
                        context,
                        R.color.ds_border_neutral_min
                    )
                )
            }

            descriptionText.text = gift.description
        }
    }
}

/*
 * Feeds banner cards to a RecyclerView and can repeat them: addItemCount raises the reported count
 * past the number of banners, and getWrappedPosition folds every position back onto the banner
 * list before a lookup. Each banner's imageOnly and cropped flags pick one of three layouts, and
 * each attach of a banner view reports an impression with its wrapped index.
 */
package app.landing.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingAdapterViewTypes
import listeners.BannerClickHandler
import listeners.BannerClickListener
import ui.landing.banner.BannerViewHolder

class BannerAdapter(
    private val sectionId: Int?,
    private val clickListener: BannerClickListener?,
    private val impressionListener: BannerClickHandler?
):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<BannerDTO> = mutableListOf()
    /**
     * Count reported to RecyclerView; it can exceed items.size, and the extra positions repeat
     * earlier banners.
     */
    private var itemCount: Int = 0

    fun getViewType(items: List<BannerDTO>, position: Int): Int {
        val item = items[getWrappedPosition(position)]
        // Flags are checked in order, so a banner with both imageOnly and cropped set gets the
        // image-only layout, and a banner with neither flag gets the full text layout.
        return when {
            item.imageOnly -> LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_IMAGE_ONLY.ordinal
            item.cropped -> LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_TEXT_CROPPED.ordinal
            !item.cropped -> LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_TEXT_FULL.ordinal
            else -> LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_IMAGE_ONLY.ordinal
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(items, position)
    }

    fun setItems(items: List<BannerDTO>){
        this.items = items
        itemCount = items.size
        this.notifyDataSetChanged()
    }

    /**
     * Adds repeated slots without new data: 3 banners after setItems give 3 positions, and
     * addItemCount(3) makes 6, with positions 3 to 5 showing banners 0 to 2.
     */
    fun addItemCount(itemCount: Int){
        this.itemCount += itemCount
        this.notifyDataSetChanged()
    }

    private fun getWrappedPosition(currentPosition: Int): Int {
        // Position 7 with 3 banners gives 1. With an empty list, any position reaches the
        // remainder and throws ArithmeticException, so items must be set before the count grows.
        return if (currentPosition < items.size) currentPosition else currentPosition % items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wrappedPosition = getWrappedPosition(position)
        // FallbackViewHolder matches no branch and is left as inflated.
        when (holder) {
            is ImageOnlyBannerViewHolder -> { holder.bindBanner(sectionId, items[wrappedPosition]) }
            is CroppedBannerViewHolder -> { holder.bindBanner(sectionId, items[wrappedPosition]) }
            is FullBannerViewHolder -> { holder.bindBanner(sectionId, items[wrappedPosition]) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_IMAGE_ONLY.ordinal) {
            val view = inflateView(R.layout.view_type_small_banner_image_only, parent)
            ImageOnlyBannerViewHolder(view, clickListener)
        } else if (viewType == LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_TEXT_CROPPED.ordinal) {
            val view = inflateView(R.layout.view_type_small_banner_text_cropped, parent)
            CroppedBannerViewHolder(view, clickListener)
        } else if (viewType == LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_TEXT_FULL.ordinal) {
            val view = inflateView(R.layout.view_type_small_banner_text_full, parent)
            FullBannerViewHolder(view, clickListener)
        } else {
            // Any other view type gets the fallback layout, which receives no click listener.
            FallbackViewHolder(LayoutInflater.from(parent.context), parent)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // bindingAdapterPosition can be NO_POSITION (-1), which getWrappedPosition returns
            // unchanged, so the lookup throws; this failure and any other here is recorded to
            // Crashlytics instead of propagating.
            val position = holder.bindingAdapterPosition
            val wrappedPosition = getWrappedPosition(position)

            if (holder !is FallbackViewHolder) {
                val banner = items[wrappedPosition]
                this.impressionListener?.onBannerImpression(banner, wrappedPosition)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun inflateView(layout: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    /**
     * The three banner holders add nothing to BannerViewHolder; their distinct types let
     * onBindViewHolder tell which layout was created.
     */
    class ImageOnlyBannerViewHolder(
        private val view: View,
        clickListener: BannerClickListener?
    ): BannerViewHolder(view, clickListener) {
        fun bindBanner(sectionId: Int?, banner: BannerDTO) {
            super.bind(sectionId, banner)
        }
    }

    class CroppedBannerViewHolder(
        private val view: View,
        clickListener: BannerClickListener?
    ): BannerViewHolder(view, clickListener) {
        fun bindBanner(sectionId: Int?, banner: BannerDTO) {
            super.bind(sectionId, banner)
        }
    }

    class FullBannerViewHolder(
        private val view: View,
        clickListener: BannerClickListener?
    ): BannerViewHolder(view, clickListener) {
        fun bindBanner(sectionId: Int?, banner: BannerDTO) {
            super.bind(sectionId, banner)
        }
    }

    class FallbackViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_fallback_item, parent, false)
    )
}

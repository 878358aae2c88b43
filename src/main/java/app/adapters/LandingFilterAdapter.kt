/*
 * An adapter that lists primary filters with a circular image and a name, styling each row as
 * normal, selected or dimmed depending on the current selection. setFilters replaces the list only
 * when the size differs or an isSameFilter comparison fails. updateSelectedFilter stores the new
 * selection and rebinds each holder in boundHolders, which onBindViewHolder adds to and
 * onViewRecycled removes from. A click restyles only its own row and forwards the filter to that
 * row's listener, while the adapter's selectedFilter changes only through updateSelectedFilter.
 * Attaching a row to the window reports its filter to LandingCallbacks.
 */
package app.adapters

import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.FilterListener
import listeners.LandingCallbacks
import app.model2.ViewUtils2
import app.ui2.findActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO.PrimaryFilterDTO

class LandingFilterAdapter (
    private var selectedFilter: PrimaryFilterDTO?,
    private var filterListener: FilterListener,
    private val landingListener: LandingCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setFilters is called.
     */
    private var filters = listOf<PrimaryFilterDTO>()

    // Holders that have been bound, refreshed when the selected filter changes
    private val boundHolders = mutableListOf<RecyclerView.ViewHolder>()

    /**
     * Only holders bound afterwards get the new listener. rebind passes each holder's stored
     * listener, so updateSelectedFilter does not pass this one on.
     */
    fun setFilterListener(filterListener: FilterListener) {
        this.filterListener = filterListener
    }

    /**
     * Forwards to the listener without changing selectedFilter or any row's style.
     */
    fun selectFilter(filter: PrimaryFilterDTO) {
        filterListener.onFilterSelected(filter)
    }

    /**
     * For example, an old list of [A, B] and a new list of [A, C], where C is not the same filter
     * as B, count as different: the list is replaced and every row rebinds. If the size matches
     * and every pair is the same filter, the old list objects are kept.
     */
    fun setFilters(filters: List<PrimaryFilterDTO>) {
        var isDifferent = filters.size != this.filters.size

        if (!isDifferent) {
            for (i in this.filters.indices) {
                isDifferent = isDifferent || !this.filters[i].isSameFilter(filters[i])
            }
        }

        if (isDifferent) {
            this.filters = filters
            notifyDataSetChanged()
        }
    }

    fun updateSelectedFilter(filter: PrimaryFilterDTO?) {
        selectedFilter = filter
        // The cast holds because onCreateViewHolder only creates LandingFilterViewHolder.
        boundHolders.forEach {
            (it as LandingFilterViewHolder).rebind(selectedFilter)
        }
    }

    class LandingFilterViewHolder : RecyclerView.ViewHolder {

        private val nameView: TextView
        private val imageView: ImageView
        private var filter: PrimaryFilterDTO? = null
        private var listener: FilterListener? = null
        /**
         * Together these flags give three states: no selection, this row is selected, or another
         * row is selected.
         */
        private var selected = false
        private var hasSelection = false

        constructor(itemView: View) : super(itemView) {
            nameView = itemView.findViewById(R.id.nameTextView)
            imageView = itemView.findViewById(R.id.imageImageView)
        }

        /**
         * No selection gives the normal style, a matching selection gives the selected style, and
         * any other selection gives the dimmed style at half alpha.
         */
        private fun applyStyle(animate: Boolean) {
            when {
                !hasSelection -> applyNormalStyle(animate)
                selected -> applySelectedStyle(animate)
                else -> applyDimmedStyle(animate)
            }
        }

        private fun loadImages() {
            val activity = itemView.context.findActivity()
            if (activity != null && !activity.isDestroyed) {
                val options = RequestOptions.circleCropTransform()
                    .timeout(5000)

                // Loads the 480 image with the 200 image as a thumbnail. Both are circle-cropped
                // and have a 5-second timeout.
                Glide.with(itemView.context)
                    .load(filter?.mainImage?.getResolution480())
                    .thumbnail(
                        Glide.with(itemView.context)
                            .load(filter?.mainImage?.getResolution200())
                            .apply(options)
                            .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                    )
                    .apply(options)
                    .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(imageView)
            }
        }

        private fun applyNormalStyle(animate: Boolean) {
            itemView.alpha = 1f
            ViewUtils2
                .setFont(itemView.context, R.font.primaryfont, nameView)
            if (animate) {
                val animation: Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zoom_out)
                imageView.startAnimation(animation)
            }
        }

        private fun applyDimmedStyle(animate: Boolean) {
            itemView.alpha = 0.5f
            ViewUtils2
                .setFont(itemView.context, R.font.primaryfont, nameView)
            if (animate) {
                val animation: Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zoom_out)
                imageView.startAnimation(animation)
            }
        }

        private fun applySelectedStyle(animate: Boolean) {
            itemView.alpha = 1f
            ViewUtils2
                .setFont(itemView.context, R.font.nunitosans_semibold, nameView)
            if (animate) {
                val animation: Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zoom_in)
                imageView.startAnimation(animation)
            }
        }

        private fun bindName() {
            nameView.text = filter?.name
            loadImages()
        }


        /**
         * Selection is matched by name. With no selectedFilter, hasSelection is false, so the
         * normal style wins even when both names are null. The style animates only when the
         * selected state flips and the term matches the previous bind, so a recycled holder
         * showing a new filter changes without animation.
         */
        fun bind(filter: PrimaryFilterDTO?, listener: FilterListener?, selectedFilter : PrimaryFilterDTO?) {
            val initiallySelected = selected
            val previousFilter = this.filter

            this.filter = filter
            this.listener = listener

            selected = selectedFilter?.name == filter?.name
            hasSelection = selectedFilter != null
            val filtersAreTheSame = previousFilter?.term == this.filter?.term
            val animate = initiallySelected != selected && filtersAreTheSame

            bindName()
            applyStyle(animate)

            setupClick()
        }

        /**
         * Keeps the same filter and listener and only recomputes the style for the new selection.
         */
        fun rebind(selectedFilter: PrimaryFilterDTO?) {
            bind(filter, listener, selectedFilter)
        }

        private fun setupClick() {
            itemView.isHapticFeedbackEnabled = true
            itemView.setOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

                // The style is applied before the listener call, so the row reacts at once. Other
                // rows change only if updateSelectedFilter is called later.
                if (filter != null) {
                    toggleSelection()
                    listener?.onFilterSelected(filter!!)
                }
            }
        }

        /**
         * Turning a row off clears hasSelection, so it returns to the normal style rather than the
         * dimmed one.
         */
        private fun toggleSelection() {
            val initiallySelected = selected
            selected = !selected
            hasSelection = selected
            val selectedChanged = selected != initiallySelected
            // This compares the filter's term with itself, so animate equals selectedChanged,
            // which is true after every flip.
            val filtersAreTheSame = filter?.term == filter?.term
            val animate = selectedChanged && filtersAreTheSame
            applyStyle(animate)
        }
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filter = filters[position]

        holder as LandingFilterViewHolder

        holder.bind(filter, filterListener, selectedFilter)
        // Recorded so that later selection changes reach this holder.
        boundHolders.add(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.li_filter,
            parent,
            false
        )
        return LandingFilterViewHolder(itemView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // When bindingAdapterPosition is NO_POSITION (-1), indexing filters throws. The
            // exception is caught and recorded in Crashlytics.
            val position = holder.bindingAdapterPosition
            if (holder is LandingFilterViewHolder) {
                val filter = filters[position]
                landingListener.onFilterAttached(filter)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Dropped so updateSelectedFilter no longer restyles holders that are waiting to be
        // reused.
        boundHolders.remove(holder)
    }
}

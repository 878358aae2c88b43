/*
 * Binds a swimlane tile: a round image of the next restaurant, a "more" count label and a click
 * that goes to RestaurantClickListener. bind stores the key, data and listener, then renders.
 * rebind replays them. Render does nothing unless the layout has the container view. Otherwise it
 * resets the count, sets the image's transition name, shows the count, loads the image and wires
 * the click. The image loads in two stages. Glide first fetches a bitmap into a CustomTarget. A
 * coroutine on the main thread then passes it through BitmapUtils.checkAndFixHardwareBitmap and
 * loads the result into the image view with a cross-fade.
 */
package app.landing.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui2.findActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneUIDTO
import com.galvevo.food.presentation.customViews.MRDImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.RestaurantClickListener
import util.BitmapUtils

class SwimlaneViewHolder2(
        private val coroutineScope: CoroutineScope,
        itemView: View
) : RecyclerView.ViewHolder(itemView), Rebindable {
    private var swimlaneKey: String? = null
    private var swimlaneData: SwimlaneUIDTO? = null
    private var clickListener: RestaurantClickListener? = null
    /**
     * The first-stage Glide target from the latest load. It is kept so the next load can clear any
     * request still running.
     */
    private var imageTarget: CustomTarget<Bitmap?>? = null

    override fun rebind() {
        bind(swimlaneKey, swimlaneData, clickListener)
    }

    fun bind(swimlaneKey: String?, swimlaneData: SwimlaneUIDTO?, listener: RestaurantClickListener?) {
        this.swimlaneKey = swimlaneKey
        this.swimlaneData = swimlaneData
        this.clickListener = listener
        render()
    }

    /**
     * False when the inflated layout lacks the container, in which case render leaves the tile
     * untouched.
     */
    val hasContainer
        get() = findContainer() != null

    fun render() {
        if (!hasContainer) {
            return
        }

        // Hidden first so a recycled tile whose new count is null or zero does not show the old
        // label.
        findCountView()?.visibility = View.GONE

        setTransitionName(swimlaneData)
        showMoreCount()
        loadImage()

        bindClick()
    }

    private fun findContainer() = itemView.findViewById<ConstraintLayout?>(R.id.swimlaneview_container)
    private fun findImageView() = itemView.findViewById<MRDImageView>(R.id.swimlaneview_image)
    private fun findCountView() = itemView.findViewById<TextView?>(R.id.swimlaneview_more_text)

    private fun loadImage() {
        val imageView = findImageView()
        // The old bitmap is cleared before anything else, so it is gone even when there is no URL
        // or activity.
        imageView?.setImageBitmap(null)
        val imageUrl = swimlaneData?.nextRestaurantUrl ?: return

        // Glide refuses to start a load for a destroyed activity, so the load stops here in that
        // case.
        val activity = itemView.context.findActivity() ?: return
        if (activity.isDestroyed) {
            return
        }

        // Cancels any request still tied to the target from an earlier bind.
        imageTarget?.let { Glide.with(activity).clear(it) }
        // The first stage circle-crops the bitmap and gives up after 5000 ms, showing the
        // placeholder meanwhile.
        imageTarget = Glide.with(itemView.context)
            .asBitmap()
            .load(imageUrl)
            .placeholder(R.drawable.food_placeholder)
            .apply(
                com.bumptech.glide.request.RequestOptions.circleCropTransform()
                    .timeout(5000))
            .into(object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    coroutineScope.launch(Dispatchers.Main) {
                        // The bitmap may have been recycled by the time the coroutine runs, and a
                        // recycled bitmap cannot be drawn.
                        if (resource.isRecycled) {
                            return@launch
                        }
                        val fixedResource =
                            BitmapUtils.checkAndFixHardwareBitmap(
                                resource,
                                itemView.context,
                                this
                            )
                        // Checked again because the fixed bitmap comes from another call, and the
                        // activity may have been destroyed since the first check.
                        if (!fixedResource.isRecycled && !activity.isDestroyed) {
                            findImageView()?.let {
                                // Clears any request already bound to the image view before
                                // starting the second-stage load into it.
                                Glide.with(activity).clear(it)

                                Glide.with(it.context)
                                    .load(fixedResource)
                                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
                                    .apply(
                                        com.bumptech.glide.request.RequestOptions.circleCropTransform()
                                            .timeout(5000))
                                    .into(it)
                            }
                        }
                    }
                }
            })
    }

    private fun showMoreCount() {
        val moreRestaurantsCount = swimlaneData?.moreRestaurantsCount
        // The label appears only for a positive count. For example, 3 fills the swimlaneview_more
        // string with 3, while 0 or null leaves the label hidden from render.
        if (moreRestaurantsCount != null && moreRestaurantsCount > 0) {
            findCountView()?.visibility = View.VISIBLE
            findCountView()?.text = itemView.context.getString(R.string.swimlaneview_more, moreRestaurantsCount)
        }
    }

    private fun setTransitionName(dto: SwimlaneUIDTO?) {
        findImageView()?.let { view ->
            if (dto != null) {
                // The name combines the swimlane key, the DTO's UUID and the adapter position as
                // text, so the same swimlane at two positions gets distinct names.
                ViewCompat.setTransitionName(
                        view,
                        itemView.resources.getString(
                                R.string.swimlane_imageview_transition,
                                swimlaneKey,
                                dto.toUUID(),
                                absoluteAdapterPosition.toString()
                        )
                )
            }
        }
    }

    private fun bindClick() {
        clickListener?.let {
            // With a null listener no handler is set, so any handler from an earlier bind stays on
            // the view.
            itemView.setOnClickListener { view -> onItemClicked(it, view) }
        }
    }

    private fun onItemClicked(clickListener: RestaurantClickListener, view: View) {
        // Passes the image view that received the transition name, together with the swimlane
        // type.
        clickListener.onSwimlaneClick(imageView = findImageView(), swimlaneData?.swimlaneType)
    }
}

/*
 * Binds one landing-page banner into an item view whose child views are looked up by id on every
 * access, so any of them may be missing from a given layout. bind is the only entry point. It
 * hides the action button, names the container for transitions, starts the image load, wires both
 * click targets, and then copies text and colours from the BannerDTO. A tap on the whole item and
 * a tap on the action button both report to the same optional listener with the banner, the
 * adapter position and the container view.
 */
package ui.landing.banner

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.landing.viewholder.Rebindable
import app.ui2.findActivity
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.ImageDTO
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import listeners.BannerClickListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

abstract class
BannerViewHolder(private var view: View, private val clickListener: BannerClickListener?) :
    RecyclerView.ViewHolder(view), Rebindable {
    // The card is used when the layout has one, otherwise the content layout; null means neither
    // id exists. Transition names and click callbacks both use this same view.
    private fun getContainerView(): ViewGroup? = getCardView() ?: getContentLayout()
    private fun getActionButton(): MaterialButton? = view.findViewById(R.id.actionButton)
    private fun getContentLayout(): ConstraintLayout? = view.findViewById(R.id.contentLayout)
    private fun getCardView(): MaterialCardView? = view.findViewById(R.id.containerView)
    private fun getImageView() = view.findViewById<ImageView>(R.id.imageView)
    private fun getSubtitleView(): TextView? = view.findViewById(R.id.subtitleView)
    private fun getTitleView(): TextView? = view.findViewById(R.id.titleView)

    private fun loadImage(dto: ImageDTO?) {
        // A null image starts no load, so the ImageView keeps whatever it showed before.
        dto ?: return
        val screenWidth = MrDApp.getInstance().screenWidth
        val options = RequestOptions()
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .timeout(5000)

        val activity = view.context.findActivity()
        // Loading is skipped when the context leads to no activity or the activity is already
        // destroyed, because Glide.with refuses a destroyed activity.
        if (activity != null && !activity.isDestroyed) {
            // A thumbnail is first requested at a tenth of the screen width (108 px for a 1080 px
            // screen) and sized to the full width with override. It is then cross-faded into the
            // full-width image. Both requests share the placeholder, error drawable, 5000 ms
            // timeout and full disk caching.
            Glide.with(view.context)
                .load(dto.getDynamicUrl(screenWidth))
                .thumbnail(
                    Glide.with(view.context)
                        .load(dto.getDynamicUrl(screenWidth / 10))
                        .override(screenWidth)
                        .apply(options)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                )
                .apply(options)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(getImageView())
        }
    }

    private fun bindClicks(dto: BannerDTO) {
        view.setOnClickListener {
            onBannerClick(
                this,
                dto,
                it
            )
        }
        getActionButton()?.setOnClickListener {
            onButtonClick(
                this,
                dto,
                it
            )
        }
    }

    // With a null listener the tap is taken and nothing happens.
    private fun onBannerClick(holder: BannerViewHolder, dto: BannerDTO, view: View) {
        holder.clickListener?.onClick(dto, holder.absoluteAdapterPosition, holder.getContainerView())
    }

    // Reports exactly what a tap on the whole item reports, so the listener cannot tell the two
    // taps apart.
    private fun onButtonClick(holder: BannerViewHolder, dto: BannerDTO, view: View) {
        holder.clickListener?.onClick(dto, holder.absoluteAdapterPosition, holder.getContainerView())
    }

    private fun applyTransitionName(index: Int?, dto: BannerDTO?) {
        val containerView = getContainerView()
        containerView?.let {
            // Clearing first means that a recycled holder bound with a null dto keeps no stale
            // name from an earlier banner.
            ViewCompat.setTransitionName(containerView, null)
            dto?.let {
                // The name combines the index (a null index becomes the text "null"), the banner's
                // UUID and the adapter position. The position is -1 (RecyclerView.NO_POSITION)
                // while the holder has no adapter position.
                ViewCompat.setTransitionName(
                    containerView,
                    view.resources.getString(
                        R.string.transition_id,
                        index.toString(),
                        dto.toUUID(),
                        absoluteAdapterPosition.toString()
                    )
                )
            }
        }
    }

    fun bind(index: Int?, banner: BannerDTO) {
        // The button is hidden on every bind and shown again only when callToAction is non-null,
        // so a recycled holder never keeps an earlier banner's button.
        getActionButton()?.visibility = View.GONE
        applyTransitionName(index, banner)

        loadImage(banner.image)
        bindClicks(banner)
        banner.callToAction?.let {
            getActionButton()?.visibility = View.VISIBLE
            getActionButton()?.text = it
        }
        banner.title?.let {
            getTitleView()?.text = it
        }
        banner.subTitle?.let {
            getSubtitleView()?.text = it
        }
        // Each colour field is skipped when null. A field that is present must hold a string
        // that Color.parseColor accepts, or binding throws.
        banner.colours?.let {
            banner.colours?.button?.let {
                getActionButton()?.setBackgroundColor((Color.parseColor(it)))
            }
            val buttonText = banner.colours?.buttonText
            if (buttonText != null) {
                getActionButton()?.setTextColor(Color.parseColor(buttonText))
                getActionButton()?.iconTint =
                    ColorStateList.valueOf(Color.parseColor(buttonText))
            }
            val background = banner.colours?.background
            // A card layout takes the background through setCardBackgroundColor; any other layout
            // gets it on the root view.
            if (background != null && getCardView() != null) {
                getCardView()?.setCardBackgroundColor(
                    Color.parseColor(
                        background
                    )
                )
            } else if (background != null) {
                view.setBackgroundColor(Color.parseColor(background))
            }
            banner.colours?.title?.let { title ->
                getTitleView()?.setTextColor(Color.parseColor(title))
            }
            banner.colours?.subtitle?.let { subtitle ->
                getSubtitleView()?.setTextColor(Color.parseColor(subtitle))
            }
        }
    }

    // Adds nothing to the Rebindable default, since bind stores no banner to replay.
    override fun rebind() {
        super.rebind()
    }
}

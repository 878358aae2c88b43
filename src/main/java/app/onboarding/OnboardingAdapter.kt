/*
 * Shows onboarding pages in a RecyclerView. Each row inflates one layout, and binding fills its
 * two images and two texts from the matching item. Images load through Glide with the adapter's
 * context, and every page after the first slides in from below. A missing resource during binding
 * is recorded in Crashlytics instead of thrown, so that row may stay only partly filled.
 */
package app.onboarding

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.onboarding.OnboardingItem

class OnboardingAdapter(
    private val context: Context,
    private val items: List<OnboardingItem>
) : RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.onboarding_item, parent, false)
        return OnboardingViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        // RecyclerView only binds positions below getItemCount, which equals items.size, so this
        // index is in range.
        val item = items[position]
        try {
            Glide.with(context).load(item.image).into(holder.image)
            holder.title.text = item.title
            holder.subtitle.text = item.subtitle
            if (item.subImage != null) {
                Glide.with(context).load(item.subImage).into(holder.subImage)
                holder.subImage.visibility = View.VISIBLE
            } else {
                holder.subImage.visibility = View.GONE
            }
            val slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom)
            // This replaces whatever duration the animation resource sets with 400 ms.
            slideIn.duration = 400
            // The first page is shown without the slide-in animation
            if (position > 0) {
                holder.image.startAnimation(slideIn)
            }
        } catch (e: Resources.NotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    class OnboardingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val subImage: ImageView = view.findViewById(R.id.subImage)
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        private val container: RelativeLayout = view.findViewById(R.id.containerLayout)

    }

}

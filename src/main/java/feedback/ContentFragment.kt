/*
 * Shows a heading, body text, an optional drawable or Lottie animation and caller-supplied buttons
 * in one of two arrangements of the same inflated layout. create packs the texts, image id, style
 * and animation name into the arguments bundle and sets the buttons directly on the instance.
 * onCreate reads the bundle back into fields, then onCreateView inflates the binding and fills
 * either the vertical or the horizontal set of views. Each arrangement moves the same button
 * instances into its own container.
 */
package feedback

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import app.databinding.ItemLayoutBinding
import com.google.android.material.button.MaterialButton

@StabilityInferred(parameters = 0)
class ContentFragment : Fragment() {

    enum class Orientation
    {
        HORIZONTAL,
        VERTICAL
    }

    private var heading = ""
    private var body = ""
    /**
     * Holds -1 when no drawable was supplied. The bind methods only show an icon for a value above
     * -1.
     */
    private var image: Int? = -1
    private var lottie: String? = ""

    private var style: Orientation? = Orientation.VERTICAL
    private var buttons = arrayListOf<MaterialButton>()

    private lateinit var binding: ItemLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its initial value, so the vertical layout is bound
        // with no caption, a hidden title, no icon and no animation.
        arguments?.let {
            heading = it.getString("heading", "")
            body = it.getString("body", "")
            // create leaves out the image key when its image is null, so the default -1 marks "no
            // drawable" here.
            image = it.getInt("image", -1)
            // A missing key yields null, and onCreateView binds the vertical layout for null just
            // as for VERTICAL.
            style = it.get("style") as Orientation?
            lottie = it.getString("lottie", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ItemLayoutBinding.inflate(inflater, container, false)

        if (style == Orientation.HORIZONTAL) {
            bindHorizontalLayout()
        } else {
            bindVerticalLayout()
        }

        return binding.root
    }

    private fun bindVerticalLayout() {
        binding.rootLayout.visibility = View.VISIBLE

        if (heading.isNotEmpty()) {
            binding.captionText.text = heading
            binding.captionText.visibility = View.VISIBLE
        }

        if (body.isNotEmpty()) {
            binding.titleText.text = body
        } else {
            binding.titleText.visibility = View.GONE
        }

        if (image != null) {
            // A value of -1 fails this test and leaves the icon untouched. Any non-negative
            // resource id shows the icon.
            if ((image ?: -1) > -1) {
                binding.endIcon.visibility = View.VISIBLE
                binding.endIcon.setImageDrawable(resources.getDrawable(image!!))
            }
        } else {
            binding.endIcon.visibility = View.GONE
        }

        // create may store a null name. getString with a default returns "" for a null value, so
        // this check skips the animation in that case too.
        if (lottie?.isNotEmpty() == true) {
            // INVISIBLE keeps the icon's space in the layout, while the horizontal layout removes
            // its start icon with GONE.
            binding.endIcon.visibility = View.INVISIBLE
            binding.endAnimation.visibility = View.VISIBLE

            try {
                // Reads the whole asset lottie/<name> as text and passes it to the animation view
                // as JSON. A missing or unreadable asset is caught and only printed, and binding
                // carries on with the buttons.
                val inputStream = requireActivity().assets.open("lottie/$lottie")
                val content = inputStream.bufferedReader().use { it.readText() }
                binding.endAnimation.setAnimationFromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // These are the caller's button instances. addView throws if a view already has a parent,
        // so each one is first taken out of the container it may still be in.
        for (b in buttons) {
            (b.parent as? ViewGroup)?.removeView(b)
            binding.rightContainer.addView(b)
        }
    }

    private fun bindHorizontalLayout() {
        binding.footerContainer.visibility = View.VISIBLE

        if (heading.isNotEmpty()) {
            binding.subtitleText.text = heading
            binding.subtitleText.visibility = View.VISIBLE
        }

        if (body.isNotEmpty()) {
            binding.valueText.text = body
        } else {
            binding.valueText.visibility = View.GONE
        }

        if (image != null) {
            if ((image ?: -1) > -1) {
                binding.startIcon.visibility = View.VISIBLE
                binding.startIcon.setImageDrawable(resources.getDrawable(image!!))
            }
        }

        if (lottie?.isNotEmpty() == true) {
            binding.startIcon.visibility = View.GONE
            binding.startAnimation.visibility = View.VISIBLE

            try {
                val inputStream = requireActivity().assets.open("lottie/$lottie")
                val content = inputStream.bufferedReader().use { it.readText() }
                binding.startAnimation.setAnimationFromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same detach-then-add as in the vertical layout, but into leftContainer.
        for (b in buttons) {
            (b.parent as? ViewGroup)?.removeView(b)
            binding.leftContainer.addView(b)
        }

        // This runs after the buttons were added, so each one has layout params from
        // leftContainer. With neither the start icon nor the animation taking space, the content
        // and value text are centred. Otherwise each button is narrowed to wrap its content.
        if (binding.startIcon.visibility == View.GONE && binding.startAnimation.visibility == View.GONE) {
            binding.contentLayout.gravity = Gravity.CENTER
            binding.valueText.gravity = Gravity.CENTER
        } else {
            for (i in buttons) {
                val layoutParams = i.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                i.layoutParams = layoutParams
            }
        }
    }

    companion object {

        fun create(
            style: Orientation,
            @DrawableRes image: Int?,
            lottie: String?,
            heading: String,
            body: String,
            buttons: ArrayList<MaterialButton>
        ): ContentFragment {
            val fragment = ContentFragment()
            val args = Bundle()
            args.putString("heading", heading)
            args.putString("body", body)
            // Stored only for a non-null image, which is what lets onCreate fall back to -1.
            image?.let { args.putInt("image", it) }
            args.putSerializable("style", style)
            args.putString("lottie", lottie)
            fragment.arguments = args
            // The buttons are set on the instance field, not the bundle, so onCreate never reads
            // them.
            fragment.buttons = buttons
            return fragment
        }
    }
}

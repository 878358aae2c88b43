package com.galvevo.domain.model.onboarding

import android.graphics.drawable.Drawable

import com.google.gson.annotations.SerializedName

/**
 * Onboarding Item Data Class
 *
 * This class represents an individual item used in the onboarding process.
 * It holds information about images, titles and subtitles, and whether the
 * item belongs to the groceries vertical.
 */
class OnboardingItem {
    /**
     * The title of the onboarding step or screen.
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * Additional descriptive text to expand on the title information.
     */
    @SerializedName("subtitle")
    var subtitle: String? = null

    /**
     * The primary image representing this onboarding item.
     */
    @SerializedName("image")
    var image: Drawable? = null

    /**
     * A secondary image of this onboarding item.
     */
    @SerializedName("sub_image")
    var subImage: Drawable? = null

    /**
     * Indicates whether this onboarding item is related to
     * the groceries vertical.
     */
    @SerializedName("is_groceries")
    var isGroceries: Boolean = false
}

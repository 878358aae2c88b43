/*
 * Holds the text, images and groceries flag for one onboarding item, with Gson names on each
 * field.
 */
package com.galvevo.food.core.datamodel.dto.onboarding

import android.graphics.drawable.Drawable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

class OnboardingItem {

    @SerializedName("title")
    @JvmField
    var title: String? = null
    @SerializedName("image")
    @JvmField
    var image: Drawable? = null
    @SerializedName("sub_image")
    @JvmField
    var subImage: Drawable? = null
    @SerializedName("is_groceries")
    @JvmField
    var isGroceries: Boolean = false
    @SerializedName("subtitle")
    @JvmField
    var subtitle: String? = null
}

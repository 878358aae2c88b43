package com.galvevo.food.core.datamodel.dto.onboarding

import android.graphics.drawable.Drawable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName as c

/**
 * Images are Drawable instances. Each field may stay at its null or false default.
 */
class OnboardingItem {

    @c("title")
    @JvmField
    var title: String? = null
    @c("image")
    @JvmField
    var image: Drawable? = null
    @c("sub_image")
    @JvmField
    var subImage: Drawable? = null
    @c("is_groceries")
    @JvmField
    var isGroceries: Boolean = false
    @c("subtitle")
    @JvmField
    var subtitle: String? = null
}

/*
 * Single-method callback that receives one BannerDTO; implementers supply the body.
 */
package com.galvevo.food.presentation.interfaces

import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

interface OnBannerViewHolderAttachedListener {
    fun onBannerViewHolderAttached(banner: BannerDTO)
}

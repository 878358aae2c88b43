package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvevo.food.R

/**
 * The deals list destination of the main graph (promoListFragment). Its layout is one container;
 * the deals themselves (tabs, pages, empty and error states) are the listing of
 * [DealsPromoFragment], added once as a child with this destination's arguments.
 */
class DealsPromoFragmentV4 : DealsPromoFragmentBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_deals_promo_v2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view finds the child restored by the fragment manager.
        if (childFragmentManager.findFragmentById(R.id.deals_promo_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.deals_promo_container, DealsPromoFragment().apply { arguments = this@DealsPromoFragmentV4.arguments })
                .commit()
        }
    }
}

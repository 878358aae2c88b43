package com.galvevo.food.presentation.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.ui.retail.FloatingCartButtonContainer
import theme2.AppTheme

/**
 * The floating restaurant-cart button as a fragment of its own, for screens that place it in a
 * container view: the [FloatingCartButtonContainer] composable drawn with this fragment as the
 * parent of the sheets it opens. Its view model comes through the Hilt factory of the base.
 */
class FloatingCartButtonFragment : BaseFloatingCartButtonFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                FloatingCartButtonContainer(parentFragment = this@FloatingCartButtonFragment)
            }
        }
    }
}

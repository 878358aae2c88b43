/*
 * Maps each FetchState onto the cart screen's views: loading shows only the loader, fetched shows
 * the content and bottom box, and an error shows only a Compose retry screen. A fetched cart goes
 * to setCart, onCartBound and onCartRefreshed in that order. A missing cart pops the back stack
 * after a delay.
 */
package com.galvevo.food.presentation.cart

import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import ui.error.compose.ErrorRetryScreen
import app.events.LocationAction
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import theme2.AppTheme
import app.ui2.isFragmentReady
import app.ui2.postDelayedIfAdded

internal fun RestaurantCartFragment.CartStateRenderer(
  state: FetchState
) {
  
  when (state) {
    
    FetchState.Loading -> {
      
      binding.loader.visibility =
        View.VISIBLE
      
      binding.errorView.visibility =
        View.GONE
      
      binding.content.visibility =
        View.GONE
      
      binding.llBottomBox.visibility =
        View.GONE
    }
    
    is FetchState.Fetched -> {
      
      val cart = state.result
      
      // A null cart schedules the pop, but the visibility steps below still run and show the
      // content first.
      if (cart == null) {
        
        navigateBackAfterDelay()
        
      } else {
        
        setCart(cart)
        onCartBound(cart)
        onCartRefreshed(cart)
        
        // The getCalmeZo value is forwarded only when non-null; a null skips onNudgeUpdated.
        val nudge =
          getViewModelOf().getCalmeZo()
        
        nudge?.let {
          onNudgeUpdated(it)
        }
      }
      
      binding.loader.visibility =
        View.GONE
      
      binding.errorView.visibility =
        View.GONE
      
      binding.content.visibility =
        View.VISIBLE
      
      binding.llBottomBox.visibility =
        View.VISIBLE
      
      onViewReady()
      
    }
    
    is FetchState.Error -> {
      
      handleError(state.error)
      
      // Replaces the Compose tree on every error so it shows this error.
      binding.errorView.setContent {
        showErrorScreen(state)
      }
      
      binding.loader.visibility =
        View.GONE
      
      binding.errorView.visibility =
        View.VISIBLE
      
      binding.content.visibility =
        View.GONE
      
      binding.llBottomBox.visibility =
        View.GONE
    }
    
    // Complete changes no views and keeps what the last state showed.
    FetchState.Complete -> {}
  }
}

private fun RestaurantCartFragment.navigateBackAfterDelay() {
  
  // The isFragmentReady check runs when the callback fires, because the fragment may change during
  // the 100 ms wait.
  this.postDelayedIfAdded(100) {
    
    if (this.isFragmentReady()) {
      
      findNavController()
        .popBackStack()
      
    }
  }
}

@Composable
private fun RestaurantCartFragment.showErrorScreen(
  state: FetchState
) {
  
  AppTheme {
    showErrorMessageContent(state)
  }
}

@Composable
private fun RestaurantCartFragment.showErrorMessageContent(
  state: FetchState
) {
  
  // Title and subtitle come from the ErrorResponseDTO's nested error and are null when it is
  // absent. The first cast lets state.error be read directly for the subtitle. remember(this)
  // keeps one retry lambda per fragment across recompositions, and that lambda ignores its
  // LocationAction argument.
  ErrorRetryScreen(
    modifier = Modifier.padding(top = 56.dp),
    title = ((
      state as FetchState.Error
      ).error as ErrorResponseDTO).error?.title,
    subtitle = (state.error as ErrorResponseDTO).error?.friendlyMessage,
    onRetryClick = remember(this) {
      { _: LocationAction -> retryCartLoad() }
    }
  )
  
}

/**
 * Retry only asks the view model to observe cart state again; it changes no views here.
 */
private fun RestaurantCartFragment.retryCartLoad() {
  getViewModelOf().observeCartState()
}

package com.galvevo.food.ui.help.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelpMainViewModel(private val isSignedInUseCase: IsSignedInUseCase): ViewModel() {

  // Queries the sign-in state off the main thread and reports it back on the main thread.
  fun checkSignedIn(
    callback: (isSignedIn: Boolean) -> Unit
  ) = viewModelScope.launch(Dispatchers.IO) {
    val result = isSignedInUseCase()

    // The callback runs on the main thread. Since viewModelScope owns the job, the callback never
    // fires after the ViewModel is cleared.
    withContext(Dispatchers.Main) {
      callback(result)
    }
  }
}

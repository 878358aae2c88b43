/*
 * Injects GiftSendActivity's fields from the activity component once a context is available, and
 * supplies view models through a factory backed by that component. The component manager is
 * created lazily on first use and shared by injection, generatedComponent and the saved-state
 * setup. onCreate takes the manager's saved-state holder, filling an invalid one with the default
 * creation extras, and onDestroy clears it.
 */
package com.galvevo.food.presentation.gifting;

import V9.MrDApp_HiltComponents;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for GiftSendActivity: injects its fields once a context is available and owns the
 * view-model component.
 */
public abstract class Hilt_GiftSendActivity extends AppCompatActivity implements GeneratedComponentManager {
  /**
   * Volatile so the double-checked locking in getViewModelComponentManager sees a manager
   * published by another thread and creates only one.
   */
  private volatile ActivityComponentManager viewModelComponentManager;

  private SavedStateHandleHolder savedStateHandleHolder;

  private final Object viewModelLock = new Object();

  /**
   * Set before injecting, so a second context-available callback injects nothing.
   */
  private boolean injected = false;

  Hilt_GiftSendActivity() {
    super();
    // Registered in the constructor so the listener is already in place when the activity's
    // context first becomes available.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandles() {
    savedStateHandleHolder = getViewModelComponentManager().getSavedStateHandleHolder();
    // An invalid holder has no creation extras yet; it gets this activity's defaults.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final ActivityComponentManager getViewModelComponentManager() {
    if (viewModelComponentManager == null) {
      synchronized (viewModelLock) {
        if (viewModelComponentManager == null) {
          viewModelComponentManager = createViewModelComponentManager();
        }
      }
    }
    return viewModelComponentManager;
  }

  protected ActivityComponentManager createViewModelComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getViewModelComponentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MrDApp_HiltComponents.ActivityC) generatedComponent()).injectGiftSendActivity(UnsafeCasts.<GiftSendActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory, which remains the fallback for view models the component does not
    // provide.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandles();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is set only once onCreate has run initSavedStateHandles, hence the null check.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

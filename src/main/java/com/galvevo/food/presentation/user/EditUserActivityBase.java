/*
 * Wires dependency injection and view-model creation into an activity. The constructor registers a
 * context listener that calls inject(), which casts the component from generatedComponent() to
 * EditUserCallback and hands it the EditUserActivity through accept. getComponentManager() lazily
 * builds one ActivityComponentManager that injection, onCreate and the view-model factory all
 * share. onCreate reads the manager's SavedStateHandleHolder after super.onCreate, and onDestroy
 * clears it after super.onDestroy, so the holder is in use only between those two callbacks.
 */
package com.galvevo.food.presentation.user;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.savedcards.EditUserCallback;

/**
 * Injects this activity once, when its context first becomes available, through the injector
 * returned by generatedComponent().
 */
public abstract class EditUserActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    GeneratedComponentManager {
  /**
   * Volatile, so a thread that reads it outside the lock sees a fully built manager once another
   * thread has assigned it.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHandleHolder lifecycleComponent;

  /**
   * Guards inject() so that, through that method, accept runs at most once per instance.
   */
  private boolean injected = false;

  EditUserActivityBase() {
    // Registered in the constructor, so the listener is already in place when a context first
    // becomes available.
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

  private void initComponentLifecycle() {
    this.lifecycleComponent = getComponentManager().getSavedStateHandleHolder();
    // The activity's default view-model creation extras are given to the holder only when it
    // reports itself invalid; a valid holder is left unchanged.
    if (this.lifecycleComponent.isInvalid()) {
      this.lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    // Double-checked locking: the unlocked check skips componentLock once the manager exists, and
    // the second check inside the lock stops two threads that both saw null from each creating a
    // manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change the behavior of the
   * component manager.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((EditUserCallback) generatedComponent()).accept((EditUserActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this activity and the superclass factory to
    // DefaultViewModelFactories.getActivityFactory and returns the factory it builds.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // lifecycleComponent is assigned only in onCreate, so this check skips clear() when that
    // assignment has not happened.
    if (lifecycleComponent != null) {
      lifecycleComponent.clear();
    }
  }
}

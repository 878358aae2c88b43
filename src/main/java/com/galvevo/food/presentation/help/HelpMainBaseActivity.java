/*
 * Adds Hilt injection to the main help activity. An ActivityComponentManager is built lazily under
 * a lock. A context-available listener registered in the constructor injects the subclass once
 * through HelpMainComponent. onCreate takes the manager's SavedStateHandleHolder and onDestroy
 * clears it. The default view-model factory is Hilt's activity factory.
 */
package com.galvevo.food.presentation.help;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;

import session.HelpMainComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Subclasses must be HelpMainActivity instances, because inject() casts dagger.hilt.internal.UnsafeCasts.unsafeCast(this) to that type.
 */
public abstract class HelpMainBaseActivity extends AppCompatActivity implements GeneratedComponentManager {
  /**
   * Stays null until onCreate calls initRetainedHolder; onDestroy relies on that null check.
   */
  private SavedStateHandleHolder retainedHolder;

  private void initRetainedHolder() {
    retainedHolder = componentManager().getSavedStateHandleHolder();
    // If the holder is invalid it receives this activity's default view-model creation extras;
    // otherwise its existing extras stay.
    if (retainedHolder.isInvalid()) {
      retainedHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private final Object componentLock = new Object();

  /**
   * volatile so the first null check, done without the lock, sees a fully constructed manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager cachedComponentManager;

  @Override
  public final Object generatedComponent() {
    // Creates the component manager on first call, which lets the context listener inject before
    // onCreate completes.
    return componentManager().generatedComponent();
  }

  // Lazily creates the component manager with double-checked locking.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to wrap the component manager if
   * needed.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory receives the superclass factory as its fallback.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  HelpMainBaseActivity() {
    // Done in the constructor so the listener is already registered when onCreate dispatches
    // context availability, so fields are injected before subclass code after super.onCreate.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          inject();
        }
      });
  }

  private boolean injected = false;

  protected void inject() {
    // Stops a second call, such as one from a subclass, from injecting the fields twice.
    if (!injected) {
      injected = true;
      ((HelpMainComponent) generatedComponent()).injectHelpMainActivity((HelpMainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has already happened inside super.onCreate via the context listener.
    initRetainedHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is null if onCreate never got as far as initRetainedHolder.
    if (retainedHolder != null) {
      retainedHolder.clear();
    }
  }
}

/*
 * Wires dependency injection into AccountValidationActivity. A context listener registered in the
 * constructor calls inject(), which casts the component from generatedComponent() to
 * AccountValidationInjector and passes it this activity. One ActivityComponentManager, created
 * lazily under componentLock, backs both generatedComponent() and the SavedStateHandleHolder that
 * onCreate fetches after super.onCreate. View models come from DefaultViewModelFactories, and
 * onDestroy clears the holder after super.onDestroy.
 */
package com.galvevo.food.presentation.user.signup;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.onboarding2.AccountValidationInjector;

public abstract class AccountValidationActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Written at most once, under componentLock; volatile so that readers outside the lock see the
   * finished object.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  /**
   * A private lock object, so this synchronization cannot contend with other code that locks on
   * the activity itself.
   */
  private final Object componentLock = new Object();

  /**
   * Null until onCreate runs initComponentLifecycle; onDestroy checks for that before clearing.
   */
  private SavedStateHandleHolder lifecycleComponent;

  private boolean injected = false;

  AccountValidationActivityBase() {
    // Registering here ties injection to the moment a context becomes available rather than to a
    // later lifecycle call.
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
    // Extras are handed over only while the holder reports itself invalid; otherwise the holder
    // keeps what it already has.
    if (this.lifecycleComponent.isInvalid()) {
      this.lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // Because of the double check, createComponentManager() runs at most once per instance,
          // so an override decides the only manager this activity uses.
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
      // Set first, so a repeated context callback skips injection. The casts fail with
      // ClassCastException if generatedComponent() or UnsafeCasts.unsafeCast(this) return another type.
      injected = true;
      ((AccountValidationInjector) generatedComponent()).injectAccountValidationActivity((AccountValidationActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate so the holder is fetched once the activity's own creation has
    // run; onDestroy depends on this assignment.
    initComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (lifecycleComponent != null) {
      lifecycleComponent.clear();
    }
  }
}

/*
 * Connects RegisterActivity to dependency injection. The constructor adds a context listener whose
 * callback runs inject(), and that method hands this activity to the RegisterInjector obtained
 * from generatedComponent(). getComponentManager() creates one ActivityComponentManager on first
 * use with double-checked locking, and generatedComponent(), onCreate and the view-model factory
 * all go through it. The SavedStateHandleHolder fetched in onCreate is cleared in onDestroy.
 */
package com.galvevo.food.presentation.user.signup;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.onboarding2.RegisterInjector;

public abstract class RegisterActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile so the unlocked read in getComponentManager() sees the manager only once it is fully
   * constructed.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHandleHolder lifecycleComponent;

  /**
   * Flips to true on the first inject() call and is never reset, so later calls skip injection.
   */
  private boolean injected = false;

  RegisterActivityBase() {
    // Injection waits for the context callback, not for construction, because the listener only
    // fires once a context is available.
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
    // Only an invalid holder receives the activity's default view-model creation extras.
    if (this.lifecycleComponent.isInvalid()) {
      this.lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      // Second check inside the lock: two threads that both saw null create just one manager
      // between them.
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
      // Set before the cast and call, so a repeated context callback finds it true and does
      // nothing.
      injected = true;
      ((RegisterInjector) generatedComponent()).injectRegisterActivity((RegisterActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
    if (lifecycleComponent != null) {
      // Skips clear() when onCreate never assigned the holder.
      lifecycleComponent.clear();
    }
  }
}

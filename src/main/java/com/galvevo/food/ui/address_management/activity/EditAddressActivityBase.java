/*
 * Wires dependency injection into the EditAddressActivity imported from the presentation.user
 * package. The public constructor adds a context listener whose callback runs inject(), which
 * hands this activity to the EditAddressInjector obtained from generatedComponent(). One
 * ActivityComponentManager, created on first use under componentLock, provides both the component
 * and the SavedStateHandleHolder. onCreate fetches that holder after super.onCreate, and onDestroy
 * clears it after super.onDestroy.
 */
package com.galvevo.food.ui.address_management.activity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import com.galvevo.food.presentation.user.EditAddressActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import addressinjection.EditAddressInjector;

public abstract class EditAddressActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    GeneratedComponentManager {
  /**
   * Volatile so the unlocked first check never sees a partly built manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHandleHolder lifecycleComponent;

  /**
   * Once true, it stays true, so inject() does nothing on later calls.
   */
  private boolean injected = false;

  public EditAddressActivityBase() {
    // Registered in the constructor so that injection happens when a context first becomes
    // available.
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
    // Extras go to the holder only while it reports itself invalid.
    if (this.lifecycleComponent.isInvalid()) {
      this.lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // Reached only by the thread that still finds null while holding the lock, so a single
          // manager exists per instance.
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
      // Set before the cast and call, so a repeated context callback skips injection.
      injected = true;
      ((EditAddressInjector) generatedComponent()).injectEditAddressActivity((EditAddressActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this activity and the superclass factory to
    // DefaultViewModelFactories.getActivityFactory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Placed after super.onCreate; onDestroy clears whatever holder this assigns.
    initComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is null when onCreate did not run initComponentLifecycle, and clear() is skipped
    // in that case.
    if (lifecycleComponent != null) {
      lifecycleComponent.clear();
    }
  }
}

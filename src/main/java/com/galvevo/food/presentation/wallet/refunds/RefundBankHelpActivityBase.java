/*
 * Wires dependency injection into RefundBankHelpActivity. The constructor registers a context
 * listener, and its callback runs inject(), which casts the component from generatedComponent() to
 * RefundBankHelpInjector and hands it this activity. A single ActivityComponentManager, built
 * lazily under componentLock, supplies the component and the SavedStateHandleHolder that onCreate
 * fetches after super.onCreate and onDestroy clears after super.onDestroy.
 */
package com.galvevo.food.presentation.wallet.refunds;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import refundinjection.RefundBankHelpInjector;

public abstract class RefundBankHelpActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile, so the first null check can run without the lock and still see a fully built
   * manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHandleHolder lifecycleComponent;

  /**
   * One-shot guard for inject(); it is never set back to false.
   */
  private boolean injected = false;

  RefundBankHelpActivityBase() {
    // Injection is deferred to the context callback, since no context exists yet during
    // construction.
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
    // Default view-model creation extras are passed in only while the holder is invalid.
    if (this.lifecycleComponent.isInvalid()) {
      this.lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked inside the lock so two threads racing past the first check build one manager,
        // not two.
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
      // Set before the component call, so a repeated context callback does not inject a second
      // time.
      injected = true;
      ((RefundBankHelpInjector) generatedComponent()).injectRefundBankHelpActivity((RefundBankHelpActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After super.onCreate, so the holder is read once the activity's base creation has finished.
    initComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is set only in onCreate; the check skips clear() when that has not happened.
    if (lifecycleComponent != null) {
      lifecycleComponent.clear();
    }
  }
}

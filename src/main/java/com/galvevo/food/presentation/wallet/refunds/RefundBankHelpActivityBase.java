package com.galvevo.food.presentation.wallet.refunds;

import Dj.g;

import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import refundinjection.RefundBankHelpInjector;

/**
 * Injects this activity once via RefundBankHelpInjector when its context becomes available.
 */
public abstract class RefundBankHelpActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    Gj.b {
  private volatile Dj.a_2 componentManager;

  private final Object componentLock = new Object();

  private g lifecycleComponent;

  private boolean injected = false;

  RefundBankHelpActivityBase() {
    // Registered in the constructor because the callback fires during onCreate. A later
    // registration would miss it.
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
    this.lifecycleComponent = getComponentManager().b();
    if (this.lifecycleComponent.b()) {
      this.lifecycleComponent.c(getDefaultViewModelCreationExtras());
    }
  }

  public final Dj.a_2 getComponentManager() {
    // The outer check skips the lock once set. The inner one keeps a second thread from building
    // another manager.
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
  protected Dj.a_2 createComponentManager() {
    return new Dj.a_2(this);
  }

  @Override
  public final Object H() {
    return getComponentManager().H();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((RefundBankHelpInjector) H()).injectRefundBankHelpActivity((RefundBankHelpActivity) d.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so injection has already happened.
    initComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // lifecycleComponent is set only in onCreate.
    if (lifecycleComponent != null) {
      lifecycleComponent.a();
    }
  }
}

package com.galvevo.food.ui.address_management.activity;

import Dj.g;

import Gj.b;
import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import addressinjection.EditAddressInjector;

/**
 * Injects this activity once via EditAddressInjector when its context becomes available.
 */
public abstract class EditAddressActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    b {
  private volatile Dj.a_2 componentManager;

  private final Object componentLock = new Object();

  private g lifecycleComponent;

  private boolean injected = false;

  EditAddressActivityBase() {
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
      // Set before the call, so a repeated callback never injects twice.
      injected = true;
      ((EditAddressInjector) H()).injectEditAddressActivity((EditAddressActivity) d.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Every ViewModel obtained without an explicit factory goes through this wrapped factory.
    return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null if onCreate never reached initComponentLifecycle.
    if (lifecycleComponent != null) {
      lifecycleComponent.a();
    }
  }
}

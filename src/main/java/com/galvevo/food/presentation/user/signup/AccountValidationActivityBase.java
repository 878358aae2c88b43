package com.galvevo.food.presentation.user.signup;

import Dj.g;

import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.onboarding2.AccountValidationInjector;

public abstract class AccountValidationActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    Gj.b {
  private volatile Dj.a_2 componentManager;

  private final Object componentLock = new Object();

  private g lifecycleComponent;

  private boolean injected = false;

  AccountValidationActivityBase() {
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
    // The first check skips locking once the manager is set. The second, under the lock, keeps two
    // threads from creating separate managers.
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
      // Set first, so a repeated context callback skips injection. The casts fail with
      // ClassCastException if H() or d.a(this) return another type.
      injected = true;
      ((AccountValidationInjector) H()).injectAccountValidationActivity((AccountValidationActivity) d.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which time the context listener has already injected this
    // activity.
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

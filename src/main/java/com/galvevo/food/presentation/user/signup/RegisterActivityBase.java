package com.galvevo.food.presentation.user.signup;

import Dj.g;

import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.onboarding2.RegisterInjector;

/**
 * Injects RegisterActivity once through RegisterInjector, triggered by the context-available
 * callback.
 */
public abstract class RegisterActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    Gj.b {
  /**
   * Volatile is needed for the double-checked creation in getComponentManager. Without it another
   * thread could see a partly built manager.
   */
  private volatile Dj.a_2 componentManager;

  private final Object componentLock = new Object();

  private g lifecycleComponent;

  private boolean injected = false;

  RegisterActivityBase() {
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
    // c receives the creation extras only when b() returns true.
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
      injected = true;
      ((RegisterInjector) H()).injectRegisterActivity((RegisterActivity) d.a(this));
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

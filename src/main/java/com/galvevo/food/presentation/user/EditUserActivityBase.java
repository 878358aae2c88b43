package com.galvevo.food.presentation.user;

import Dj.g;

import Gj.b;
import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.savedcards.EditUserCallback;

/**
 * Injects this activity once, when its context first becomes available, through the injector
 * returned by H().
 */
public abstract class EditUserActivityBase extends androidx.appcompat.app.AppCompatActivity implements
    b {
  /**
   * Volatile so the unlocked read in getComponentManager sees a fully built instance.
   */
  private volatile Dj.a_2 componentManager;

  private final Object componentLock = new Object();

  private g lifecycleComponent;

  private boolean injected = false;

  EditUserActivityBase() {
    // Must be registered in the constructor. onContextAvailable fires during onCreate, so a later
    // registration would miss it and leave the activity uninjected.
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
    // Set before the call, so a repeated callback never injects twice.
    if (!injected) {
      injected = true;
      ((EditUserCallback) H()).accept((EditUserActivity) d.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
    if (lifecycleComponent != null) {
      lifecycleComponent.a();
    }
  }
}

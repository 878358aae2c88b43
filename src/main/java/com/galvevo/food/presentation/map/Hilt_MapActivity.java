package com.galvevo.food.presentation.map;

import Dj.g;

import Gj.d;

import mapinjection.MapActivity_GeneratedInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Fields are injected from a context-available listener registered in the constructor, so
 * injection completes inside super.onCreate, before subclass code after that call.
 */
public abstract class Hilt_MapActivity extends AppCompatActivity
        implements Gj.b {
  /**
   * Volatile so the unlocked read in getComponentManager sees a fully constructed object; it is
   * created at most once under componentLock.
   */
  private volatile Dj.a_2 componentManager;

  private final Object componentLock = new Object();

  private g componentLifecycle;

  private boolean injected = false;

  Hilt_MapActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
  private void initComponentLifecycle() {
    componentLifecycle = getComponentManager().b();
    if (componentLifecycle.b()) {
      componentLifecycle.c(getDefaultViewModelCreationExtras());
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
   * Creates the object that manages the components of this activity. Subclasses can override to
   * provide a custom component object.
   */
  protected Dj.a_2 createComponentManager() {
    return new Dj.a_2(this);
  }

  // Get the generated component.
  @Override
  public final Object H() {
    return getComponentManager().H();
  }

  protected void  inject() {
    if (!injected) {
      // Set before injecting so a repeated context callback never injects a second time.
      injected = true;
      ((MapActivity_GeneratedInjector) this.H())
          .inject((MapActivity) d.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Cj.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initComponentLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Still null if onCreate never reached initComponentLifecycle.
    if (componentLifecycle != null) {
      componentLifecycle.a();
    }
  }
}

package com.galvevo.food.ui.signin.activity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.UnsafeCasts;

import V9.MrDApp_HiltComponents;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt base of SigninActivity. Fields are injected from a context-available listener registered in
 * the constructor, so injection completes inside super.onCreate, before any subclass code after
 * that call. The activity component declares injectSigninActivity itself, so generatedComponent()
 * is cast to it.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile so the unlocked read in getComponentManager sees a fully constructed object; it is
   * created at most once under componentLock.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHandleHolder componentLifecycle;

  private boolean injected = false;

  BaseActivity() {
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
    componentLifecycle = getComponentManager().getSavedStateHandleHolder();
    if (componentLifecycle.isInvalid()) {
      componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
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
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  // Get the generated component.
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void  inject() {
    if (!injected) {
      // Set before injecting so a repeated context callback never injects a second time.
      injected = true;
      ((MrDApp_HiltComponents.ActivityC) this.generatedComponent())
          .injectSigninActivity((SigninActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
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
      componentLifecycle.clear();
    }
  }
}

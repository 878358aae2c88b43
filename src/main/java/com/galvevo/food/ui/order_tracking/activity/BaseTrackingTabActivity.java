/*
 * Base activity that connects its subclass to Hilt dependency injection and to the ViewModel
 * machinery. The constructor registers a context-available listener that calls inject(), which
 * fetches the component from a lazily created ActivityComponentManager, casts it to LogoutReason
 * and hands this activity, cast to TrackingTabActivity, to injectTrackingTabActivity. After
 * super.onCreate the activity takes the manager's SavedStateHandleHolder, and onDestroy clears it.
 */
package com.galvevo.food.ui.order_tracking.activity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import tracking.LogoutReason;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseTrackingTabActivity extends AppCompatActivity implements GeneratedComponentManager {
  /**
   * Created at most once by getComponentManager(); volatile so a thread that skips the lock still
   * sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before the injection call, so a second context-available event or a direct inject() call
   * does nothing.
   */
  private boolean injected = false;

  private SavedStateHandleHolder lifecycleHandle;

  /**
   * Registering the listener here, before any lifecycle callback, means injection runs as soon as
   * the activity's context becomes available during creation.
   */
  BaseTrackingTabActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    }
    );
  }

  private void initLifecycleHandle() {
    lifecycleHandle = getComponentManager().getSavedStateHandleHolder();
    // Extras are supplied only when the holder reports itself invalid; a holder that is already
    // valid keeps the extras it has.
    if (lifecycleHandle.isInvalid()) {
      lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  /**
   * Double-checked locking: the unlocked null test avoids taking the lock after the first call,
   * and the second test inside the lock stops two racing threads from each building a manager.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The cast of this to TrackingTabActivity assumes the running instance is that subclass; the
   * component must implement LogoutReason or the cast throws.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((LogoutReason) generatedComponent()).injectTrackingTabActivity(
          (TrackingTabActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Wraps the superclass default factory through DefaultViewModelFactories rather than replacing
   * it, so ViewModels go through the activity's component.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which has already fired the context-available listener, so the
    // component manager exists by this point.
    initLifecycleHandle();
  }

  @Override
  @CallSuper
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers destruction before initLifecycleHandle has run, where the holder was
    // never fetched.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }
}

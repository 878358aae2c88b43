package com.galvevo.food.presentation.help;

import Dj.g;

import Gj.b;

import session.HelpArticlesComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Subclasses must be HelpArticlesActivity instances, because inject() casts Gj.d.a(this) to that
 * type.
 */
public abstract class HelpArticlesBaseActivity extends AppCompatActivity implements b {
  private g retainedHolder;

  private void initRetainedHolder() {
    retainedHolder = componentManager().b();
    if (retainedHolder.b()) {
      retainedHolder.c(getDefaultViewModelCreationExtras());
    }
  }

  private final Object componentLock = new Object();

  /**
   * Volatile so a thread that skips the lock still sees a fully built manager.
   */
  private volatile Dj.a_2 cachedComponentManager;

  @Override
  public final Object H() {
    return componentManager().H();
  }

  // Lazily creates the component manager with double-checked locking.
  public final Dj.a_2 componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to wrap the component manager if
   * needed.
   */
  protected Dj.a_2 createComponentManager() {
    return new Dj.a_2(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  HelpArticlesBaseActivity() {
    // Registered in the constructor so the listener is in place before onCreate dispatches context
    // availability, which runs injection inside super.onCreate.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          inject();
        }
      });
  }

  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a repeated callback never injects twice and a failed injection is
      // not retried.
      injected = true;
      ((HelpArticlesComponent) H()).injectHelpArticlesActivity((HelpArticlesActivity) Gj.d.a(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initRetainedHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // retainedHolder is assigned only in onCreate, so it can still be null here.
    if (retainedHolder != null) {
      retainedHolder.a();
    }
  }
}

package com.galvevo.food.ui.splash.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import V9.MrDApp_HiltComponents;

/**
 * Hilt base of SplashFragment: wraps the host context, builds the fragment component lazily and
 * injects once on attach. Subclasses must be SplashFragment instances, because inject() casts
 * UnsafeCasts.unsafeCast(this) to that type. The fragment component declares
 * injectSplashFragment itself, so generatedComponent() is cast to it.
 */
public abstract class SplashBaseFragment extends Fragment implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private boolean isGeneratedContext = false;

  SplashBaseFragment() {}

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      isGeneratedContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a superclass context this returns null, unless isGeneratedContext was set when
    // componentContext was built.
    if (super.getContext() == null && !isGeneratedContext) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  // Hands out an inflater bound to the component context.
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private final Object componentLock = new Object();

  /**
   * Volatile so a thread that skips the lock still sees a fully built manager.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Lazily creates the component manager with double-checked locking.
  public final FragmentComponentManager componentManager() {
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private boolean injectionStarted = false;

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so super.getContext() is non-null when initComponentContext reads
    // it.
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, while componentContext is null. Since componentContext is never
    // rebuilt, a later attach must bring the same activity that FragmentComponentManager.findActivity(componentContext) returns.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }

  /**
   * Injects this Fragment once.
   */
  protected void inject() {
    if (!injectionStarted) {
      // Set before injecting, so repeated attaches never inject twice and a failed injection is
      // not retried.
      injectionStarted = true;
      ((MrDApp_HiltComponents.FragmentC) generatedComponent()).injectSplashFragment((SplashFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}

/*
 * Wires a fragment into Hilt: attaching wraps the host context with this fragment, then the lazily
 * built component injects this instance as a ShopsFragment, at most once. Both getContext and
 * onGetLayoutInflater hand out the fragment-wrapped context, and the default ViewModel factory
 * goes through Hilt.
 */
package com.galvevo.food.ui.landing.shops.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import shopslanding.ShopsLandingComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

// Hilt base fragment that wraps the context and injects ShopsFragment on attach.
public abstract class ShopsLandingBaseFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Set once by getComponentManager; volatile so the read outside the lock sees a complete
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private ContextWrapper injectedContext;

  /**
   * While true, getContext does not return null after the base context is cleared, but the
   * existing wrapper.
   */
  private boolean usesParentContext = false;

  /**
   * Marked before injecting, so injection runs once even if the inject call throws.
   */
  private boolean injected = false;

  ShopsLandingBaseFragment() {
  }


  /**
   * Does nothing once injectedContext is set, so the flag reflects the first base context seen.
   */
  private void injectContextOnce() {
    if (injectedContext == null) {
      injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      usesParentContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    // The inner null check under the lock stops racing threads from each creating a manager.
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
   * Creates a new component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // Without a base context, return null unless usesParentContext is set.
    if (super.getContext() == null && !usesParentContext) {
      return null;
    }
    injectContextOnce();
    return injectedContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void injectFragmentOnce() {
    if (!injected) {
      // The component must be a ShopsLandingComponent and this instance a ShopsFragment, or a
      // ClassCastException is thrown.
      injected = true;
      ((ShopsLandingComponent) generatedComponent()).injectShopsFragment((ShopsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectContextOnce();
    injectFragmentOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A wrapper from an earlier attach must resolve to the same activity, otherwise checkState
    // fails.
    ContextWrapper wrappedContext = injectedContext;
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    injectContextOnce();
    injectFragmentOnce();
  }
}

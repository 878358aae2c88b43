/*
 * Base fragment that connects AddressFormFragment to Dagger Hilt. On attach it wraps the host
 * context, then uses the fragment's component to inject the subclass once. A lazily built
 * component manager serves both generatedComponent() and inject(). The context wrapper is shared
 * by getContext() and both onAttach overloads. Layout inflation and the default ViewModel factory
 * also go through Hilt helpers. initContextWrapper() must run after super.onAttach, because it
 * reads super.getContext().
 */
package com.galvevo.food.presentation.orders.review;

import reviewinjection.Hilt_AddressFormFragment_GeneratedInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AddressFormFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Volatile, so that the unlocked null check in getComponentManager() sees a manager that another
   * thread has fully published.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Built once by initContextWrapper() and then kept; getContext() and the onAttach(Activity)
   * state check both read it.
   */
  private ContextWrapper contextWrapper;

  // Set from FragmentGetContextFix; lets getContext() return the wrapper when the fragment has no context.
  private boolean injected = false;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps inject() to one real injection, even though each onAttach overload calls it.
   */
  private boolean injectionDone = false;

  Hilt_AddressFormFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Acts only while contextWrapper is null, so a later attach keeps both the first wrapper and the
   * first flag value.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the outer check skips the lock once the manager is set, and the inner
   * check stops two racing threads from each creating one.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // When detached this returns null unless the flag is set; with the flag set, a detached call
    // still builds or returns the wrapper.
    if (super.getContext() == null && !injected) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injectionDone) {
      injectionDone = true;
      ((Hilt_AddressFormFragment_GeneratedInjector) generatedComponent()).inject(
          UnsafeCasts.<AddressFormFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater over a Hilt context wrapper, so views inflated for this fragment see a
    // context tied to it.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A repeat attach passes only if the existing wrapper's activity is the same instance; a
    // different activity fails the state check.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    initContextWrapper();
    inject();
  }
}

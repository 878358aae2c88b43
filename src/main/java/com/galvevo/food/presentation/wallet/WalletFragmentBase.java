/*
 * Wires dependency injection into WalletFragment. Both onAttach overloads build a wrapped context
 * once through FragmentComponentManager.createContextWrapper and then call inject(), which passes
 * this fragment to the WalletFragmentInjector obtained from generatedComponent(). getContext()
 * returns that wrapper in place of the base context, and onGetLayoutInflater clones the inflater
 * onto a wrapper of its own. The FragmentComponentManager is created lazily under componentLock,
 * and view models come from DefaultViewModelFactories.getFragmentFactory.
 */
package com.galvevo.food.presentation.wallet;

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

import app.wallet2.WalletFragmentInjector;

public abstract class WalletFragmentBase extends Fragment implements GeneratedComponentManager {
  /**
   * Built by the first initContext() and then reused; onAttach(Activity) checks each new activity
   * against it.
   */
  private ContextWrapper contextWrapper;

  /**
   * Holds the value of FragmentGetContextFix.isFragmentGetContextFixDisabled, captured when the
   * wrapper is built; getContext() consults it while super.getContext() is null.
   */
  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * No context listener here: injection runs from onAttach instead.
   */
  WalletFragmentBase() {}

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  private void initContext() {
    // Only the first call wraps super.getContext(); later calls, including those from a second
    // attach, reuse the same wrapper and flag.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Not attached yet: only hand out the wrapped context when the flag allows it.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this fragment and the superclass factory to
    // DefaultViewModelFactories.getFragmentFactory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Runs before initContext(): if a wrapper remains from an earlier attach, the new activity
    // must be the one it wraps, or checkState fails with this message.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    // initContext() comes first so the wrapper exists before injection; if both onAttach overloads
    // run, the injected flag turns the second inject() into a no-op.
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get the context from
    // FragmentComponentManager.createContextWrapper, not the inflater's own.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    if (!injected) {
      // Set before the component call, so a second attach does not inject again.
      injected = true;
      ((WalletFragmentInjector) generatedComponent()).injectWalletFragment((WalletFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}

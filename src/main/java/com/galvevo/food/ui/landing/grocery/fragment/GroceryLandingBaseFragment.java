package com.galvevo.food.ui.landing.grocery.fragment;

import Dj.f;

import Gj.b;
import Gj.c;
import Gj.d;

import grocerylanding.GroceriesLandingComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

// Hilt base fragment that wraps the context and injects GroceriesFragment on attach.
public abstract class GroceryLandingBaseFragment extends Fragment implements b {
  /**
   * Volatile so threads that skip the lock still see a fully built manager.
   */
  private volatile f componentManager;

  private final Object componentLock = new Object();

  private ContextWrapper injectedContext;

  private boolean usesParentContext = false;

  private boolean injected = false;

  GroceryLandingBaseFragment() {
  }


  private void injectContextOnce() {
    if (injectedContext == null) {
      // Set only while null, so usesParentContext stays false until the first injection.
      injectedContext = f.b(super.getContext(), this);
      usesParentContext = zj.a_2.a(super.getContext());
    }
  }

  @Override
  public final Object H() {
    return getComponentManager().H();
  }

  public final f getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so two racing threads never build two managers.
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
  protected f createComponentManager() {
    return new f(this);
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
    return Cj.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void injectFragmentOnce() {
    if (!injected) {
      // Set before injecting, so an injection that throws still counts as done. Both casts throw
      // ClassCastException on any other type.
      injected = true;
      ((GroceriesLandingComponent) H()).injectGroceriesFragment((GroceriesFragment) d.a(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Super runs first, so super.getContext() is set before injectContextOnce reads it.
    super.onAttach(context);
    injectContextOnce();
    injectFragmentOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(f.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before injectContextOnce: null on first attach, otherwise the context kept from an
    // earlier attach.
    ContextWrapper wrappedContext = injectedContext;
    c.c(
        wrappedContext == null || f.d(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    injectContextOnce();
    injectFragmentOnce();
  }
}

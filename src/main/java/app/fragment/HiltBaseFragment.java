package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui3.AnimatedBottomSheet;

public abstract class HiltBaseFragment extends AnimatedBottomSheet implements Gj.b {
    private ContextWrapper contextWrapper;
    private volatile Dj.f componentManager;
    private boolean contextInjected = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The wrapper is built only once, and contextInjected is read from the super context at that
     * same moment.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = Dj.f.b(super.getContext(), this);
            this.contextInjected = zj.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object H() {
        return getComponentManager().H();
    }

    @Override
    public Context getContext() {
        // With no super context and contextInjected false, this returns null instead of building a
        // wrapper.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Cj.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle arguments) {
        LayoutInflater inflater = super.onGetLayoutInflater(arguments);
        // Returns a clone, so the inflater from super stays unchanged.
        return inflater.cloneInContext(Dj.f.c(inflater, this));
    }

    /**
     * Double-checked locking needs the volatile field so that other threads see the finished
     * manager.
     */
    public final Dj.f getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected Dj.f createComponentManager() {
        return new Dj.f(this);
    }

    protected void injectFragment() {
        // Both onAttach overloads call this, and the flag limits injection to one run.
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) H()).inject((OrderCancelFragment) Gj.d.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes only when no wrapper exists yet or Dj.f.d of it is this activity.
        Gj.c.c(this.contextWrapper == null || Dj.f.d(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }
}

/*
 * Base bottom sheet that ties Hilt injection to fragment attach. Either onAttach overload builds a
 * context wrapper around the host context, then injects. Injection casts the lazily created
 * generated component to FragmentInjector and passes this instance as an OrderCancelFragment, so
 * every concrete subclass must be an OrderCancelFragment. getContext and the layout inflater hand
 * out the wrapped context. View models come from Hilt's fragment factory, which wraps the default
 * factory.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui3.AnimatedBottomSheet;

public abstract class HiltBaseFragment extends AnimatedBottomSheet implements dagger.hilt.internal.GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Read once from the Hilt flag when the wrapper is built; while true, getContext skips its
     * null return after the host context is gone.
     */
    private boolean contextInjected = false;
    /**
     * Guards the one-time creation of componentManager in getComponentManager.
     */
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads may run, and this flag lets only the first one inject.
     */
    private boolean injected = false;

    private void initContext() {
        if (this.contextWrapper == null) {
            // Built only while no wrapper exists and then kept across attaches, which is why the
            // Activity overload checks that a later attach uses the same activity.
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and the flag off, this returns null just as a detached fragment
        // would.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
        // Cloning the inflater makes inflated views see the Hilt wrapper context instead of the
        // plain host context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile read skips the lock after creation, and the recheck
        // inside the lock stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses can override this to supply a different manager; getComponentManager calls it at
     * most once.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!this.injected) {
            // Set before the inject call, so an inject that throws is not retried on a later
            // attach.
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((OrderCancelFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes only when no wrapper exists yet or dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity of it is this activity.
        dagger.hilt.internal.Preconditions.checkState(this.contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }
}

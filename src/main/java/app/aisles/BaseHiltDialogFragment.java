/*
 * Base dialog fragment that wires Hilt injection into an AislePickerBottomSheet. On attach it
 * lazily wraps the host context and injects the fragment once through the generated component. The
 * component manager is built on first use under double-checked locking. getContext and
 * onGetLayoutInflater hand out component-aware wrappers, so inflated views and default view models
 * resolve through this fragment's component.
 */
package app.aisles;

import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHiltDialogFragment extends DialogFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    /**
     * Volatile so the double-checked locking in componentManager lets other threads see a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Read from the host context when the wrapper is first built; while false, getContext returns
     * null whenever the fragment is detached.
     */
    private boolean disableGetContextFix = false;
    private final Object componentManagerLock = new Object();
    /**
     * Keeps inject idempotent, since both onAttach overloads call it.
     */
    private boolean injected = false;

    BaseHiltDialogFragment() {}

    private void contextWrapperLazy() {
        // The wrapper is built once and reused on later attaches, which is why onAttach(Activity)
        // checks it still belongs to the same activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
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
        // With the fix active, a detached fragment reports no context instead of the stale cached
        // wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        contextWrapperLazy();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag is set before injecting, so a re-entrant call during injection does not inject
        // again.
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent()).inject((AislePickerBottomSheet) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextWrapperLazy();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater original = super.onGetLayoutInflater(bundle);
        // Cloning rather than reusing the inflater makes views inflated by this dialog see the
        // Hilt-aware context.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment reattached to a new activity would keep a wrapper around the old
        // one; this fails fast in that case.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        contextWrapperLazy();
        inject();
    }
}

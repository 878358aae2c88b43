/*
 * Wires this activity into a Hilt dependency graph. The constructor registers a listener that
 * injects the activity once its context is available, which happens inside super.onCreate. The
 * rest of onCreate then fetches the saved-state holder from the lazily built component manager,
 * and onDestroy clears that holder. The view-model factory is wrapped so that injected view models
 * can be created.
 */
package com.galvevo.food.ui.friends.activity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.UnsafeCasts;

import friendsinjectors.MyFriendsActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class MyFriendsActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private SavedStateHandleHolder viewModelHolder;
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    MyFriendsActivityBase() {
        // The listener is registered in the constructor so it is in place before the context
        // becomes available, which means injection finishes before initViewModelHolder runs.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initViewModelHolder() {
        this.viewModelHolder = componentManager().getSavedStateHandleHolder();
        // Only an invalid holder is given the activity's default creation extras; a valid holder
        // keeps what it already has.
        if (this.viewModelHolder.isInvalid()) {
            this.viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    // Lazily creates the component manager with double-checked locking.
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated context-available dispatch cannot
            // inject a second time.
            this.injected = true;
            ((MyFriendsActivityInjector) generatedComponent()).injectMyFriendsActivity(
                    (MyFriendsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is null if onCreate never reached initViewModelHolder, so this check avoids a
        // NullPointerException on that path.
        if (this.viewModelHolder != null) {
            this.viewModelHolder.clear();
        }
    }
}

/*
 * Binds a chat activity's fields through Hilt's activity component manager, which is created on
 * demand and shared by every method here. The constructor registers a listener that calls
 * injectActivity when a context becomes available during super.onCreate, and the injected flag
 * limits that to one binding. onCreate then retrieves the saved-state holder from the manager and
 * supplies creation extras if it is invalid, and onDestroy clears it. The default view model
 * factory passes through Hilt so chat view models can be injected.
 */
package com.galvevo.food.presentation.chat;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.chat2.ChatActivityBinder;

/**
 * Each subclass has its fields bound once per instance, from the object returned by generatedComponent().
 */
public abstract class BaseChatActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Set once, under componentLock; volatile so the lock-free read in getComponentManager is safe
     * to publish.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the binder runs, so a repeated callback does not bind twice.
     */
    private boolean injected = false;
    /**
     * Assigned in onCreate; may remain null if the activity is destroyed first.
     */
    private SavedStateHandleHolder componentHolder;

    BaseChatActivity() {
        // Registered here so the callback is in place before onCreate signals context
        // availability.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initRetainedComponent() {
        componentHolder = this.getComponentManager().getSavedStateHandleHolder();
        // Only an invalid holder receives the default creation extras.
        if (componentHolder.isInvalid()) {
            componentHolder.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Lock is taken only while the manager is missing; the second check keeps two threads from
        // both creating one.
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
     * Overridable creation hook, reached at most once per instance through getComponentManager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }


    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // generatedComponent() must return a ChatActivityBinder, or this cast throws ClassCastException.
            ChatActivityBinder binder = ((ChatActivityBinder) generatedComponent());
            binder.bindActivity(UnsafeCasts.<ChatActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework factory with Hilt's so view models from the default provider receive
        // their dependencies.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows super.onCreate, after the listener has already bound the fields.
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards destruction that happens before onCreate assigned the holder.
        if (componentHolder != null) {
            componentHolder.clear();
        }
    }
}

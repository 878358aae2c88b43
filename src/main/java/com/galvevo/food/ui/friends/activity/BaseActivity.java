package com.galvevo.food.ui.friends.activity;

import Dj.g;

import Gj.d;

import friendsinjectors.InviteAcceptanceActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseActivity extends AppCompatActivity implements Gj.b {
    private g viewModelHolder;
    private volatile Dj.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    BaseActivity() {
        // Registered in the constructor so the listener exists before onCreate. Context-available
        // callbacks fire inside super.onCreate, so injection precedes initViewModelHolder.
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
        this.viewModelHolder = componentManager().b();
        if (this.viewModelHolder.b()) {
            this.viewModelHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    // Lazily creates the component manager with double-checked locking.
    public final Dj.a_2 componentManager() {
        // The field is volatile so a thread that sees it non-null also sees a fully built manager.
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
     * Protected hook, called at most once per instance while holding componentLock.
     */
    protected Dj.a_2 createComponentManager() {
        return new Dj.a_2(this);
    }

    @Override
    public final Object H() {
        return componentManager().H();
    }

    protected void inject() {
        // The flag makes any repeated context-available dispatch skip a second injection.
        if (!this.injected) {
            this.injected = true;
            ((InviteAcceptanceActivityInjector) H()).injectInviteAcceptanceActivity(
                    (InviteAcceptanceActivity) d.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which has already injected through the context listener.
        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if initViewModelHolder never ran.
        if (this.viewModelHolder != null) {
            this.viewModelHolder.a();
        }
    }
}

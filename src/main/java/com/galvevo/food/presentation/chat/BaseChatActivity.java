package com.galvevo.food.presentation.chat;

import Dj.g;

import Gj.b;
import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.chat2.ChatActivityBinder;

/**
 * Each subclass has its fields bound once per instance, from the object returned by H().
 */
public abstract class BaseChatActivity extends AppCompatActivity implements b {
    private volatile Dj.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g componentHolder;

    BaseChatActivity() {
        // Registered in the constructor so binding runs from the context-available callback inside
        // super.onCreate, before initRetainedComponent.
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
        componentHolder = this.getComponentManager().b();
        if (componentHolder.b()) {
            componentHolder.c(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object H() {
        return getComponentManager().H();
    }

    public final Dj.a_2 getComponentManager() {
        // Double-checked locking. Volatile keeps lock-free readers from seeing a half-built
        // manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected Dj.a_2 createComponentManager() {
        return new Dj.a_2(this);
    }


    protected void injectActivity() {
        if (!injected) {
            // Set before binding, so a throwing bindActivity is not retried and repeated callbacks
            // do nothing.
            injected = true;
            // H() must return a ChatActivityBinder, or this cast throws ClassCastException.
            ChatActivityBinder binder = ((ChatActivityBinder) H());
            binder.bindActivity(d.<ChatActivity>a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory instead of replacing it.
        return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate never reached initRetainedComponent.
        if (componentHolder != null) {
            componentHolder.a();
        }
    }
}

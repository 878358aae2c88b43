package com.galvevo.food.presentation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.galvevo.food.R;

/**
 * Binding for BaseActivity: finds its optional toolbar. It stores no target, so unbind has
 * nothing to clear.
 */
public class BaseActivity_ViewBinding implements Unbinder {

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity base, View view) {
        // The toolbar is optional: a layout without R.id.toolbar leaves the field null.
        base.toolbar = butterknife.internal.Utils.findOptionalViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}

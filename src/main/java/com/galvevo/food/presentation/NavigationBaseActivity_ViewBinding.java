/*
 * Binds the three drawer views for NavigationBaseActivity after the base class binding has run.
 * Each view uses an optional lookup, which leaves the field null instead of failing when the
 * layout lacks that id, so the activity must null-check these fields.
 */
package com.galvevo.food.presentation;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.galvevo.food.R;

public class NavigationBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public NavigationBaseActivity_ViewBinding(NavigationBaseActivity target, View view) {
        super(target, view);
        target.navigationView = Utils.findOptionalViewAsType(view, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.toolbar = Utils.findOptionalViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawer = Utils.findOptionalViewAsType(view, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    }
}

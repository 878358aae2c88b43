package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

/**
 * Binds the empty-filter screen's image and message into the activity (no base binding); each
 * lookup names its field.
 */
public class EmptyFilterActivity_ViewBinding implements Unbinder {
    @UiThread
    public EmptyFilterActivity_ViewBinding(EmptyFilterActivity activity, View root) {
        activity.ivEmptyImage = Utils.findRequiredViewAsType(root, 2131362390, "field 'ivEmptyImage'", ImageView.class);
        activity.tvEmptyMessage = Utils.findRequiredViewAsType(root, 2131363011, "field 'tvEmptyMessage'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Fills the dialog's three view fields by looking up each id in the given root view. A required
 * lookup fails with an error that names the field if the layout lacks that id, so this binding
 * never leaves the fields null.
 */
package com.galvevo.food.presentation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class MrdDialog_ViewBinding implements Unbinder {
    @UiThread
    public MrdDialog_ViewBinding(MrdDialog target, View view) {
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(view, R.id.message, "field 'tvMessage'", TextView.class);
        target.okayButton = Utils.findRequiredViewAsType(view, R.id.mrd_dialog_ok, "field 'okayButton'", Button.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}

/*
 * Fills the placeholder fragment's image and message fields from the inflated view and clears them
 * again on unbind. findRequiredViewAsType looks up each id and casts the view to the field's type,
 * and the fragment is kept so unbind can reach it later.
 */
package com.galvevo.food.presentation.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class PlaceholderFragment_ViewBinding
    implements Unbinder
{
    private PlaceholderFragment target;

    @UiThread
    public PlaceholderFragment_ViewBinding(PlaceholderFragment target, View view)
    {
        this.target = target;
        target.ivImage = Utils.findRequiredViewAsType(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(view, R.id.tv_message, "field 'tvMessage'", TextView.class);
    }

    /**
     * No listeners are attached here; only the view fields are cleared.
     */
    @Override
    public void unbind()
    {
        PlaceholderFragment target = this.target;
        // Nulling target before clearing the fields makes any second unbind call return at once.
        if (target == null) return;
        this.target = null;

        target.ivImage = null;
        target.tvMessage = null;
    }
}

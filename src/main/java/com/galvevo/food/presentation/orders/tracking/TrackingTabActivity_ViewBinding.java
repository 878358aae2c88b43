/*
 * Binds the tracking screen's views to the activity's fields when its layout is attached. Each
 * lookup is required, so a missing view, or one of the wrong type, fails at construction and the
 * error names the quoted field.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.galvevo.food.R;
import com.galvevo.food.presentation.BaseActivity_ViewBinding;

public class TrackingTabActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public TrackingTabActivity_ViewBinding(TrackingTabActivity target, View source) {
    // The base binding runs first, so inherited fields are set before these.
    super(target, source);

    target.viewPager = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'viewPager'", ViewPager.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutTime = Utils.findRequiredView(source, R.id.layoutTime, "field 'layoutTime'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTimeDescription = Utils.findRequiredViewAsType(source, R.id.tvTimeDescription, "field 'tvTimeDescription'", TextView.class);
    target.helpButton = Utils.findRequiredViewAsType(source, R.id.buttonHelp, "field 'helpButton'", Button.class);
    target.chatButton = Utils.findRequiredViewAsType(source, R.id.buttonChat, "field 'chatButton'", LinearLayout.class);
  }
}

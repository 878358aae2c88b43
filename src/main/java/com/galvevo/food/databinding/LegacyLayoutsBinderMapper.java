package com.galvevo.food.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/** Data binder mapper for the older screens' layouts that the app's DataBinderMapperImpl does not list. */
public class LegacyLayoutsBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_landing_list && "layout/activity_landing_list_0".equals(view.getTag())) {
            return new ActivityLandingListBindingImpl(component, view);
        }
        if (layoutId == R.layout.order_history && "layout/order_history_0".equals(view.getTag())) {
            return new app.databinding.ActivityOrderHistoryBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/order_history_0".equals(tag)) {
            return R.layout.order_history;
        }
        return "layout/activity_landing_list_0".equals(tag) ? R.layout.activity_landing_list : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

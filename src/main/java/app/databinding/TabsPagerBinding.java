/*
 * Exposes a header with back, details and map buttons, a toggle group, a title and a ViewPager2
 * from one inflated layout, plus a RestaurantLandingViewModel slot filled through setListener.
 * Instances come from the inflate overloads, which inflate the layout and cast the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import landing.RestaurantLandingViewModel;

public abstract class TabsPagerBinding extends ViewDataBinding {

    public final ImageButton back;
    public final MaterialButton buttonDetails;
    public final MaterialButton buttonMap;
    public final RelativeLayout details;
    public final MaterialButtonToggleGroup materialTabs;
    public final TextView title;
    public final ViewPager2 viewPager;
    /**
     * Protected and mutable, so the implementing class can use it together with setListener.
     */
    protected RestaurantLandingViewModel listener;

    protected TabsPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton back, MaterialButton buttonDetails, MaterialButton buttonMap, RelativeLayout details, MaterialButtonToggleGroup materialTabs, TextView title, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.buttonDetails = buttonDetails;
        this.buttonMap = buttonMap;
        this.details = details;
        this.materialTabs = materialTabs;
        this.title = title;
        this.viewPager = viewPager;
    }

    /**
     * Abstract, so the concrete binding decides what setting the model does to the views.
     */
    public abstract void setListener(RestaurantLandingViewModel listener);

    public static TabsPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TabsPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates fragment_restaurant_info_dialog through the fully qualified R class; when
        // attachToRoot is false, root only supplies layout parameters.
        return (TabsPagerBinding) ViewDataBinding.inflateInternal(inflater, com.galvevo.food.R.layout.fragment_restaurant_info_dialog, root, attachToRoot, component);
    }
}

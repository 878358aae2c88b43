/*
 * Holds a toolbar layout's views and its nested ToolbarBackBinding as public final fields, all set
 * once by a subclass constructor. The class has no inflate methods, so instances come only from a
 * subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarContentBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton btnHomepageMap;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnHomepageSearch;
    @NonNull
    public final android.widget.LinearLayout llRightButtons;
    public final ToolbarBackBinding toolbarSubTitle;
    @NonNull
    public final android.widget.TextView tvSelectDateLabel;
    /**
     * Views arrive by position, so a subclass must pass the two buttons, the LinearLayout, the
     * toolbar binding and the TextView in that order.
     */
    protected ToolbarContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.button.MaterialButton btnHomepageMap,
            com.google.android.material.button.MaterialButton btnHomepageSearch,
            android.widget.LinearLayout llRightButtons, ToolbarBackBinding toolbarSubTitle,
            android.widget.TextView tvSelectDateLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnHomepageMap = btnHomepageMap;
        this.btnHomepageSearch = btnHomepageSearch;
        this.llRightButtons = llRightButtons;
        this.toolbarSubTitle = toolbarSubTitle;
        this.tvSelectDateLabel = tvSelectDateLabel;
    }

}

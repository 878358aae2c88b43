/*
 * Abstract base that a generated list-screen binding fills in. Its constructor stores the mapped
 * views and the two included-layout bindings, while the subclass handles dirty flags and
 * rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for list screens. Every field is final and set once. connectErrorLayout and toolbar
 * are bindings of included layouts, not plain views.
 */
public abstract class ListLayoutBinding extends ViewDataBinding {
    public final ConnectErrorBinding connectErrorLayout;
    public final LinearLayout contentLayout;
    public final ListView itemList;
    public final ProgressBar pbFaqLoading;
    public final ToolbarSubtitleBinding toolbar;
    public final TextView titleText;

    /**
     * The loadingIndicator2 argument lands in pbFaqLoading and toolbarSubtitle2 lands in toolbar.
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass uses.
     */
    protected ListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ConnectErrorBinding connectErrorLayout2, LinearLayout contentLayout2, ListView itemList2, ProgressBar loadingIndicator2, ToolbarSubtitleBinding toolbarSubtitle2, TextView titleText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectErrorLayout = connectErrorLayout2;
        this.contentLayout = contentLayout2;
        this.itemList = itemList2;
        this.pbFaqLoading = loadingIndicator2;
        this.toolbar = toolbarSubtitle2;
        this.titleText = titleText2;
    }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

/**
 * Base binding for list_panel, exposing seven views and no variables.
 */
public abstract class ListPanelBinding extends ViewDataBinding {
    // views
    @NonNull
    /** The header divider. */
    public final View headerDivider;

    /** The icon view. */
    public final ImageView iconView;

    /** The content layout. */
    public final LinearLayout contentLayout;

    /** The list view. */
    public final RecyclerView listView;

    /** The title text. */
    public final TextView titleText;

    /** The subtitle text. */
    public final TextView subtitleText;

    /** The footer text. */
    public final TextView footerText;

    /**
     * Inflate the binding using the default binding component.
     *
     * @param inflater the layout inflater to use
     * @param root the parent view group
     * @param attachToRoot whether to attach the inflated view to the parent
     * @return the binding
     */
    @SuppressWarnings("deprecation")
    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the binding using the given binding component.
     *
     * @param inflater the layout inflater to use
     * @param root the parent view group
     * @param attachToRoot whether to attach the inflated view to the parent
     * @param bindingComponent the binding component to use
     * @return the binding
     */
    @SuppressWarnings({"unchecked"})
    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The cast holds because this layout is bound to a ListPanelBinding. With a null root
        // nothing is attached whatever attachToRoot says, and the root's XML layout params are
        // ignored.
        return (ListPanelBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.list_panel, root, attachToRoot, bindingComponent);
    }

    /**
     * Constructs a new `ListPanelBinding` instance.
     * @param bindingComponent the binding component to use
     * @param viewRoot the root view of the layout
     * @param localFieldCount the number of local fields in the layout
     * @param headerDivider the view representing the header divider
     * @param iconView the view representing the icon
     * @param contentLayout the view representing the content layout
     * @param listView the view representing the list
     * @param titleText the view representing the title
     * @param subtitleText the view representing the subtitle
     * @param footerText the view representing the footer
     */
    protected ListPanelBinding(@Nullable Object bindingComponent, @NonNull View viewRoot,
            int localFieldCount, @NonNull View headerDivider,
            @NonNull ImageView iconView,
            @NonNull LinearLayout contentLayout,
            @NonNull RecyclerView listView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView footerText) {
        // The superclass must be constructed before the view fields are assigned, each exactly
        // once.
        super(bindingComponent, viewRoot, localFieldCount);
        this.headerDivider = headerDivider;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }
}

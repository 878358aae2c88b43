/*
 * Binds a ten-slot web page layout. A RelativeLayout root and the AppBarLayout in slot 1 are kept
 * locally, and an included toolbar is bound as a ToolbarSubtitleBinding in slot 2. A WebView, a
 * ScrollView, a CoordinatorLayout, two TextViews, a MaterialButton and a FrameLayout go to the
 * superclass with the toolbar binding. Invalidation, pending checks, the lifecycle owner and
 * execution are forwarded to the nested toolbar binding, and notifications on local field 0 are
 * treated as a change of that binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class WebPageBinding extends WebPageBaseBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final AppBarLayout appBarLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // The array size 10 matches the slot count given to mapBindings. The include declared in
        // slot 1 is bound into slot 2.
        sIncludes = new IncludedLayouts(10);
        sIncludes.setIncludes(1, new String[]{"toolbar_back_subtile"}, new int[]{2}, new int[]{R.layout.toolbar_back_subtile});
        sViewsWithIds = new SparseIntArray();
        // These ids serve only as lookup keys; slots 3 to 9 decide which cast in the constructor
        // receives each view.
        sViewsWithIds.put(R.id.view_04d6, 3);
        sViewsWithIds.put(R.id.view_097a, 4);
        sViewsWithIds.put(R.id.view_04c0, 5);
        sViewsWithIds.put(R.id.view_08aa, 6);
        sViewsWithIds.put(R.id.subtitleText_8, 7);
        sViewsWithIds.put(R.id.view_029b, 8);
        sViewsWithIds.put(app.R.id.progressLayout, 9);
    }

    public WebPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observed local field, number 0, which onFieldChange maps to the toolbar
        // binding.
        super(bindingComponent, root, 1, (MaterialButton) bindings[8], (ScrollView) bindings[5], (CoordinatorLayout) bindings[3], (ToolbarSubtitleBinding) bindings[2], (TextView) bindings[7], (TextView) bindings[6], (WebView) bindings[4], (android.widget.FrameLayout) bindings[9]);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is the view that holds the include, so it is kept here instead of being passed to
        // the superclass.
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        // Makes this binding the toolbar binding's container, so the toolbar's rebind requests go
        // through this binding.
        setContainedBinding(this.toolbarSubtitle);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks full invalidation and bit 0x1 a toolbar change; executeBindings reads
            // neither and only clears them.
            this.mDirtyFlags = 2;
        }
        this.toolbarSubtitle.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar binding also counts, so a nested change keeps this binding
        // reported as pending.
        if (this.toolbarSubtitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar binding gets the same lifecycle owner, so any LiveData it observes follows
        // the same lifecycle.
        this.toolbarSubtitle.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onToolbarChanged((ToolbarSubtitleBinding) object, fieldId);
    }

    private boolean onToolbarChanged(ToolbarSubtitleBinding ToolbarSubtitleBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Clears this binding's flags first, then runs the toolbar binding's pending bindings; no
        // view of this layout is set here.
        executeBindingsOn(this.toolbarSubtitle);
    }
}

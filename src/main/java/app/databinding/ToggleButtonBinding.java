/*
 * Binds a layout whose root LinearLayout holds one toggle view found by id. It declares no
 * variables and observes nothing, so executeBindings only clears the pending flag set by
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ToggleButtonBinding extends ToggleBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags;

	private final LinearLayout toggleContainer;

	public ToggleButtonBinding(DataBindingComponent component, View view) {
		// Asks for two slots: slot 0 is the root container, and slot 1 is the toggle from the id
		// table.
		this(component, view, ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.toggle_2, 1);
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.dirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1L;
		}

		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}

	private ToggleButtonBinding(DataBindingComponent component, View view, Object[] bindings) {
		// Passes zero as the observed slot count, matching onFieldChange, which handles none.
		super(component, view, 0, (ToggleButton) bindings[1]);
		this.dirtyFlags = -1L;
		this.toggleContainer = (LinearLayout) bindings[0];
		this.toggleContainer.setTag(null);
		this.setRootTag(view);
		// Replaces the all-ones starting value with 1 and requests the first rebind.
		this.invalidateAll();
	}
}

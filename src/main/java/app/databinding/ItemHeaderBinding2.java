/*
 * Binds a layout whose root LinearLayout holds three views found by id. It declares no variables
 * and observes no data, so a rebind only clears the pending flag. The constructor maps the views,
 * passes three of them to the superclass and schedules one initial rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ItemHeaderBinding2 extends CardBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags;

	private final LinearLayout container;

	public ItemHeaderBinding2(DataBindingComponent component, View view) {
		// Asks mapBindings for four slots: slot 0 is the root container, and slots 1 to 3 come
		// from the id table below.
		this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.image, 1);
		sViewsWithIds.put(R.id.hintText, 2);
		sViewsWithIds.put(R.id.title_2, 3);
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

	private ItemHeaderBinding2(DataBindingComponent component, View view, Object[] bindings) {
		super(component, view, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
		this.dirtyFlags = -1L;
		this.container = (LinearLayout) bindings[0];
		// Clears the tag the layout used to mark this view for mapping.
		this.container.setTag(null);
		this.setRootTag(view);
		// Replaces the all-ones starting value with 1 and requests a rebind; hasPendingBindings
		// reports true until executeBindings clears it.
		this.invalidateAll();
	}
}

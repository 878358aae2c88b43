/*
 * Binds a toolbar layout holding an input field and a progress bar to a SmartShopperViewModel. The
 * number text goes into the input field, and the progress bar's visibility comes from an integer.
 * Each of the two LiveData values is registered as an observed slot. A change, a new view model or
 * invalidateAll sets a bit in dirtyFlags, and executeBindings reads and clears those bits and
 * updates only the views whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

import app.viewmodel.SmartShopperViewModel;
import com.galvevo.food.R;

public class SearchInputBinding extends InputToolbarBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds;

	/**
	 * Bit 0 is the number LiveData, bit 1 the visibility LiveData, bit 2 the view model and bit 3
	 * a full rebind. All bits start set until the constructor calls invalidateAll.
	 */
	private long dirtyFlags = -1L;

	private final FrameLayout frameContainer;

	public SearchInputBinding(DataBindingComponent component, View view) {
		// Asks for five slots: 0 is the root frame, 1 and 2 are the input field and progress bar,
		// and 3 and 4 come from the id table.
		this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.toolbar_2, 3);
		sViewsWithIds.put(R.id.inputLayout, 4);
	}

	/**
	 * LiveData changes arrive with fieldId 0; any other id is ignored and returns false.
	 */
	private boolean onLiveData1Changed(MutableLiveData<Integer> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 2L;
				return true;
			}
		}

		return false;
	}

	private boolean onLiveData0Changed(MutableLiveData<String> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1L;
				return true;
			}
		}

		return false;
	}

	@Override
	public void setViewModel(SmartShopperViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			this.dirtyFlags |= 4L;
		}

		// Notifies listeners of variable id 8, the same id setVariable accepts, then schedules a
		// rebind.
		this.notifyPropertyChanged(8);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirty;
		synchronized (this) {
			// Snapshots and clears the bits under the lock, so changes arriving during the update
			// set fresh bits for the next pass.
			dirty = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		SmartShopperViewModel viewModel = this.mViewModel;
		LiveData data = null;
		int progressVisibility = 0;
		String number = null;
		// 15 covers all four bits. 13 is bits 0, 2 and 3 and 14 is bits 1, 2 and 3, so a new view
		// model or a full rebind refreshes both views.
		if ((dirty & 15L) != 0L) {
			long numberDirty = dirty & 13L;
			if (numberDirty != 0L) {
				if (viewModel != null) {
					data = viewModel.getSmartShopperNumber();
				}

				// Moves the slot 0 observer to the current LiveData. With no view model, null is
				// registered and the text is set to null.
				this.updateLiveDataRegistration(0, data);
				if (data != null) {
					number = (String) data.getValue();
				}
			}

			if ((dirty & 14L) != 0L) {
				if (viewModel != null) {
					data = viewModel.getVisibility();
				} else {
					data = null;
				}

				this.updateLiveDataRegistration(1, data);
				// safeUnbox turns a null Integer into 0, which is View.VISIBLE, so with no view
				// model or an unset value the progress bar shows.
				progressVisibility = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
			}
		}

		if ((dirty & 13L) != 0L) {
			TextViewBindingAdapter.setText(this.inputField, number);
		}

		if ((dirty & 14L) != 0L) {
			this.progressBar.setVisibility(progressVisibility);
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
			this.dirtyFlags = 8L;
		}

		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return this.onLiveData0Changed((MutableLiveData) object, fieldId);
		case 1:
			return this.onLiveData1Changed((MutableLiveData) object, fieldId);
		default:
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (8 == variableId) {
			this.setViewModel((SmartShopperViewModel) variable);
			return true;
		} else {
			return false;
		}
	}

	private SearchInputBinding(DataBindingComponent component, View view, Object[] bindings) {
		// Passes two as the observed slot count, matching the two registrations in
		// executeBindings.
		super(component, view, 2, (MRDTextInputLayout) bindings[4], (TextInputEditText) bindings[1], (ProgressBar) bindings[2], (Toolbar) bindings[3]);
		this.inputField.setTag(null);
		this.frameContainer = (FrameLayout) bindings[0];
		this.frameContainer.setTag(null);
		this.progressBar.setTag(null);
		this.setRootTag(view);
		this.invalidateAll();
	}
}

/*
 * Binds a layout to a MenuItemViewModel, filling texts and setting visibility and enabled state
 * from the view model's item data and six LiveData values. Each LiveData is registered under its
 * own slot. Its change handler, setViewModel and invalidateAll each set a bit in dirtyFlags.
 * executeBindings takes and clears those bits, recomputes only the values whose bits are set and
 * applies them to the matching views. Values read from the menu item and from plain view model
 * getters are not observed, so they refresh only on a new view model or a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO;

import app.viewmodel.MenuItemViewModel;
import com.galvevo.food.R;

public class MenuItemCardBinding2 extends MenuItemSheetBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds;

	// Bits 0-5 mark the observed LiveData fields, bit 6 the view model, bit 7 a full rebind.
	private long dirtyFlags = -1L;

	private final ConstraintLayout rootLayout;

	private final CoordinatorLayout coordinatorLayout;

	private final TextView titleText;

	private final TextView subtitleText;

	private final CircularProgressIndicator progressIndicator;

	private final TextView priceText;

	public MenuItemCardBinding2(DataBindingComponent component, View view) {
		// Asks for 32 slots: 0 is the root, 1 to 17 are views tagged in the layout, and 18 to 31
		// come from the id table below.
		this(component, view, ViewDataBinding.mapBindings(component, view, 32, sIncludes, sViewsWithIds));
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.divider, 18);
		sViewsWithIds.put(R.id.scrollView, 19);
		sViewsWithIds.put(R.id.view_086e, 20);
		sViewsWithIds.put(R.id.view_08cd, 21);
		sViewsWithIds.put(R.id.view_06fc, 22);
		sViewsWithIds.put(R.id.view_06fb, 23);
		sViewsWithIds.put(R.id.view_06ce, 24);
		sViewsWithIds.put(R.id.view_018f, 25);
		sViewsWithIds.put(R.id.view_0198, 26);
		sViewsWithIds.put(R.id.closeButton_2, 27);
		sViewsWithIds.put(R.id.view_0957, 28);
		sViewsWithIds.put(R.id.view_047b, 29);
		sViewsWithIds.put(R.id.view_0927, 30);
		sViewsWithIds.put(R.id.view_0925, 31);
	}

	/**
	 * LiveData changes arrive with fieldId 0. Any other id is ignored and returns false, so no
	 * rebind is requested for it.
	 */
	private boolean onLiveData5Changed(MutableLiveData<Boolean> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 32L;
				return true;
			}
		}

		return false;
	}

	/**
	 * Each handler sets the bit that is 1 shifted by its slot number, so slot 0 sets 1 and slot 4
	 * sets 16.
	 */
	private boolean onLiveData0Changed(MutableLiveData<Boolean> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1L;
				return true;
			}
		}

		return false;
	}

	private boolean onLiveData2Changed(MutableLiveData<String> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 4L;
				return true;
			}
		}

		return false;
	}

	private boolean onLiveData3Changed(MutableLiveData<String> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 8L;
				return true;
			}
		}

		return false;
	}

	private boolean onLiveData1Changed(MutableLiveData<Boolean> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 2L;
				return true;
			}
		}

		return false;
	}

	private boolean onLiveData4Changed(MutableLiveData<String> data, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 16L;
				return true;
			}
		}

		return false;
	}

	@Override
	public void setViewModel(MenuItemViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			// Bit 6 makes every branch in executeBindings run, because each mask there includes
			// 64.
			this.dirtyFlags |= 64L;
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
			// Snapshots and clears the bits under the lock, so a change arriving during the update
			// sets fresh bits for the next pass instead of being lost.
			dirty = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		MenuItemViewModel viewModel = this.mViewModel;
		// Starts null so that the later fallback read gives false when no image flag was fetched.
		Boolean imageResourceValue = null;
		int placeholderVisibility;
		int imageVisibility;
		String quantityMessage;
		String name;
		boolean soldOut;
		String actionLabel;
		int detailsVisibility;
		boolean collectOnly;
		boolean actionEnabled;
		String description;
		int soldOutVisibility;
		boolean quoteUpdating;
		int collectOnlyVisibility;
		int availableVisibility;
		String title;
		int priceVisibility;
		LiveData imageResourceData;
		String price;
		boolean imageResource;
		// 255 covers bits 0 to 7. When none is set, every value takes its default and no view is
		// touched below, since each later check needs one of these bits or a bit set inside this
		// block.
		if ((255L & dirty) != 0L) {
			// 193 is bits 0, 6 and 7: the swimlane value, a new view model or a full rebind.
			long swimlaneDirty = dirty & 193L;
			if (swimlaneDirty != 0L) {
				LiveData swimlaneData;
				if (viewModel != null) {
					swimlaneData = viewModel.getSwimlaneLiveData();
				} else {
					swimlaneData = null;
				}

				// Moves the slot 0 observer to the current LiveData; with no view model, null is
				// registered.
				this.updateLiveDataRegistration(0, swimlaneData);
				// safeUnbox maps null to false, so an unset value or a missing view model behaves
				// as false.
				boolean swimlane = ViewDataBinding.safeUnbox(swimlaneData != null ? (Boolean) swimlaneData.getValue() : null);
				if (swimlaneDirty != 0L) {
					dirty |= swimlane ? 8704L : 4352L;
				}

				// 8 is View.GONE and 0 is View.VISIBLE. Swimlane true makes imageVisibility
				// visible and placeholderVisibility gone; false gives the reverse.
				placeholderVisibility = swimlane ? 8 : 0;
				imageVisibility = swimlane ? 0 : 8;
			} else {
				// These defaults are never applied, because the views that take them are updated
				// only under mask 193.
				placeholderVisibility = 0;
				imageVisibility = 0;
			}

			// 226 is bits 1, 5, 6 and 7: the quote flag, the image resource flag, a new view model
			// or a full rebind. The quote value also feeds the busy state computed further down.
			long quoteDirty = dirty & 226L;
			if (quoteDirty != 0L) {
				LiveData quoteData;
				if (viewModel != null) {
					quoteData = viewModel.getQuoteUpdatingLiveData();
				} else {
					quoteData = null;
				}

				this.updateLiveDataRegistration(1, quoteData);
				quoteUpdating = ViewDataBinding.safeUnbox(quoteData != null ? (Boolean) quoteData.getValue() : null);
				if (quoteDirty != 0L) {
					if (quoteUpdating) {
						dirty |= 2097152L;
					} else {
						// Bit 20 (1048576), set when the quote is not updating, triggers the
						// second image resource read below.
						dirty |= 1048576L;
					}
				}

				if ((dirty & 194L) != 0L) {
					dirty |= quoteUpdating ? 134217728L : 67108864L;
				}

				// The price is hidden only while the quote is updating. When only bit 5 led here,
				// the value stays 0 but is not applied, since the price visibility is set only
				// under 194.
				if ((dirty & 194L) != 0L && quoteUpdating) {
					priceVisibility = 8;
				} else {
					priceVisibility = 0;
				}
			} else {
				quoteUpdating = false;
				priceVisibility = 0;
			}

			// 196 is the quantity message bit 2 plus the view model and full-rebind bits; a
			// missing view model or LiveData gives null text.
			if ((dirty & 196L) != 0L) {
				LiveData quantityData;
				if (viewModel != null) {
					quantityData = viewModel.getQuantityMessageLiveData();
				} else {
					quantityData = null;
				}

				this.updateLiveDataRegistration(2, quantityData);
				if (quantityData != null) {
					quantityMessage = (String) quantityData.getValue();
				} else {
					quantityMessage = null;
				}
			} else {
				quantityMessage = null;
			}

			// 192 holds only the view model and full-rebind bits, because the menu item and the
			// update-mode, exposure and availability flags come from plain getters that are not
			// observed.
			long menuItemDirty = dirty & 192L;
			if (menuItemDirty != 0L) {
				MenuItemDTO menuItem;
				boolean updateMode;
				boolean exposure;
				boolean available;
				if (viewModel != null) {
					menuItem = viewModel.getMenuItem();
					updateMode = viewModel.isUpdateModeFlag();
					exposure = viewModel.isExposureFlag();
					available = viewModel.isAvailable();
				} else {
					menuItem = null;
					updateMode = false;
					exposure = false;
					// With no view model all four flags read false. The second label string is
					// used, the views tied to availability are hidden, and the one tied to
					// exposure is shown.
					available = false;
				}

				if (menuItemDirty != 0L) {
					dirty |= updateMode ? 2147483648L : 1073741824L;
				}

				if ((dirty & 192L) != 0L) {
					dirty |= exposure ? 33554432L : 16777216L;
				}

				if ((dirty & 192L) != 0L) {
					dirty |= available ? 131072L : 65536L;
				}

				if (menuItem != null) {
					collectOnly = menuItem.isCollectOnly();
					name = menuItem.name;
					description = menuItem.description;
					soldOut = menuItem.isSoldOut();
				} else {
					name = null;
					description = null;
					collectOnly = false;
					soldOut = false;
				}

				if ((dirty & 192L) != 0L) {
					dirty |= collectOnly ? 524288L : 262144L;
				}

				if ((dirty & 192L) != 0L) {
					dirty |= soldOut ? 545259520L : 272629760L;
				}

				// The label is looked up through the resources of p, the same view that receives
				// it below, and chosen by the update-mode flag.
				actionLabel = this.p.getResources().getString(updateMode ? R.string.string_34 : R.string.string_2b);
				// Exposure true hides its view. Availability, collect-only and sold-out each show
				// their views when true.
				detailsVisibility = exposure ? 8 : 0;
				if (available) {
					availableVisibility = 0;
				} else {
					availableVisibility = 8;
				}

				if (collectOnly) {
					collectOnlyVisibility = 0;
				} else {
					collectOnlyVisibility = 8;
				}

				if (!soldOut) {
					soldOutVisibility = 8;
				} else {
					soldOutVisibility = 0;
				}
			} else {
				name = null;
				description = null;
				actionLabel = null;
				collectOnly = false;
				soldOut = false;
				detailsVisibility = 0;
				availableVisibility = 0;
				collectOnlyVisibility = 0;
				soldOutVisibility = 0;
			}

			// 200 is the title bit 3 plus the view model and full-rebind bits.
			if ((dirty & 200L) != 0L) {
				LiveData titleData;
				if (viewModel != null) {
					titleData = viewModel.getTitleLiveData();
				} else {
					titleData = null;
				}

				this.updateLiveDataRegistration(3, titleData);
				if (titleData != null) {
					title = (String) titleData.getValue();
				} else {
					title = null;
				}
			} else {
				title = null;
			}

			// 208 is the price bit 4 plus the view model and full-rebind bits.
			if ((dirty & 208L) != 0L) {
				LiveData priceData;
				if (viewModel != null) {
					priceData = viewModel.getPriceLiveData();
				} else {
					priceData = null;
				}

				this.updateLiveDataRegistration(4, priceData);
				if (priceData != null) {
					price = (String) priceData.getValue();
				} else {
					price = null;
				}
			} else {
				price = null;
			}

			// 224 is the image resource bit 5 plus the view model and full-rebind bits; the value
			// read here decides actionEnabled.
			if ((dirty & 224L) != 0L) {
				if (viewModel != null) {
					imageResourceData = viewModel.getImageResourceLiveData();
				} else {
					imageResourceData = null;
				}

				this.updateLiveDataRegistration(5, imageResourceData);
				if (imageResourceData != null) {
					imageResourceValue = (Boolean) imageResourceData.getValue();
				}

				// A null or false flag unboxes to false, so actionEnabled is true; a true flag
				// disables the action.
				imageResource = ViewDataBinding.safeUnbox(imageResourceValue);
				actionEnabled = ViewDataBinding.safeUnbox(Boolean.valueOf(!imageResource));
			} else {
				// If only the quote bit brought a change, imageResource stays false here and is
				// fetched again below.
				actionEnabled = false;
				imageResourceData = null;
				imageResource = false;
			}
		} else {
			description = null;
			title = null;
			quantityMessage = null;
			name = null;
			price = null;
			actionLabel = null;
			imageResourceData = null;
			availableVisibility = 0;
			collectOnlyVisibility = 0;
			placeholderVisibility = 0;
			soldOutVisibility = 0;
			imageVisibility = 0;
			priceVisibility = 0;
			actionEnabled = false;
			soldOut = false;
			detailsVisibility = 0;
			imageResource = false;
			quoteUpdating = false;
			collectOnly = false;
		}

		// Uses the same 192 mask as the menu item block, so soldOut and collectOnly here are the
		// values just read.
		long menuDirty = dirty & 192L;
		int soldOutCollectOnlyVisibility;
		if (menuDirty != 0L) {
			// Forces collectOnly false unless the item is sold out, so the combined visibility is
			// VISIBLE only when both hold. For example, soldOut false and collectOnly true gives
			// 8, GONE.
			if (!soldOut) {
				collectOnly = false;
			}

			if (menuDirty != 0L) {
				dirty |= collectOnly ? 8589934592L : 4294967296L;
			}

			if (!collectOnly) {
				soldOutCollectOnlyVisibility = 8;
			} else {
				soldOutCollectOnlyVisibility = 0;
			}
		} else {
			soldOutCollectOnlyVisibility = 0;
		}

		// The image resource flag is read here again when the quote is not updating.
		if ((dirty & 1048576L) != 0L) {
			// With no view model, imageResourceData keeps what the earlier block left, which is
			// null on every path without one.
			if (viewModel != null) {
				imageResourceData = viewModel.getImageResourceLiveData();
			}

			this.updateLiveDataRegistration(5, imageResourceData);
			// Example: only the quote flag changed, to false. The 224 block was skipped and
			// imageResource was false, so this reads the current image flag to make the busy state
			// match it.
			imageResource = ViewDataBinding.safeUnbox(imageResourceData != null ? (Boolean) imageResourceData.getValue() : imageResourceValue);
		}

		long loadingDirty = dirty & 226L;
		int progressVisibility;
		int actionTextVisibility;
		if (loadingDirty != 0L) {
			// An updating quote forces the busy state whatever the image flag says.
			if (quoteUpdating) {
				imageResource = true;
			}

			if (loadingDirty != 0L) {
				dirty |= imageResource ? 34816L : 17408L;
			}

			// When busy, p is hidden and the progress indicator is shown; otherwise the reverse.
			// For example, quote false and image flag false give actionTextVisibility 0 and
			// progressVisibility 8.
			actionTextVisibility = imageResource ? 8 : 0;
			progressVisibility = imageResource ? 0 : 8;
		} else {
			progressVisibility = 0;
			actionTextVisibility = 0;
		}

		// The enabled state updates only for bit 5, a new view model or a full rebind, not when
		// just the quote changes.
		if ((dirty & 224L) != 0L) {
			this.b.setEnabled(actionEnabled);
		}

		// Everything from the menu item and the plain getters is applied together under 192.
		if ((dirty & 192L) != 0L) {
			this.b.setVisibility(availableVisibility);
			this.i.setVisibility(detailsVisibility);
			this.j.setVisibility(availableVisibility);
			this.k.setVisibility(availableVisibility);
			TextViewBindingAdapter.setText(this.p, actionLabel);
			this.v.setVisibility(collectOnlyVisibility);
			TextViewBindingAdapter.setText(this.w, description);
			TextViewBindingAdapter.setText(this.q, name);
			this.t.setVisibility(soldOutVisibility);
			this.r.setVisibility(soldOutCollectOnlyVisibility);
		}

		if ((dirty & 193L) != 0L) {
			this.f.setVisibility(imageVisibility);
			this.g.setVisibility(placeholderVisibility);
		}

		if ((dirty & 200L) != 0L) {
			TextViewBindingAdapter.setText(this.titleText, title);
		}

		if ((dirty & 196L) != 0L) {
			TextViewBindingAdapter.setText(this.subtitleText, quantityMessage);
		}

		if ((dirty & 226L) != 0L) {
			this.progressIndicator.setVisibility(progressVisibility);
			// p gets its text under 192 but its visibility here under 226.
			this.p.setVisibility(actionTextVisibility);
		}

		if ((dirty & 208L) != 0L) {
			TextViewBindingAdapter.setText(this.priceText, price);
		}

		// The price text is set under 208 but its visibility under 194, so a price change alone
		// leaves it hidden while a quote is updating.
		if ((dirty & 194L) != 0L) {
			this.priceText.setVisibility(priceVisibility);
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
			// Bit 7 alone refreshes everything, because every mask in executeBindings includes
			// 128.
			this.dirtyFlags = 128L;
		}

		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Routes each slot number used in updateLiveDataRegistration to its handler; unknown slots
		// return false.
		switch (localFieldId) {
		case 0:
			return this.onLiveData0Changed((MutableLiveData) object, fieldId);
		case 1:
			return this.onLiveData1Changed((MutableLiveData) object, fieldId);
		case 2:
			return this.onLiveData2Changed((MutableLiveData) object, fieldId);
		case 3:
			return this.onLiveData3Changed((MutableLiveData) object, fieldId);
		case 4:
			return this.onLiveData4Changed((MutableLiveData) object, fieldId);
		case 5:
			return this.onLiveData5Changed((MutableLiveData) object, fieldId);
		default:
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// 8 is the only variable id accepted. Other ids return false so the caller knows the
		// variable was not handled.
		if (8 == variableId) {
			this.setViewModel((MenuItemViewModel) variable);
			return true;
		} else {
			return false;
		}
	}

	private MenuItemCardBinding2(DataBindingComponent component, View view, Object[] bindings) {
		// 6 is the number of observed slots, matching registrations 0 to 5 in executeBindings.
		super(component, view, 6, (View) bindings[18], (MaterialButton) bindings[17], (ImageButton) bindings[27], (ImageButton) bindings[25], (ImageButton) bindings[26], (ImageView) bindings[2], (View) bindings[3], (ImageView) bindings[29], (LinearLayout) bindings[11], (MaterialCardView) bindings[12], (LinearLayout) bindings[9], (RecyclerView) bindings[24], (RecyclerView) bindings[23], (RecyclerView) bindings[22], (NestedScrollView) bindings[19], (TextView) bindings[14], (TextView) bindings[4], (TextView) bindings[8], (TextView) bindings[20], (TextView) bindings[7], (TextView) bindings[21], (TextView) bindings[6], (AppCompatTextView) bindings[5], (TextView) bindings[31], (TextView) bindings[30], (FlexboxLayout) bindings[28]);
		// Clears the tags the layout used to mark these views for mapping.
		this.b.setTag(null);
		this.f.setTag(null);
		this.g.setTag(null);
		this.i.setTag(null);
		this.j.setTag(null);
		this.k.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.coordinatorLayout = (CoordinatorLayout) bindings[1];
		this.coordinatorLayout.setTag(null);
		this.titleText = (TextView) bindings[10];
		this.titleText.setTag(null);
		this.subtitleText = (TextView) bindings[13];
		this.subtitleText.setTag(null);
		this.progressIndicator = (CircularProgressIndicator) bindings[15];
		this.progressIndicator.setTag(null);
		this.priceText = (TextView) bindings[16];
		this.priceText.setTag(null);
		this.p.setTag(null);
		this.v.setTag(null);
		this.w.setTag(null);
		this.q.setTag(null);
		this.t.setTag(null);
		this.r.setTag(null);
		this.setRootTag(view);
		// Replaces the all-ones starting value with bit 7 and requests the first rebind.
		this.invalidateAll();
	}
}

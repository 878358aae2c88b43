/*
 * Drives a reviews screen from a RestaurantLandingViewModel. Once the view model is set,
 * executeBindings reads its error, reviews, loading and empty LiveData, registers observers on
 * them under local ids 0 to 3, and sets texts, rating bars and visibilities. A change in any of
 * those LiveData reaches onFieldChange, which sets the matching dirty bit, so only the affected
 * parts are recomputed. executeBindings first derives values and ORs extra bits into its local
 * copy of the flags to choose follow-up reads, then updates views in one block per condition. The
 * dirty flag is only read or written under this binding's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO;
import landing.RestaurantLandingViewModel;
import com.galvevo.food.R;

public class RestaurantReviewsBinding extends RatingItemBinding {
  private static final IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // These ids fill slots 12 to 18 of the 19-slot array built in the constructor.
    VIEW_IDS.put(R.id.ratingsContainer, 12);
    VIEW_IDS.put(R.id.divider_2, 13);
    VIEW_IDS.put(R.id.contentLayout_2, 14);
    VIEW_IDS.put(R.id.itemList, 15);
    VIEW_IDS.put(R.id.iconView_2, 16);
    VIEW_IDS.put(R.id.footerLabel, 17);
    VIEW_IDS.put(R.id.thirdLabel, 18);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final NestedScrollView scrollView;

  @NonNull
  private final LinearLayout reviewsSection;

  @NonNull
  private final CircularProgressIndicator progressIndicator;

  @NonNull
  private final LinearLayout errorLayout;

  @NonNull
  private final TextView errorTitle;

  public RestaurantReviewsBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, INCLUDES, VIEW_IDS));
  }
  private RestaurantReviewsBinding(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    // Local field count 4 reserves ids 0 to 3, the ones onFieldChange dispatches and
    // executeBindings registers LiveData under.
    super(bindingComponent, root, 4
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[14]
        , (android.view.View) bindings[13]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.ImageView) bindings[16]
        , (com.galvevo.food.core.utils.RatingBarVector) bindings[5]
        , (com.galvevo.food.core.utils.RatingBarVector) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[15]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[17]
        );
    // Every view that executeBindings writes to, plus the root, has its plain tag cleared here;
    // the inherited fields can be used only because super has already assigned them.
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[1];
    this.scrollView.setTag(null);
    this.reviewsSection = (android.widget.LinearLayout) bindings[11];
    this.reviewsSection.setTag(null);
    this.progressIndicator = (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[7];
    this.progressIndicator.setTag(null);
    this.errorLayout = (android.widget.LinearLayout) bindings[8];
    this.errorLayout.setTag(null);
    this.errorTitle = (android.widget.TextView) bindings[9];
    this.errorTitle.setTag(null);
    this.firstRatingBar.setTag(null);
    this.secondRatingBar.setTag(null);
    this.firstLabel.setTag(null);
    this.secondLabel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is the full-invalidation bit, and every first-level mask (0x31, 0x32, 0x34, 0x38,
        // 0x3a) includes it, so all groups are recomputed; for example, 0x20 & 0x31 is non-zero.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local id 0 is the error LiveData, 1 the reviews, 2 loading and 3 empty, matching the
    // updateLiveDataRegistration calls in executeBindings.
    switch (localFieldId) {
        case 0 :
            return onErrorChange((androidx.lifecycle.MutableLiveData<com.galvevo.food.core.datamodel.dto.ErrorResponseDTO>) object, fieldId);
        case 1 :
            return onRatingChange((androidx.lifecycle.MutableLiveData<com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO>) object, fieldId);
        case 2 :
            return onLoadingChange((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 3 :
            return onEmptyChange((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onErrorChange(androidx.lifecycle.MutableLiveData<com.galvevo.food.core.datamodel.dto.ErrorResponseDTO> Errorout, int fieldId) {
    // Only field id 0 marks the error bit 0x1 and returns true, which lets the base class schedule
    // a rebind; other field ids are ignored.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onRatingChange(androidx.lifecycle.MutableLiveData<com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO> Ratingout, int fieldId) {
    // Same rule for the reviews bit 0x2.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onLoadingChange(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Loadingout, int fieldId) {
    // Same rule for the loading bit 0x4.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onEmptyChange(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Emptyout, int fieldId) {
    // Same rule for the empty bit 0x8.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is accepted, and a non-null value must be a
        // RestaurantLandingViewModel or the cast throws; any other id returns false.
        if (8 == variableId) {
            setViewModel((RestaurantLandingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
  }

  @Override
  public void setViewModel(@Nullable RestaurantLandingViewModel ViewModel) {
    // Bit 0x10 is part of every first-level mask, so setting a new view model makes
    // executeBindings re-read every LiveData from it.
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags under the lock lets changes that arrive during execution
      // set fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RestaurantLandingViewModel viewModel = mViewModel;
    ErrorResponseDTO viewModelErrorValue = null;
    boolean viewModelHasError = false;
    int errorVisibility = 0;
    LiveData<RestaurantReviewsDTO> viewModelReviews = null;
    RestaurantReviewsDTO viewModelReviewsValue = null;
    boolean viewModelHasReviews = false;
    int loadingVisibility = 0;
    boolean viewModelEmpty = false;
    int emptyVisibility = 0;

    if ((dirtyFlags & 0x3fL) != 0) {
        if ((dirtyFlags & 0x31L) != 0) {
            LiveData<ErrorResponseDTO> viewModelError = null;
            if (viewModel != null) {
                viewModelError = viewModel.getReviewsErrorLiveData();
            }
            // Registering even a null LiveData drops any observer left on the previous model's
            // LiveData.
            updateLiveDataRegistration(0, viewModelError);

            if (viewModelError != null) {
                viewModelErrorValue = viewModelError.getValue();
            }
            viewModelHasError = viewModelErrorValue != null;
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModelHasError) {
                        // With an error, bits 0x80000 and 0x8000 are added so the message and
                        // title are fetched further down; without one, 0x44100 sets none of the
                        // bits those reads test, and the texts become empty instead.
                        dirtyFlags |= 0x88200L;
                }
                else {
                        dirtyFlags |= 0x44100L;
                }
            }
            // A null error value hides the error layout with GONE rather than INVISIBLE, so it
            // takes no space.
            errorVisibility = viewModelHasError ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            if (viewModel != null) {
                viewModelReviews = viewModel.getReviewsLiveData();
            }
            updateLiveDataRegistration(1, viewModelReviews);

            if (viewModelReviews != null) {
                viewModelReviewsValue = viewModelReviews.getValue();
            }
            // Presence is judged only by a non-null reviews value; a DTO with a count of 0 still
            // counts as having reviews.
            viewModelHasReviews = viewModelReviewsValue != null;
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModelHasReviews) {
                        // With reviews, 0x20000, 0x2000 and 0x800 request the count text, the
                        // driver rating and the food-quality rating below; without reviews,
                        // 0x11400 requests none of them.
                        dirtyFlags |= 0x22800L;
                }
                else {
                        dirtyFlags |= 0x11400L;
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            LiveData<Boolean> viewModelLoading = null;
            if (viewModel != null) {
                viewModelLoading = viewModel.getReviewsLoadingLiveData();
            }
            updateLiveDataRegistration(2, viewModelLoading);

            // safeUnbox turns a null Boolean, or a missing LiveData, into false, so the indicator
            // stays hidden until loading is explicitly true.
            boolean viewModelLoadingValue = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModelLoadingValue) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            loadingVisibility = viewModelLoadingValue ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            LiveData<Boolean> viewModelEmptyData = null;
            if (viewModel != null) {
                viewModelEmptyData = viewModel.getReviewsEmptyLiveData();
            }
            updateLiveDataRegistration(3, viewModelEmptyData);

            // The same null-to-false rule applies to the empty flag.
            viewModelEmpty = ViewDataBinding.safeUnbox(viewModelEmptyData != null ? viewModelEmptyData.getValue() : null);
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModelEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3aL) != 0) {
                if (viewModelEmpty) {
                        // When empty is false, 0x100000 is added, which makes the reviews block
                        // below run so that a missing reviews value can hide the list.
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // The section is shown only when empty is true: with the 0x38 bits dirty and empty
            // false it gets GONE, and empty true gives VISIBLE. When 0x38 is clear the value goes
            // unused, because the view is only updated under that mask.
            emptyVisibility = ((dirtyFlags & 0x38L) != 0 && !viewModelEmpty) ? View.GONE : View.VISIBLE;
        }
    }

    float driverRating = 0;
    float foodQualityRating = 0;
    String ratingCountText = null;
    boolean viewModelReviewsMissing = false;
    // Reviews are fetched again here because this block can also run from the 0x100000 bit when
    // only the empty flag changed; in that case the reviews branch above did not run and
    // viewModelReviews is still null.
    if ((dirtyFlags & 0x122800L) != 0) {
        if (viewModel != null) {
            viewModelReviews = viewModel.getReviewsLiveData();
        }
        updateLiveDataRegistration(1, viewModelReviews);

        RestaurantReviewsDTO reviews = viewModelReviews != null ? viewModelReviews.getValue() : viewModelReviewsValue;
        if ((dirtyFlags & 0x2800L) != 0) {
            RestaurantReviewsDTO.AverageRating average = null;
            if (reviews != null) {
                average = reviews.average;
            }
            // A reviews DTO without an average leaves both ratings at 0, which later shows as 0.0.
            if ((dirtyFlags & 0x2000L) != 0 && average != null) {
                driverRating = average.driverRating;
            }
            if ((dirtyFlags & 0x800L) != 0 && average != null) {
                foodQualityRating = average.foodQualityRating;
            }
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            // The count is shown as a bare number, for example 12 becomes "12"; the "0 ratings"
            // wording is used only when there are no reviews.
            ratingCountText = String.valueOf(reviews != null ? reviews.count : 0);
        }
        // Missing is true only when empty was false in this pass and the reviews value is null.
        viewModelReviewsMissing = (dirtyFlags & 0x100000L) != 0 && reviews == null;
    }

    String viewModelErrorMessage = null;
    String viewModelErrorTitle = null;
    if ((dirtyFlags & 0x88000L) != 0) {
        ErrorResponseDTO.ErrorDTO viewModelErrorValueError = null;
        if (viewModelErrorValue != null) {
            viewModelErrorValueError = viewModelErrorValue.error;
        }
        // Message and title are read only for the bits set when an error exists, and they stay
        // null if the error DTO has no inner error.
        if ((dirtyFlags & 0x80000L) != 0 && viewModelErrorValueError != null) {
            viewModelErrorMessage = viewModelErrorValueError.getFriendlyMessage();
        }
        if ((dirtyFlags & 0x8000L) != 0 && viewModelErrorValueError != null) {
            viewModelErrorTitle = viewModelErrorValueError.getTitle();
        }
    }

    float shownDriverRating = 0;
    String foodQualityText = null;
    String driverText = null;
    if ((dirtyFlags & 0x32L) != 0) {
        // Without reviews, both ratings become 0 and the count text becomes "0 ratings", whatever
        // earlier reads produced.
        if (!viewModelHasReviews) {
            foodQualityRating = 0;
        }
        if (viewModelHasReviews) {
            shownDriverRating = driverRating;
        }
        if (!viewModelHasReviews) {
            ratingCountText = "0 ratings";
        }
        // String.format uses the default locale and rounds to one decimal, so 4.25 gives "4.3",
        // and the decimal separator may be a comma in some locales.
        foodQualityText = String.format("%.1f", foodQualityRating);
        driverText = String.format("%.1f", shownDriverRating);
    }
    else {
        ratingCountText = null;
        foodQualityRating = 0;
        shownDriverRating = 0;
    }

    String errorTitleText = null;
    String errorMessageText = null;
    if ((dirtyFlags & 0x31L) != 0) {
        // Without an error, both texts are set to empty strings, which clears any earlier message.
        errorTitleText = viewModelHasError ? viewModelErrorTitle : "";
        errorMessageText = viewModelHasError ? viewModelErrorMessage : "";
    }

    int scrollVisibility = 0;
    if ((dirtyFlags & 0x3aL) != 0) {
        // the list is hidden when the reviews are empty or not loaded
        if (viewModelEmpty) {
            viewModelReviewsMissing = true;
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            if (viewModelReviewsMissing) {
                    dirtyFlags |= 0x2000000L;
            }
            else {
                    dirtyFlags |= 0x1000000L;
            }
        }
        // For example, empty false with a null reviews value gives GONE, while empty false with
        // reviews present gives VISIBLE.
        scrollVisibility = viewModelReviewsMissing ? View.GONE : View.VISIBLE;
    }

    // Each view is written only when one of its source bits is dirty, so a change to loading alone
    // touches just the progress indicator.
    if ((dirtyFlags & 0x32L) != 0) {
        TextViewBindingAdapter.setText(this.titleView, driverText);
        TextViewBindingAdapter.setText(this.subtitleView, foodQualityText);
        RatingBarBindingAdapter.setRating(this.firstRatingBar, shownDriverRating);
        RatingBarBindingAdapter.setRating(this.secondRatingBar, foodQualityRating);
        TextViewBindingAdapter.setText(this.secondLabel, ratingCountText);
    }
    if ((dirtyFlags & 0x3aL) != 0) {
        this.scrollView.setVisibility(scrollVisibility);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        this.reviewsSection.setVisibility(emptyVisibility);
    }
    if ((dirtyFlags & 0x34L) != 0) {
        this.progressIndicator.setVisibility(loadingVisibility);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        this.errorLayout.setVisibility(errorVisibility);
        TextViewBindingAdapter.setText(this.errorTitle, errorTitleText);
        TextViewBindingAdapter.setText(this.firstLabel, errorMessageText);
    }
  }
  // dirty flag: bits 0-3 track the error, reviews, loading and empty live data, bit 4 the view model
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

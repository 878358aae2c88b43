/*
 * Binds a layout made of a FrameLayout root plus 28 child views located by their ids. The static
 * table maps each id to a slot from 1 to 28. mapBindings fills a 29-element array with the root at
 * slot 0, and the private constructor casts every slot to its field's type. No variables or
 * expressions exist, so after construction invalidates, executeBindings only clears the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_help_query.xml, the class DataBinderMapperImpl creates for that layout. The layout
 * declares no variables, so the binding only finds its views.
 */
public class DetailScreenBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included binding layouts; the toolbar is reached as a plain view through
        // the id table instead.
        sIncludes = null;
        // Each entry pairs a view id with the array slot mapBindings stores that view in. The slot
        // numbers must stay in step with the bindings[] indices in the constructor.
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 is reserved for the root view.
        sViewsWithIds.put(com.galvevo.food.R.id.addImagePlaceholder, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.articleHeading, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.articleTitle, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.clearImageButton, 4);
        sViewsWithIds.put(com.galvevo.food.R.id.contactButton, 5);
        sViewsWithIds.put(com.galvevo.food.R.id.descriptionInput, 6);
        sViewsWithIds.put(com.galvevo.food.R.id.downvoteButton, 7);
        sViewsWithIds.put(com.galvevo.food.R.id.emailError, 8);
        sViewsWithIds.put(com.galvevo.food.R.id.emailInput, 9);
        sViewsWithIds.put(com.galvevo.food.R.id.feedbackThanks, 10);
        sViewsWithIds.put(com.galvevo.food.R.id.formSection, 11);
        sViewsWithIds.put(com.galvevo.food.R.id.helpfulPrompt, 12);
        sViewsWithIds.put(com.galvevo.food.R.id.imagePreview, 13);
        sViewsWithIds.put(com.galvevo.food.R.id.imagePreviewContainer, 14);
        sViewsWithIds.put(com.galvevo.food.R.id.messageBanner, 15);
        sViewsWithIds.put(com.galvevo.food.R.id.nameError, 16);
        sViewsWithIds.put(com.galvevo.food.R.id.nameInput, 17);
        sViewsWithIds.put(com.galvevo.food.R.id.orderNumberText, 18);
        sViewsWithIds.put(com.galvevo.food.R.id.removeImageButton, 19);
        sViewsWithIds.put(com.galvevo.food.R.id.scrollView, 20);
        sViewsWithIds.put(com.galvevo.food.R.id.signInPrompt, 21);
        sViewsWithIds.put(com.galvevo.food.R.id.submitButton, 22);
        sViewsWithIds.put(com.galvevo.food.R.id.submitProgress, 23);
        sViewsWithIds.put(com.galvevo.food.R.id.supportTitle, 24);
        sViewsWithIds.put(com.galvevo.food.R.id.upvoteButton, 25);
        sViewsWithIds.put(com.galvevo.food.R.id.webView, 26);
        sViewsWithIds.put(com.galvevo.food.R.id.webViewProgress, 27);
        // The toolbar takes the last slot, 28, so the array needs 29 entries.
        sViewsWithIds.put(com.galvevo.food.R.id.toolbar, 28);
    }

    /**
     * Filled from slot 0, the root of the layout.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Each public field below is assigned once in the private constructor, from the slot its id
     * maps to.
     */
    @NonNull
    public final android.widget.LinearLayout addImagePlaceholder;

    @NonNull
    public final android.widget.TextView articleHeading;

    @NonNull
    public final android.widget.TextView articleTitle;

    @NonNull
    public final android.widget.ImageView clearImageButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton contactButton;

    @NonNull
    public final android.widget.EditText descriptionInput;

    @NonNull
    public final android.widget.ImageView downvoteButton;

    /**
     * emailError, messageBanner and nameError share a custom label view type from the app's
     * presentation package.
     */
    @NonNull
    public final com.galvevo.food.presentation.customViews.MRDMessageIconLabel emailError;

    @NonNull
    public final android.widget.EditText emailInput;

    @NonNull
    public final android.widget.TextView feedbackThanks;

    @NonNull
    public final android.widget.LinearLayout formSection;

    @NonNull
    public final android.widget.LinearLayout helpfulPrompt;

    @NonNull
    public final android.widget.ImageView imagePreview;

    @NonNull
    public final android.widget.FrameLayout imagePreviewContainer;

    @NonNull
    public final com.galvevo.food.presentation.customViews.MRDMessageIconLabel messageBanner;

    @NonNull
    public final com.galvevo.food.presentation.customViews.MRDMessageIconLabel nameError;

    @NonNull
    public final android.widget.EditText nameInput;

    @NonNull
    public final android.widget.TextView orderNumberText;

    @NonNull
    public final android.widget.ImageView removeImageButton;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @NonNull
    public final android.widget.LinearLayout signInPrompt;

    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;

    @NonNull
    public final android.widget.ProgressBar submitProgress;

    @NonNull
    public final android.widget.TextView supportTitle;

    @NonNull
    public final android.widget.ImageView upvoteButton;

    @NonNull
    public final android.webkit.WebView webView;

    @NonNull
    public final android.widget.ProgressBar webViewProgress;

    /**
     * Declared as a plain View, so any toolbar-specific method needs a cast.
     */
    @NonNull
    public final android.view.View toolbar;

    private long mDirtyFlags = -1L;

    public DetailScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the root slot plus the 28 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private DetailScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, because nothing in the layout is observed.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Only the root's tag is cleared, because the id-mapped children are located by id, not by
        // tag.
        this.mboundView0.setTag(null);
        // Each cast expects the view under that id to have this type; a mismatch throws
        // ClassCastException when the binding is built.
        this.addImagePlaceholder = (android.widget.LinearLayout) bindings[1];
        this.articleHeading = (android.widget.TextView) bindings[2];
        this.articleTitle = (android.widget.TextView) bindings[3];
        this.clearImageButton = (android.widget.ImageView) bindings[4];
        this.contactButton = (com.google.android.material.button.MaterialButton) bindings[5];
        this.descriptionInput = (android.widget.EditText) bindings[6];
        this.downvoteButton = (android.widget.ImageView) bindings[7];
        this.emailError = (com.galvevo.food.presentation.customViews.MRDMessageIconLabel) bindings[8];
        this.emailInput = (android.widget.EditText) bindings[9];
        this.feedbackThanks = (android.widget.TextView) bindings[10];
        this.formSection = (android.widget.LinearLayout) bindings[11];
        this.helpfulPrompt = (android.widget.LinearLayout) bindings[12];
        this.imagePreview = (android.widget.ImageView) bindings[13];
        this.imagePreviewContainer = (android.widget.FrameLayout) bindings[14];
        this.messageBanner = (com.galvevo.food.presentation.customViews.MRDMessageIconLabel) bindings[15];
        this.nameError = (com.galvevo.food.presentation.customViews.MRDMessageIconLabel) bindings[16];
        this.nameInput = (android.widget.EditText) bindings[17];
        this.orderNumberText = (android.widget.TextView) bindings[18];
        this.removeImageButton = (android.widget.ImageView) bindings[19];
        // Slot 20 matches the put(scrollView, 20) entry above. Changing one without the other
        // binds the wrong view or fails the cast.
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[20];
        this.signInPrompt = (android.widget.LinearLayout) bindings[21];
        this.submitButton = (com.google.android.material.button.MaterialButton) bindings[22];
        this.submitProgress = (android.widget.ProgressBar) bindings[23];
        this.supportTitle = (android.widget.TextView) bindings[24];
        this.upvoteButton = (android.widget.ImageView) bindings[25];
        this.webView = (android.webkit.WebView) bindings[26];
        this.webViewProgress = (android.widget.ProgressBar) bindings[27];
        // The toolbar slot, 28, is the highest, and its cast to View cannot fail.
        this.toolbar = (android.view.View) bindings[28];
        // Stores this binding on the root so the runtime can return it for that view.
        setRootTag(root);
        // Queues the single rebind; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: right after construction the flag is 0x1, so this returns true until
            // executeBindings sets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written here; clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding for the help query layout. Its constructor looks up each view by id under the
 * root, wraps the included toolbar in its own view binding, and stores the binding on the root.
 * The layout declares no variables and no observed fields, so the rebind hooks below either return
 * false or do nothing.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of activity_help_query.xml, the class the data-binding compiler would make for it: no
 * variables, its views, and the view binding of the included help toolbar.
 */
public class ActivityHelpQueryBindingImpl extends ActivityHelpQueryBinding {

    public ActivityHelpQueryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0 local fields because nothing is observed. findViewById searches root and its
        // descendants, and the arguments must follow the superclass's parameter order exactly.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.addImagePlaceholder), root.findViewById(R.id.articleHeading),
                root.findViewById(R.id.articleTitle), root.findViewById(R.id.clearImageButton),
                root.findViewById(R.id.contactButton), root.findViewById(R.id.descriptionInput),
                root.findViewById(R.id.downvoteButton), root.findViewById(R.id.emailError),
                root.findViewById(R.id.emailInput), root.findViewById(R.id.feedbackThanks),
                root.findViewById(R.id.formSection), root.findViewById(R.id.helpfulPrompt),
                root.findViewById(R.id.imagePreview), root.findViewById(R.id.imagePreviewContainer),
                root.findViewById(R.id.messageBanner), root.findViewById(R.id.nameError),
                root.findViewById(R.id.nameInput), root.findViewById(R.id.orderNumberText),
                root.findViewById(R.id.removeImageButton), root.findViewById(R.id.scrollView),
                root.findViewById(R.id.signInPrompt), root.findViewById(R.id.submitButton),
                root.findViewById(R.id.submitProgress), root.findViewById(R.id.supportTitle),
                ToolbarHelpBinding.bind(root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.upvoteButton), root.findViewById(R.id.webView),
                root.findViewById(R.id.webViewProgress));
        // Stores this binding in the root's tag so it can be found again from the view, for
        // example through DataBindingUtil.getBinding.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        // Schedules a rebind pass; because executeBindings is empty, that pass changes no views.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever marked dirty, so this check is always false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that variableId is not a variable of this layout,
        // whatever id is passed.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

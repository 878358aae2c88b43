/*
 * Abstract base for a form binding that exposes its buttons, text input, layouts and text views as
 * final fields and keeps a LoginViewModel for subclasses. A subclass maps the views, passes them
 * to the constructor in its parameter order, and implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.login.LoginViewModel;

public abstract class SearchFormBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final MaterialButton cancelButton;
    @NonNull
    public final TextInputEditText searchInput;
    @NonNull
    public final TextInputLayout searchLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView footerText;
    /**
     * Null until a subclass assigns it; the base class never reads it.
     */
    protected LoginViewModel viewModel;

    /**
     * Each view is stored as given. Several parameters share a type, so swapped arguments would
     * compile but bind the wrong view.
     */
    protected SearchFormBinding(@Nullable Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton backButton, MaterialButton saveButton, MaterialButton cancelButton, TextInputEditText searchInput, TextInputLayout searchLayout, ConstraintLayout contentLayout, ScrollView scrollView, TextView titleText, TextView subtitleText, TextView hintText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    /**
     * Subclasses implement this; the base class does not store the argument itself.
     */
    public abstract void setViewModel(@Nullable LoginViewModel viewModel);
}

/*
 * Holds seven views of the search_bar3 layout as public final fields filled by a subclass
 * constructor, and inflates that layout through the data binding library with either the default
 * or a caller-supplied component. SearchBarBindingImpl is the subclass that takes searchBarRoot
 * from slot 0 and the rest from views found by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBarBinding3 extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout searchBarRoot;
    @NonNull
    public final com.google.android.material.button.MaterialButton searchBtnSearch;
    @NonNull
    public final android.widget.EditText searchEditText;
    @NonNull
    public final android.widget.TextView tvSegmentMode;
    @NonNull
    public final android.widget.EditText inputText;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;
    /**
     * Parameter order differs from slot order: SearchBarBindingImpl passes slot 3 second and slot
     * 1 third, matching searchBtnSearch and searchEditText.
     */
    protected SearchBarBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout searchBarRoot, com.google.android.material.button.MaterialButton searchBtnSearch,
            android.widget.EditText searchEditText, android.widget.TextView tvSegmentMode,
            android.widget.EditText inputText, android.widget.TextView messageText,
            com.google.android.material.button.MaterialButton submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBarRoot = searchBarRoot;
        this.searchBtnSearch = searchBtnSearch;
        this.searchEditText = searchEditText;
        this.tvSegmentMode = tvSegmentMode;
        this.inputText = inputText;
        this.messageText = messageText;
        this.submitButton = submitButton;
    }
    @NonNull
    public static SearchBarBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so both overloads inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchBarBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the bar is added to root.
        return ViewDataBinding.<SearchBarBinding3>inflateInternal(inflater, app.R.layout.search_bar3, root, attachToRoot, component);
    }
}

/*
 * Holds typed references to a header view, progress bar, WebView and an included ButtonRowBinding
 * for the toolbar, and declares no inflate helpers; WebContentBindingImpl fills these fields.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebContentBinding extends ViewDataBinding {
    @NonNull
    public final View header;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ButtonRowBinding toolbarBack;

    @NonNull
    public final WebView webView;

    /**
     * toolbarBack is a nested binding, not a view, so the toolbar's own views are reached through
     * it.
     */
    protected WebContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View header, ProgressBar progressBar, ButtonRowBinding toolbarBack, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.progressBar = progressBar;
        this.toolbarBack = toolbarBack;
        this.webView = webView;
    }
}

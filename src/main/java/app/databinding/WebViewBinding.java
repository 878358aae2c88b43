/*
 * Abstract holder for a web screen's overlay view, WebView, progress bar and included back-toolbar
 * binding, exposed as public final fields set once by the subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
    public final View overlay;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final ToolbarBackBinding toolbarBack;

    /**
     * The toolbar binding comes third and the progress bar last in this parameter order.
     */
    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, View overlay2, WebView webView2, ToolbarBackBinding toolbarBack2, ProgressBar progressBar2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlay = overlay2;
        this.webView = webView2;
        this.toolbarBack = toolbarBack2;
        this.progressBar = progressBar2;
    }
}

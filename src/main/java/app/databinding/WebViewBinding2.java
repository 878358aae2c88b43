/*
 * Abstract holder for a screen's views: a progress indicator, a view pager, a web view and the
 * binding of an included toolbar layout. All of them are set once in the constructor and exposed
 * as final fields.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class WebViewBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearProgressIndicator progressIndicator;
    @NonNull
    public final ToolbarBackBinding contentBinding;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final WebView webView;

    /**
     * The int goes to ViewDataBinding as the observed-field count. The arguments are stored in
     * parameter order.
     */
    protected WebViewBinding2(Object obj, View view, int i, LinearProgressIndicator progressIndicator, ToolbarBackBinding toolbarBackBinding, ViewPager2 viewPager2, WebView webView2) {
        super(obj, view, i);
        this.progressIndicator = progressIndicator;
        this.contentBinding = toolbarBackBinding;
        this.viewPager = viewPager2;
        this.webView = webView2;
    }
}

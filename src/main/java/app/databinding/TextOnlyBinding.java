/*
 * Abstract binding that exposes a single TextView through a public final field, which the
 * protected constructor stores after setting up ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextOnlyBinding extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    protected TextOnlyBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

}

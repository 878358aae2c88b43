/*
 * Holds typed references to five views of a layout: a button, a frame, an animation view, a
 * progress bar and a message text. The class is abstract; LottieLoaderBindingImpl finds these
 * views and passes them to the constructor, which stores each one in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public abstract class AnimatedActionBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final LottieAnimationView animation;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView messageText;

    /**
     * The last five arguments must arrive in the declared order; the subclass casts each one from
     * a slot of its bindings array before passing it here.
     */
    protected AnimatedActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    MaterialButton button, FrameLayout frame, LottieAnimationView animation,
                                    ProgressBar progressBar, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.frame = frame;
        this.animation = animation;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }
}

/*
 * Binding for the splash layout: it holds the layout's footer, main body, main header, Lottie
 * animation and splash screen views, plus the view model that the layout's expressions read. Each
 * inflate overload ends in inflateInternal with R.layout.splash, and bind casts the result of
 * binding an existing view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The view model is stored untyped as Object, so callers
 * cast it when they read it.
 */
package rc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the splash layout, plus the view model that its expressions read.
 */
public abstract class SplashBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View footer;

  @NonNull
  public final android.view.View mainBody;

  @NonNull
  public final android.view.View mainHeader;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView splashAnimation;

  @NonNull
  public final android.view.View splashScreen;

  @Bindable
  protected java.lang.Object mViewModel;

  /**
   * The five views are assigned once here and are final. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View footer, android.view.View mainBody, android.view.View mainHeader, com.airbnb.lottie.LottieAnimationView splashAnimation, android.view.View splashScreen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.mainBody = mainBody;
    this.mainHeader = mainHeader;
    this.splashAnimation = splashAnimation;
    this.splashScreen = splashScreen;
  }

  /**
   * The concrete binding implements this and writes mViewModel.
   */
  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.splash ties the inflated layout to this binding type.
    return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.splash, root, attachToRoot, component);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attachToRoot false, the view comes back with no parent and no layout
    // params from a parent.
    return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.splash, null, false, component);
  }

  public static SplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.splash.
    return (SplashBinding)bind(component, view, R.layout.splash);
  }
}

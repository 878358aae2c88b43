package app.di8;

import android.content.Context;
import dagger.hilt.android.EntryPointAccessors;

/**
 * Looks up an entry-point interface (such as AppServices) on the application's component, the
 * singleton component that AppComponentFactory builds; every caller shares that one graph.
 */
public final class ServiceLocator {
  private ServiceLocator() {
  }

  public static <T> T get(Context context, Class<T> entryPoint) {
    return EntryPointAccessors.fromApplication(context, entryPoint);
  }

  public static <T> T getService(Context context, Class<T> entryPoint) {
    return get(context, entryPoint);
  }

  public static <T> T resolve(Context context, Class<T> entryPoint) {
    return get(context, entryPoint);
  }
}

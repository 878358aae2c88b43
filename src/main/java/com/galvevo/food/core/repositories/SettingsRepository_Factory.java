/*
 * Dagger factory for SettingsRepository with no dependencies; all create calls share one factory,
 * and get builds a new repository each time.
 */
package com.galvevo.food.core.repositories;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  @Override
  public SettingsRepository get() {
    return newInstance();
  }

  public static SettingsRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SettingsRepository newInstance() {
    return new SettingsRepository();
  }

  private static final class InstanceHolder {
    /**
     * Created once, when create first touches the holder.
     */
    static final SettingsRepository_Factory INSTANCE = new SettingsRepository_Factory();
  }
}

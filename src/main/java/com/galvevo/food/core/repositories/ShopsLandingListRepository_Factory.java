/*
 * Dagger factory for ShopsLandingListRepository with no dependencies; one shared factory builds a
 * fresh repository on every get.
 */
package com.galvevo.food.core.repositories;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShopsLandingListRepository_Factory implements Factory<ShopsLandingListRepository> {
  @Override
  public ShopsLandingListRepository get() {
    return newInstance();
  }

  public static ShopsLandingListRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShopsLandingListRepository newInstance() {
    return new ShopsLandingListRepository();
  }

  private static final class InstanceHolder {
    static final ShopsLandingListRepository_Factory INSTANCE = new ShopsLandingListRepository_Factory();
  }
}

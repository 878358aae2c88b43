/*
 * Dagger factory for RestaurantLandingRepository with no dependencies; create always returns the
 * one shared factory held by InstanceHolder.
 */
package com.galvevo.food.core.repositories;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestaurantLandingRepository_Factory implements Factory<RestaurantLandingRepository> {
  @Override
  public RestaurantLandingRepository get() {
    return newInstance();
  }

  public static RestaurantLandingRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  // Every call returns a new repository, and nothing here caches it.
  public static RestaurantLandingRepository newInstance() {
    return new RestaurantLandingRepository();
  }

  private static final class InstanceHolder {
    static final RestaurantLandingRepository_Factory INSTANCE = new RestaurantLandingRepository_Factory();
  }
}

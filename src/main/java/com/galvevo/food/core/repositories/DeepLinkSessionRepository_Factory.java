/*
 * Dagger factory for DeepLinkSessionRepository, which has no dependencies: create hands out one
 * shared factory, and each get builds a fresh repository.
 */
package com.galvevo.food.core.repositories;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeepLinkSessionRepository_Factory implements Factory<DeepLinkSessionRepository> {
  @Override
  public DeepLinkSessionRepository get() {
    return newInstance();
  }

  public static DeepLinkSessionRepository_Factory create() {
    // Always the same instance, since the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkSessionRepository newInstance() {
    return new DeepLinkSessionRepository();
  }

  // The holder class is initialised on first use, which gives a lazy, thread-safe singleton.
  private static final class InstanceHolder {
    static final DeepLinkSessionRepository_Factory INSTANCE = new DeepLinkSessionRepository_Factory();
  }
}

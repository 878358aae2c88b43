/*
 * Dagger factory for GroceryBannerResolver, built from a session address factory and an IO
 * coroutine dispatcher; each get pulls fresh values from both stored factories and hands them to
 * newInstance.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import address.domain.SessionAddressFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GroceryBannerResolver_Factory implements Factory<GroceryBannerResolver> {
  private final Factory<SessionAddressFactory> getAddressSessionUseCaseProvider;

  // Supplies a single CoroutineDispatcher rather than the CoroutineDispatchers bundle that the
  // aisle and PDP resolvers take.
  private final Factory<CoroutineDispatcher> ioDispatcherProvider;

  private GroceryBannerResolver_Factory(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<CoroutineDispatcher> ioDispatcherProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public GroceryBannerResolver get() {
    // Nothing is cached, so every call yields a new resolver.
    return newInstance(getAddressSessionUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  public static GroceryBannerResolver_Factory create(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<CoroutineDispatcher> ioDispatcherProvider) {
    // The only way to obtain this factory, since the constructor is private.
    return new GroceryBannerResolver_Factory(getAddressSessionUseCaseProvider, ioDispatcherProvider);
  }

  public static GroceryBannerResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
      CoroutineDispatcher ioDispatcher) {
    return new GroceryBannerResolver(getAddressSessionUseCase, ioDispatcher);
  }
}

/*
 * Dagger factory that builds GroceryPDPResolver from three dependency factories: session address,
 * grocery product detail use case and coroutine dispatchers. create only stores the factories.
 * Each get invokes all three at that moment and forwards the values to newInstance, so every
 * resolver gets dependencies as fresh or as shared as their own factories decide.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.domain.model.CoroutineDispatchers;

import address.domain.SessionAddressFactory;

import exposure.usecase.GroceryProductDetailUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GroceryPDPResolver_Factory implements Factory<GroceryPDPResolver> {
  private final Factory<SessionAddressFactory> getAddressSessionUseCaseProvider;

  private final Factory<GroceryProductDetailUseCase> getGroceryProductDetailUseCaseProvider;

  private final Factory<CoroutineDispatchers> coroutineDispatchersProvider;

  // Private; reached only through create.
  private GroceryPDPResolver_Factory(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<GroceryProductDetailUseCase> getGroceryProductDetailUseCaseProvider,
      Factory<CoroutineDispatchers> coroutineDispatchersProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.getGroceryProductDetailUseCaseProvider = getGroceryProductDetailUseCaseProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public GroceryPDPResolver get() {
    // The arguments are evaluated left to right in constructor order, once per call; nothing is
    // cached, so two calls give two resolvers.
    return newInstance(getAddressSessionUseCaseProvider.get(), getGroceryProductDetailUseCaseProvider.get(), coroutineDispatchersProvider.get());
  }

  public static GroceryPDPResolver_Factory create(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<GroceryProductDetailUseCase> getGroceryProductDetailUseCaseProvider,
      Factory<CoroutineDispatchers> coroutineDispatchersProvider) {
    return new GroceryPDPResolver_Factory(getAddressSessionUseCaseProvider, getGroceryProductDetailUseCaseProvider, coroutineDispatchersProvider);
  }

  // Builds the resolver directly from ready instances and skips the stored factories.
  public static GroceryPDPResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
      GroceryProductDetailUseCase getGroceryProductDetailUseCase, CoroutineDispatchers coroutineDispatchers) {
    return new GroceryPDPResolver(getAddressSessionUseCase, getGroceryProductDetailUseCase, coroutineDispatchers);
  }
}

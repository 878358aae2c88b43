/*
 * Dagger factory that builds GroceryAisleDeepLinkResolver from three dependency factories: a
 * session address factory, an aisle details use case and coroutine dispatchers. create stores the
 * factories. Each get asks every one of them for a value at that moment and passes the results to
 * newInstance, so neither the resolver nor its dependencies are cached here.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.domain.model.CoroutineDispatchers;

import address.domain.SessionAddressFactory;

import exposure.usecase.GroceryAisleDetailsUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GroceryAisleDeepLinkResolver_Factory implements Factory<GroceryAisleDeepLinkResolver> {
  private final Factory<SessionAddressFactory> getAddressSessionUseCaseProvider;

  private final Factory<GroceryAisleDetailsUseCase> getGroceryAisleDetailsUseCaseProvider;

  private final Factory<CoroutineDispatchers> coroutineDispatchersProvider;

  // Private; create is the only way to build one.
  private GroceryAisleDeepLinkResolver_Factory(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<GroceryAisleDetailsUseCase> getGroceryAisleDetailsUseCaseProvider,
      Factory<CoroutineDispatchers> coroutineDispatchersProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.getGroceryAisleDetailsUseCaseProvider = getGroceryAisleDetailsUseCaseProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public GroceryAisleDeepLinkResolver get() {
    // Dependencies are fetched in constructor order, once per get, so two calls produce two
    // resolvers whose dependencies were obtained separately.
    return newInstance(getAddressSessionUseCaseProvider.get(), getGroceryAisleDetailsUseCaseProvider.get(), coroutineDispatchersProvider.get());
  }

  public static GroceryAisleDeepLinkResolver_Factory create(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<GroceryAisleDetailsUseCase> getGroceryAisleDetailsUseCaseProvider,
      Factory<CoroutineDispatchers> coroutineDispatchersProvider) {
    return new GroceryAisleDeepLinkResolver_Factory(getAddressSessionUseCaseProvider, getGroceryAisleDetailsUseCaseProvider, coroutineDispatchersProvider);
  }

  // Builds the resolver from ready instances without going through the stored factories.
  public static GroceryAisleDeepLinkResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
      GroceryAisleDetailsUseCase getGroceryAisleDetailsUseCase, CoroutineDispatchers coroutineDispatchers) {
    return new GroceryAisleDeepLinkResolver(getAddressSessionUseCase, getGroceryAisleDetailsUseCase, coroutineDispatchers);
  }
}

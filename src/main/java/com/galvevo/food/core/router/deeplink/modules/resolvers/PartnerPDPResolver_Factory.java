/*
 * Dagger factory for PartnerPDPResolver, built from four dependency factories: session address,
 * ProductPreferredSectionUseCase, the signed-in check and ShopsLandingListRepository. create keeps
 * the factories without invoking them. Each get draws one value from every factory and passes them
 * to newInstance, so each call yields a separate resolver.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.ProductPreferredSectionUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PartnerPDPResolver_Factory implements Factory<PartnerPDPResolver> {
  private final Factory<SessionAddressFactory> getAddressSessionUseCaseProvider;

  // The one dependency that differs from the Dorrirex variant: a ProductPreferredSectionUseCase.
  private final Factory<ProductPreferredSectionUseCase> getPreferredProductDetailsUseCaseProvider;

  private final Factory<IsSignedInUseCase> isSignedInUseCaseProvider;

  // If this is ShopsLandingListRepository_Factory's shared instance, each get here receives a new
  // repository.
  private final Factory<ShopsLandingListRepository> shopsLandingListRepositoryProvider;

  // Private; create is the entry point.
  private PartnerPDPResolver_Factory(Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<ProductPreferredSectionUseCase> getPreferredProductDetailsUseCaseProvider,
      Factory<IsSignedInUseCase> isSignedInUseCaseProvider,
      Factory<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.getPreferredProductDetailsUseCaseProvider = getPreferredProductDetailsUseCaseProvider;
    this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
  }

  @Override
  public PartnerPDPResolver get() {
    // Left-to-right evaluation fetches the address, the preferred section use case, the signed-in
    // check and then the repository, once per call.
    return newInstance(getAddressSessionUseCaseProvider.get(), getPreferredProductDetailsUseCaseProvider.get(), isSignedInUseCaseProvider.get(), shopsLandingListRepositoryProvider.get());
  }

  public static PartnerPDPResolver_Factory create(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<ProductPreferredSectionUseCase> getPreferredProductDetailsUseCaseProvider,
      Factory<IsSignedInUseCase> isSignedInUseCaseProvider,
      Factory<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    return new PartnerPDPResolver_Factory(getAddressSessionUseCaseProvider, getPreferredProductDetailsUseCaseProvider, isSignedInUseCaseProvider, shopsLandingListRepositoryProvider);
  }

  // Builds directly from ready instances, skipping the stored factories.
  public static PartnerPDPResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
      ProductPreferredSectionUseCase getPreferredProductDetailsUseCase, IsSignedInUseCase isSignedInUseCase,
      ShopsLandingListRepository shopsLandingListRepository) {
    return new PartnerPDPResolver(getAddressSessionUseCase, getPreferredProductDetailsUseCase, isSignedInUseCase, shopsLandingListRepository);
  }
}

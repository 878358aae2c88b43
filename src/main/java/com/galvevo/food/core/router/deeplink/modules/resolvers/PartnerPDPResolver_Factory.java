package com.galvevo.food.core.router.deeplink.modules.resolvers;

import Hj.d;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.ProductPreferredSectionUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PartnerPDPResolver_Factory implements d<PartnerPDPResolver> {
  // All four fields are final and set once by the private constructor.
  private final d<SessionAddressFactory> getAddressSessionUseCaseProvider;

  private final d<ProductPreferredSectionUseCase> getPreferredProductDetailsUseCaseProvider;

  private final d<IsSignedInUseCase> isSignedInUseCaseProvider;

  private final d<ShopsLandingListRepository> shopsLandingListRepositoryProvider;

  // Private, so create() is the only way in; a null argument fails only when get() runs.
  private PartnerPDPResolver_Factory(d<SessionAddressFactory> getAddressSessionUseCaseProvider,
      d<ProductPreferredSectionUseCase> getPreferredProductDetailsUseCaseProvider,
      d<IsSignedInUseCase> isSignedInUseCaseProvider,
      d<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.getPreferredProductDetailsUseCaseProvider = getPreferredProductDetailsUseCaseProvider;
    this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
  }

  @Override
  public PartnerPDPResolver get() {
    // Calls get() on all four fields and returns a new resolver each call; nothing is cached.
    return newInstance(getAddressSessionUseCaseProvider.get(), getPreferredProductDetailsUseCaseProvider.get(), isSignedInUseCaseProvider.get(), shopsLandingListRepositoryProvider.get());
  }

  public static PartnerPDPResolver_Factory create(
      d<SessionAddressFactory> getAddressSessionUseCaseProvider,
      d<ProductPreferredSectionUseCase> getPreferredProductDetailsUseCaseProvider,
      d<IsSignedInUseCase> isSignedInUseCaseProvider,
      d<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    return new PartnerPDPResolver_Factory(getAddressSessionUseCaseProvider, getPreferredProductDetailsUseCaseProvider, isSignedInUseCaseProvider, shopsLandingListRepositoryProvider);
  }

  // Builds from values in hand; the four parameter types differ, so swapped arguments fail to
  // compile.
  public static PartnerPDPResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
      ProductPreferredSectionUseCase getPreferredProductDetailsUseCase, IsSignedInUseCase isSignedInUseCase,
      ShopsLandingListRepository shopsLandingListRepository) {
    return new PartnerPDPResolver(getAddressSessionUseCase, getPreferredProductDetailsUseCase, isSignedInUseCase, shopsLandingListRepository);
  }
}

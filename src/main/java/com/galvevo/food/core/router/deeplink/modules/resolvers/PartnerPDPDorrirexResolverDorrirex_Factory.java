package com.galvevo.food.core.router.deeplink.modules.resolvers;

import Hj.d;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.IdentifierPreferredSectionUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PartnerPDPDorrirexResolverDorrirex_Factory implements d<PartnerPDPDorrirexResolverDorrirex> {
  // All four fields are final and set once by the private constructor.
  private final d<SessionAddressFactory> getAddressSessionUseCaseProvider;

  private final d<IdentifierPreferredSectionUseCase> getPreferredProductDetailsUseCaseForDorrirexProvider;

  private final d<IsSignedInUseCase> isSignedInUseCaseProvider;

  private final d<ShopsLandingListRepository> shopsLandingListRepositoryProvider;

  // Private, so create() is the only way in; arguments are not null-checked, so a null one fails
  // only when get() runs.
  private PartnerPDPDorrirexResolverDorrirex_Factory(
      d<SessionAddressFactory> getAddressSessionUseCaseProvider,
      d<IdentifierPreferredSectionUseCase> getPreferredProductDetailsUseCaseForDorrirexProvider,
      d<IsSignedInUseCase> isSignedInUseCaseProvider,
      d<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.getPreferredProductDetailsUseCaseForDorrirexProvider = getPreferredProductDetailsUseCaseForDorrirexProvider;
    this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
  }

  @Override
  public PartnerPDPDorrirexResolverDorrirex get() {
    // Calls get() on all four fields in constructor order and returns a new resolver each call;
    // nothing is cached.
    return newInstance(getAddressSessionUseCaseProvider.get(), getPreferredProductDetailsUseCaseForDorrirexProvider.get(), isSignedInUseCaseProvider.get(), shopsLandingListRepositoryProvider.get());
  }

  public static PartnerPDPDorrirexResolverDorrirex_Factory create(
      d<SessionAddressFactory> getAddressSessionUseCaseProvider,
      d<IdentifierPreferredSectionUseCase> getPreferredProductDetailsUseCaseForDorrirexProvider,
      d<IsSignedInUseCase> isSignedInUseCaseProvider,
      d<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    return new PartnerPDPDorrirexResolverDorrirex_Factory(getAddressSessionUseCaseProvider, getPreferredProductDetailsUseCaseForDorrirexProvider, isSignedInUseCaseProvider, shopsLandingListRepositoryProvider);
  }

  // Builds from values in hand; the four parameter types differ, so swapped arguments fail to
  // compile.
  public static PartnerPDPDorrirexResolverDorrirex newInstance(
      SessionAddressFactory getAddressSessionUseCase,
      IdentifierPreferredSectionUseCase getPreferredProductDetailsUseCaseForDorrirex, IsSignedInUseCase isSignedInUseCase,
      ShopsLandingListRepository shopsLandingListRepository) {
    return new PartnerPDPDorrirexResolverDorrirex(getAddressSessionUseCase, getPreferredProductDetailsUseCaseForDorrirex, isSignedInUseCase, shopsLandingListRepository);
  }
}

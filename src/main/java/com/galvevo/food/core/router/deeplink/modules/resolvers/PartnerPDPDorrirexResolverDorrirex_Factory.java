/*
 * Dagger factory for PartnerPDPDorrirexResolverDorrirex, built from four dependency factories:
 * session address, IdentifierPreferredSectionUseCase, the signed-in check and
 * ShopsLandingListRepository. create stores them. Each get draws one value from each factory in
 * constructor order and passes them to newInstance. Nothing is cached, so the resolver and its
 * dependencies are only as shared as their own factories make them.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.IdentifierPreferredSectionUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PartnerPDPDorrirexResolverDorrirex_Factory implements Factory<PartnerPDPDorrirexResolverDorrirex> {
  private final Factory<SessionAddressFactory> getAddressSessionUseCaseProvider;

  // Typed as IdentifierPreferredSectionUseCase, where PartnerPDPResolver_Factory takes
  // ProductPreferredSectionUseCase in the same position; the two factories otherwise share the
  // same dependency list.
  private final Factory<IdentifierPreferredSectionUseCase> getPreferredProductDetailsUseCaseForDorrirexProvider;

  private final Factory<IsSignedInUseCase> isSignedInUseCaseProvider;

  private final Factory<ShopsLandingListRepository> shopsLandingListRepositoryProvider;

  // Private; reached only through create.
  private PartnerPDPDorrirexResolverDorrirex_Factory(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<IdentifierPreferredSectionUseCase> getPreferredProductDetailsUseCaseForDorrirexProvider,
      Factory<IsSignedInUseCase> isSignedInUseCaseProvider,
      Factory<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.getPreferredProductDetailsUseCaseForDorrirexProvider = getPreferredProductDetailsUseCaseForDorrirexProvider;
    this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
  }

  @Override
  public PartnerPDPDorrirexResolverDorrirex get() {
    // The four get calls are evaluated left to right, so the address dependency is obtained first
    // and the repository last, anew on each call.
    return newInstance(getAddressSessionUseCaseProvider.get(), getPreferredProductDetailsUseCaseForDorrirexProvider.get(), isSignedInUseCaseProvider.get(), shopsLandingListRepositoryProvider.get());
  }

  public static PartnerPDPDorrirexResolverDorrirex_Factory create(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<IdentifierPreferredSectionUseCase> getPreferredProductDetailsUseCaseForDorrirexProvider,
      Factory<IsSignedInUseCase> isSignedInUseCaseProvider,
      Factory<ShopsLandingListRepository> shopsLandingListRepositoryProvider) {
    return new PartnerPDPDorrirexResolverDorrirex_Factory(getAddressSessionUseCaseProvider, getPreferredProductDetailsUseCaseForDorrirexProvider, isSignedInUseCaseProvider, shopsLandingListRepositoryProvider);
  }

  // Builds the resolver directly from ready instances.
  public static PartnerPDPDorrirexResolverDorrirex newInstance(
      SessionAddressFactory getAddressSessionUseCase,
      IdentifierPreferredSectionUseCase getPreferredProductDetailsUseCaseForDorrirex, IsSignedInUseCase isSignedInUseCase,
      ShopsLandingListRepository shopsLandingListRepository) {
    return new PartnerPDPDorrirexResolverDorrirex(getAddressSessionUseCase, getPreferredProductDetailsUseCaseForDorrirex, isSignedInUseCase, shopsLandingListRepository);
  }
}

/*
 * Supplies ShopsBrandRetailSwimlaneResolver instances to Dagger from four upstream providers:
 * session address, preferred-campaign use case, signed-in check and the shops landing list
 * repository. create stores them, and each get resolves all four in declaration order and passes
 * them to newInstance. Since the result is never kept, every get returns a separate resolver.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.CampaignPreferredSectionUseCase;

public final class ShopsBrandRetailSwimlaneResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory getPreferredCampaignUseCaseProvider;
    private final Factory isSignedInUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    /**
     * Private constructor; only create builds this factory, and the argument order there must
     * match these four assignments.
     */
    private ShopsBrandRetailSwimlaneResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory getPreferredCampaignUseCaseProvider, Factory isSignedInUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.getPreferredCampaignUseCaseProvider = getPreferredCampaignUseCaseProvider;
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsBrandRetailSwimlaneResolver_Factory create(
            Factory getAddressSessionUseCaseProvider, Factory getPreferredCampaignUseCaseProvider,
            Factory isSignedInUseCaseProvider, Factory shopsLandingListRepositoryProvider) {
        return new ShopsBrandRetailSwimlaneResolver_Factory(getAddressSessionUseCaseProvider,
                getPreferredCampaignUseCaseProvider, isSignedInUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    /**
     * Plain constructor call with the four dependencies in order, usable without any providers.
     */
    public static ShopsBrandRetailSwimlaneResolver newInstance(
            SessionAddressFactory getAddressSessionUseCase,
            CampaignPreferredSectionUseCase getPreferredCampaignUseCase,
            IsSignedInUseCase isSignedInUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsBrandRetailSwimlaneResolver(getAddressSessionUseCase,
                getPreferredCampaignUseCase, isSignedInUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsBrandRetailSwimlaneResolver get() {
        // The four providers are read left to right, so the address comes first and the repository
        // last; each raw Object is cast to the constructor's parameter type, and a mismatch throws
        // ClassCastException before any resolver exists.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (CampaignPreferredSectionUseCase) getPreferredCampaignUseCaseProvider.get(), (IsSignedInUseCase) isSignedInUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}

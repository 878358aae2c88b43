package com.galvevo.food.core.router.deeplink.modules.resolvers;

import Hj.d;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.CampaignPreferredSectionUseCase;

/**
 * Builds a ShopsBrandRetailSwimlaneResolver from four stored d sources. Nothing is cached, so each
 * get() returns a new resolver.
 */
public final class ShopsBrandRetailSwimlaneResolver_Factory implements d {
    private final d getAddressSessionUseCaseProvider;
    private final d getPreferredCampaignUseCaseProvider;
    private final d isSignedInUseCaseProvider;
    private final d shopsLandingListRepositoryProvider;

    private ShopsBrandRetailSwimlaneResolver_Factory(d getAddressSessionUseCaseProvider,
            d getPreferredCampaignUseCaseProvider, d isSignedInUseCaseProvider,
            d shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.getPreferredCampaignUseCaseProvider = getPreferredCampaignUseCaseProvider;
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    /**
     * The order must stay address, preferred campaign, signed-in, repository to match newInstance.
     * All four have type d, so a swap compiles and only fails in get().
     */
    public static ShopsBrandRetailSwimlaneResolver_Factory create(
            d getAddressSessionUseCaseProvider, d getPreferredCampaignUseCaseProvider,
            d isSignedInUseCaseProvider, d shopsLandingListRepositoryProvider) {
        return new ShopsBrandRetailSwimlaneResolver_Factory(getAddressSessionUseCaseProvider,
                getPreferredCampaignUseCaseProvider, isSignedInUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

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
        // Every call asks each source again, left to right, and casts the result. A source of the
        // wrong type throws ClassCastException here.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (CampaignPreferredSectionUseCase) getPreferredCampaignUseCaseProvider.get(), (IsSignedInUseCase) isSignedInUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}

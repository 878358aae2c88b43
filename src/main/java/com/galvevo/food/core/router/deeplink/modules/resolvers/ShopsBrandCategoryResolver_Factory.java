/*
 * Supplies ShopsBrandCategoryResolver instances to Dagger from four upstream providers: session
 * address, preferred-category use case, signed-in check and the shops landing list repository.
 * create stores them, and each get resolves all four in that fixed order and passes them to
 * newInstance, which calls the constructor. No result is cached, so every get builds a new
 * resolver.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.CategoryPreferredSectionUseCase;

public final class ShopsBrandCategoryResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory getPreferredCategoryUseCaseProvider;
    private final Factory isSignedInUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    /**
     * Private; callers go through create, whose parameter order must match this one field for
     * field.
     */
    private ShopsBrandCategoryResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory getPreferredCategoryUseCaseProvider, Factory isSignedInUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.getPreferredCategoryUseCaseProvider = getPreferredCategoryUseCaseProvider;
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsBrandCategoryResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory getPreferredCategoryUseCaseProvider, Factory isSignedInUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        return new ShopsBrandCategoryResolver_Factory(getAddressSessionUseCaseProvider,
                getPreferredCategoryUseCaseProvider, isSignedInUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    /**
     * The arguments are positional and the four types are distinct, so swapping two providers in
     * create would surface as a ClassCastException in get rather than a silent mix-up.
     */
    public static ShopsBrandCategoryResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            CategoryPreferredSectionUseCase getPreferredCategoryUseCase,
            IsSignedInUseCase isSignedInUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsBrandCategoryResolver(getAddressSessionUseCase,
                getPreferredCategoryUseCase, isSignedInUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsBrandCategoryResolver get() {
        // Providers are read left to right, address first and repository last; if any get throws,
        // the later providers are not queried and no resolver is built.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (CategoryPreferredSectionUseCase) getPreferredCategoryUseCaseProvider.get(), (IsSignedInUseCase) isSignedInUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}

/*
 * Supplies ShopsBrandDepartmentResolver instances to Dagger from four upstream providers: session
 * address, preferred-department use case, signed-in check and the shops landing list repository.
 * create keeps them in fields, and each get call fetches all four in that order, casts each from
 * the raw Factory result, and builds a new resolver through newInstance. Nothing is reused between
 * calls.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

import app.domain.session.IsSignedInUseCase;

import exposure.usecase.DepartmentPreferredSectionUseCase;

public final class ShopsBrandDepartmentResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory getPreferredDepartmentUseCaseProvider;
    private final Factory isSignedInUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    /**
     * Private, so create is the single entry point; each field keeps the provider passed in the
     * same position.
     */
    private ShopsBrandDepartmentResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory getPreferredDepartmentUseCaseProvider, Factory isSignedInUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.getPreferredDepartmentUseCaseProvider = getPreferredDepartmentUseCaseProvider;
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsBrandDepartmentResolver_Factory create(
            Factory getAddressSessionUseCaseProvider, Factory getPreferredDepartmentUseCaseProvider,
            Factory isSignedInUseCaseProvider, Factory shopsLandingListRepositoryProvider) {
        return new ShopsBrandDepartmentResolver_Factory(getAddressSessionUseCaseProvider,
                getPreferredDepartmentUseCaseProvider, isSignedInUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    /**
     * Bypasses the providers entirely: it just forwards already built dependencies to the resolver
     * constructor in the same four-argument order.
     */
    public static ShopsBrandDepartmentResolver newInstance(
            SessionAddressFactory getAddressSessionUseCase,
            DepartmentPreferredSectionUseCase getPreferredDepartmentUseCase,
            IsSignedInUseCase isSignedInUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsBrandDepartmentResolver(getAddressSessionUseCase,
                getPreferredDepartmentUseCase, isSignedInUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsBrandDepartmentResolver get() {
        // The casts are needed because Factory is used without a type argument; a provider
        // returning the wrong type fails here with ClassCastException, and evaluation stops at the
        // first failing provider.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(),
                (DepartmentPreferredSectionUseCase) getPreferredDepartmentUseCaseProvider.get(),
                (IsSignedInUseCase) isSignedInUseCaseProvider.get(),
                (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}

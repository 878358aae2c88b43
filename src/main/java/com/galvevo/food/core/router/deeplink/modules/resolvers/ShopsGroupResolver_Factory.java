/*
 * Supplies ShopsGroupResolver instances to Dagger from a session-address provider and a shops
 * landing list repository provider. create stores both, and each get asks them for fresh values
 * and calls newInstance, so each call produces its own resolver.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

public final class ShopsGroupResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    /**
     * Private; the factory exists only through create, which forwards both providers unchanged.
     */
    private ShopsGroupResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsGroupResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        return new ShopsGroupResolver_Factory(getAddressSessionUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    public static ShopsGroupResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsGroupResolver(getAddressSessionUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsGroupResolver get() {
        // Casts are required because the raw Factory yields Object; the address provider is
        // queried before the repository provider.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}

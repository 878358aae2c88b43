/*
 * Supplies ShopsBannerResolver instances to Dagger by pairing a SessionAddressFactory with a
 * ShopsLandingListRepository. create keeps the two upstream providers; get reads both on every
 * call and builds a new resolver through newInstance.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

public final class ShopsBannerResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    private ShopsBannerResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsBannerResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        return new ShopsBannerResolver_Factory(getAddressSessionUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    /**
     * Usable without any providers, for example when both dependencies already exist, since it
     * only forwards them to the constructor.
     */
    public static ShopsBannerResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsBannerResolver(getAddressSessionUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsBannerResolver get() {
        // Each call re-queries both providers, so the resolver gets whatever instances those
        // providers hand out at that moment.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}

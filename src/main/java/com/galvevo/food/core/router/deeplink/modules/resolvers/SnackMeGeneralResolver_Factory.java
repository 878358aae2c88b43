/*
 * Supplies SnackMeGeneralResolver instances to Dagger, each built on get from the single stored
 * IsSignedInUseCase provider, so every call returns a new resolver.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import app.domain.session.IsSignedInUseCase;

public final class SnackMeGeneralResolver_Factory implements Factory {
    private final Factory isSignedInUseCaseProvider;

    private SnackMeGeneralResolver_Factory(Factory isSignedInUseCaseProvider) {
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    }

    public static SnackMeGeneralResolver_Factory create(Factory isSignedInUseCaseProvider) {
        return new SnackMeGeneralResolver_Factory(isSignedInUseCaseProvider);
    }

    public static SnackMeGeneralResolver newInstance(IsSignedInUseCase isSignedInUseCase) {
        return new SnackMeGeneralResolver(isSignedInUseCase);
    }

    @Override
    public SnackMeGeneralResolver get() {
        // The provider is queried again on each call and its Object result cast to
        // IsSignedInUseCase before construction.
        return newInstance((IsSignedInUseCase) isSignedInUseCaseProvider.get());
    }
}

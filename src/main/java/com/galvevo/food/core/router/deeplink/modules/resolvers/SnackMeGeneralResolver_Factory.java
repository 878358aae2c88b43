package com.galvevo.food.core.router.deeplink.modules.resolvers;

import Hj.d;

import app.domain.session.IsSignedInUseCase;

/**
 * Creates a new SnackMeGeneralResolver on each get(), with no caching. A null source is stored
 * unchecked and fails only when get() runs.
 */
public final class SnackMeGeneralResolver_Factory implements d {
    private final d isSignedInUseCaseProvider;

    private SnackMeGeneralResolver_Factory(d isSignedInUseCaseProvider) {
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    }

    public static SnackMeGeneralResolver_Factory create(d isSignedInUseCaseProvider) {
        return new SnackMeGeneralResolver_Factory(isSignedInUseCaseProvider);
    }

    public static SnackMeGeneralResolver newInstance(IsSignedInUseCase isSignedInUseCase) {
        return new SnackMeGeneralResolver(isSignedInUseCase);
    }

    @Override
    public SnackMeGeneralResolver get() {
        return newInstance((IsSignedInUseCase) isSignedInUseCaseProvider.get());
    }
}

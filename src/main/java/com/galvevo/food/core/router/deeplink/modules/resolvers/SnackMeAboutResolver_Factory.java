package com.galvevo.food.core.router.deeplink.modules.resolvers;

import Hj.d;

import app.domain.session.IsSignedInUseCase;

/**
 * Builds a new SnackMeAboutResolver on every get() from one stored d source. A source of another
 * type throws ClassCastException in get().
 */
public final class SnackMeAboutResolver_Factory implements d {
    private final d isSignedInUseCaseProvider;

    private SnackMeAboutResolver_Factory(d isSignedInUseCaseProvider) {
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    }

    public static SnackMeAboutResolver_Factory create(d isSignedInUseCaseProvider) {
        return new SnackMeAboutResolver_Factory(isSignedInUseCaseProvider);
    }

    public static SnackMeAboutResolver newInstance(IsSignedInUseCase isSignedInUseCase) {
        return new SnackMeAboutResolver(isSignedInUseCase);
    }

    @Override
    public SnackMeAboutResolver get() {
        return newInstance((IsSignedInUseCase) isSignedInUseCaseProvider.get());
    }
}

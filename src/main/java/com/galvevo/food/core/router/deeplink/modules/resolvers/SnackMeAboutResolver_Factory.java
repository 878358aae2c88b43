/*
 * Supplies SnackMeAboutResolver instances to Dagger, each built on get from the one stored
 * IsSignedInUseCase provider, with no caching between calls.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import app.domain.session.IsSignedInUseCase;

public final class SnackMeAboutResolver_Factory implements Factory {
    private final Factory isSignedInUseCaseProvider;

    private SnackMeAboutResolver_Factory(Factory isSignedInUseCaseProvider) {
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    }

    public static SnackMeAboutResolver_Factory create(Factory isSignedInUseCaseProvider) {
        return new SnackMeAboutResolver_Factory(isSignedInUseCaseProvider);
    }

    public static SnackMeAboutResolver newInstance(IsSignedInUseCase isSignedInUseCase) {
        return new SnackMeAboutResolver(isSignedInUseCase);
    }

    @Override
    public SnackMeAboutResolver get() {
        // The raw Factory returns Object, so the value is cast, and a wrong type throws
        // ClassCastException.
        return newInstance((IsSignedInUseCase) isSignedInUseCaseProvider.get());
    }
}

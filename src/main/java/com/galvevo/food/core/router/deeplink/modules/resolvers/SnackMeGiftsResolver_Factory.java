/*
 * Supplies SnackMeGiftsResolver instances to Dagger, each built on get from the one stored
 * IsSignedInUseCase provider, with nothing cached between calls.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import app.domain.session.IsSignedInUseCase;

public final class SnackMeGiftsResolver_Factory implements Factory {
    private final Factory isSignedInUseCaseProvider;

    private SnackMeGiftsResolver_Factory(Factory isSignedInUseCaseProvider) {
        this.isSignedInUseCaseProvider = isSignedInUseCaseProvider;
    }

    public static SnackMeGiftsResolver_Factory create(Factory isSignedInUseCaseProvider) {
        return new SnackMeGiftsResolver_Factory(isSignedInUseCaseProvider);
    }

    public static SnackMeGiftsResolver newInstance(IsSignedInUseCase isSignedInUseCase) {
        return new SnackMeGiftsResolver(isSignedInUseCase);
    }

    @Override
    public SnackMeGiftsResolver get() {
        // The value comes back as Object from the raw Factory and must be cast; a mismatched
        // provider throws ClassCastException.
        return newInstance((IsSignedInUseCase) isSignedInUseCaseProvider.get());
    }
}

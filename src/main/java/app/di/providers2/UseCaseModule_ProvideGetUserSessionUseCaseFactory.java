/*
 * Builds GetUserSessionUseCase through UseCaseModule from the session repository; a null result
 * becomes a NullPointerException, and each use case instance keeps its own lazily built
 * UserSession.
 */
package app.di.providers2;

import app.domain.session.GetUserSessionUseCase;
import user.SessionRepository;

public abstract class UseCaseModule_ProvideGetUserSessionUseCaseFactory implements dagger.internal.Factory {
    public static GetUserSessionUseCase provideGetUserSessionUseCase(SessionRepository sessionRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideGetUserSessionUseCase(sessionRepository));
    }
}

package app.di.providers2;

import app.domain.session.GetUserSessionUseCase;
import user.SessionRepository;

/**
 * Static factory that returns the GetUserSessionUseCase which UseCaseModule builds from the
 * session repository.
 */
public abstract class ProvidePlace implements Hj.d {
    public static GetUserSessionUseCase provide(SessionRepository sessionRepository) {
        return (GetUserSessionUseCase) Hj.c.c(UseCaseModule.INSTANCE.provideGetUserSessionUseCase(sessionRepository));
    }
}

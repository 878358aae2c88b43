package app.di.providers2;

import app.domain.session.PasswordResetUseCase;
import user.UserApiRepository;

/**
 * Static factory that returns the PasswordResetUseCase which UseCaseModule builds from the API
 * repository.
 */
public abstract class ProvideLayer implements dagger.internal.Factory {
    public static PasswordResetUseCase provide(UserApiRepository userApiRepository) {
        return (PasswordResetUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePasswordResetUseCase(userApiRepository));
    }
}

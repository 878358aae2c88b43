package app.di.providers2;

import app.domain.session.IsSignedInUseCase;
import userdata.UserDataRepository;

/**
 * Static factory that returns the IsSignedInUseCase which UseCaseModule builds from the given
 * repository.
 */
public abstract class ProvideAddress implements dagger.internal.Factory {
    public static IsSignedInUseCase provide(UserDataRepository userDataRepository) {
        return (IsSignedInUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideIsSignedInUseCase(userDataRepository));
    }
}

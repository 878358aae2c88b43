package app.di.providers2;

import app.domain.session.UserUpdateUseCase;
import userdata.UserDataRepository;

/**
 * Static factory that returns the UserUpdateUseCase which UseCaseModule builds from the data
 * repository.
 */
public abstract class ProvideCamera implements dagger.internal.Factory {
    public static UserUpdateUseCase provide(UserDataRepository userDataRepository) {
        return (UserUpdateUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideUserUpdateUseCase(userDataRepository));
    }
}

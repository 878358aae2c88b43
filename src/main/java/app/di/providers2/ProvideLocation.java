package app.di.providers2;

import app.domain.session.GetSavedUserUseCase;
import userdata.UserDataRepository;

/**
 * Static factory that returns the GetSavedUserUseCase which UseCaseModule builds from the given
 * repository.
 */
public abstract class ProvideLocation implements dagger.internal.Factory {
    public static GetSavedUserUseCase provide(UserDataRepository userDataRepository) {
        return (GetSavedUserUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideGetSavedUserUseCase(userDataRepository));
    }
}

package app.di.providers2;

import app.usecase.RepositoryCallUseCase;
import userdata.UserDataRepository;

/**
 * Static factory that returns the RepositoryCallUseCase which UseCaseModule builds from the given
 * repository.
 */
public abstract class ProvideGeocoder implements dagger.internal.Factory {
    public static RepositoryCallUseCase provide(UserDataRepository userDataRepository) {
        return (RepositoryCallUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRepositoryCallUseCase(userDataRepository));
    }
}

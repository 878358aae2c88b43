package app.di.providers2;

import app.usecase.RepositoryCallUseCase;
import user.UserDataRepository;

/**
 * Static factory that returns the RepositoryCallUseCase which UseCaseModule builds from the given
 * repository.
 */
public abstract class ProvideGeocoder implements Hj.d {
    public static RepositoryCallUseCase provide(UserDataRepository userDataRepository) {
        return (RepositoryCallUseCase) Hj.c.c(UseCaseModule.INSTANCE.provideRepositoryCallUseCase(userDataRepository));
    }
}

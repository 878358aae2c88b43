package app.di.providers2;

import app.usecase.ProgramLaunchUseCase;
import user.UserDataRepository;

/**
 * Static factory that returns the ProgramLaunchUseCase which UseCaseModule builds from the data
 * repository.
 */
public abstract class ProvideMarker implements Hj.d {
    public static ProgramLaunchUseCase provide(UserDataRepository userDataRepository) {
        return (ProgramLaunchUseCase) Hj.c.c(UseCaseModule.INSTANCE.provideProgramLaunchUseCase(userDataRepository));
    }
}

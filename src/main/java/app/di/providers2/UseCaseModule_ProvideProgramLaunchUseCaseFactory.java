/*
 * Builds ProgramLaunchUseCase through UseCaseModule from the local user data repository alone; a
 * null result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.usecase.ProgramLaunchUseCase;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideProgramLaunchUseCaseFactory implements dagger.internal.Factory {
    public static ProgramLaunchUseCase provideProgramLaunchUseCase(UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideProgramLaunchUseCase(userDataRepository));
    }
}

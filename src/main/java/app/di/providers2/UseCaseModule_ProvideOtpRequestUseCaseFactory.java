/*
 * Builds OtpRequestUseCase through UseCaseModule from the user API repository and the local user
 * data repository, in that order; a null result from the module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.OtpRequestUseCase;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideOtpRequestUseCaseFactory implements dagger.internal.Factory {
    public static OtpRequestUseCase provideOtpRequestUseCase(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideOtpRequestUseCase(userApiRepository, userDataRepository));
    }
}

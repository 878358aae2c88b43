/*
 * Builds RequestSmsOtp through UseCaseModule from the user API repository and the local user data
 * repository, in that order; a null result becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.RequestSmsOtp;
import user.UserApiRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideRequestSmsOtpFactory implements dagger.internal.Factory {
    public static RequestSmsOtp provideRequestSmsOtp(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRequestSmsOtp(userApiRepository, userDataRepository));
    }
}

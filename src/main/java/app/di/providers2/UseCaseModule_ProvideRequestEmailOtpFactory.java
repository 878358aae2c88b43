/*
 * Builds RequestEmailOtp through UseCaseModule from the user API repository alone; a null result
 * becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.RequestEmailOtp;
import user.UserApiRepository;

public abstract class UseCaseModule_ProvideRequestEmailOtpFactory implements dagger.internal.Factory {
    public static RequestEmailOtp provideRequestEmailOtp(UserApiRepository userApiRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRequestEmailOtp(userApiRepository));
    }
}

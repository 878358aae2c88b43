package app.di.providers2;

import app.domain.session.RequestSmsOtp;
import user.UserApiRepository;
import user.UserDataRepository;

/**
 * Static factory that returns the RequestSmsOtp built from the API repository and the data
 * repository.
 */
public abstract class ProvideMap implements Hj.d {
    public static RequestSmsOtp provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (RequestSmsOtp) Hj.c.c(UseCaseModule.INSTANCE.provideRequestSmsOtp(userApiRepository, userDataRepository));
    }
}

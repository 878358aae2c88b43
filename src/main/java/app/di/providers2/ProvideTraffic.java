package app.di.providers2;

import app.domain.session.RequestEmailOtp;
import user.UserApiRepository;

/**
 * Static factory that returns the RequestEmailOtp which UseCaseModule builds from the API
 * repository.
 */
public abstract class ProvideTraffic implements Hj.d {
    public static RequestEmailOtp provide(UserApiRepository userApiRepository) {
        return (RequestEmailOtp) Hj.c.c(UseCaseModule.INSTANCE.provideRequestEmailOtp(userApiRepository));
    }
}

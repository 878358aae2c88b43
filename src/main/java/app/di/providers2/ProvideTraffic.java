package app.di.providers2;

import app.domain.session.RequestEmailOtp;
import user.UserApiRepository;

/**
 * Static factory that returns the RequestEmailOtp which UseCaseModule builds from the API
 * repository.
 */
public abstract class ProvideTraffic implements dagger.internal.Factory {
    public static RequestEmailOtp provide(UserApiRepository userApiRepository) {
        return (RequestEmailOtp) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRequestEmailOtp(userApiRepository));
    }
}

package app.di.providers2;

import app.domain.session.RequestSmsOtp;
import user.UserApiRepository;
import userdata.UserDataRepository;

/**
 * Static factory that returns the RequestSmsOtp built from the API repository and the data
 * repository.
 */
public abstract class ProvideMap implements dagger.internal.Factory {
    public static RequestSmsOtp provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository) {
        return (RequestSmsOtp) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRequestSmsOtp(userApiRepository, userDataRepository));
    }
}

package app.di.providers2;

import app.domain.session.RegisterUser;
import user.SessionRepository;
import user.UserApiRepository;
import userdata.UserDataRepository;

/**
 * Static factory that returns the RegisterUser built from the API, data and session repositories,
 * passed in that order.
 */
public abstract class ProvideDirections implements dagger.internal.Factory {
    public static RegisterUser provide(UserApiRepository userApiRepository, UserDataRepository userDataRepository, SessionRepository sessionRepository) {
        return (RegisterUser) dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideRegisterUser(userApiRepository, userDataRepository, sessionRepository));
    }
}

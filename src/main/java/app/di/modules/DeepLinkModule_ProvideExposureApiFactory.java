/*
 * Exposes DeepLinkModule's ExposureApiInterface binding as a static call, the first link of the
 * chain from ApiProvider to the API and then to ExposureApiRepository.
 */
package app.di.modules;

import com.galvevo.domain.api.exposure.ExposureApiInterface;

import app.api.ApiProvider;

public abstract class DeepLinkModule_ProvideExposureApiFactory implements dagger.internal.Factory {
    /**
     * A null module result throws NullPointerException.
     */
    public static ExposureApiInterface provideExposureApi(ApiProvider apiProvider) {
        // Returns DeepLinkModule's provideExposureApi result, built from the given ApiProvider.
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeepLinkModule.INSTANCE.provideExposureApi(apiProvider));
    }
}

package app.di.modules;

import com.galvevo.domain.api.exposure.ExposureApiInterface;

import api.ApiProvider;

public abstract class ExposureApiModule implements Hj.d {
    public static ExposureApiInterface provideExposureApi(ApiProvider apiProvider) {
        // Returns DeepLinkModule's provideExposureApi result, built from the given ApiProvider.
        ExposureApiInterface provideExposureApi = (ExposureApiInterface) Hj.c.c(DeepLinkModule.INSTANCE.provideExposureApi(apiProvider));
        return provideExposureApi;
    }
}

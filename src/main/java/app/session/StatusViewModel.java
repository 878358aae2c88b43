/*
 * View model exposing three LiveData holders for error, result and loading state. Each getter
 * returns the same instance, so writers and observers share it.
 */
package app.session;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StatusViewModel extends ViewModel {
    private final MutableLiveData error = new MutableLiveData<>(null);
    private final MutableLiveData result = new MutableLiveData<>(null);
    /**
     * Starts at true, so observers see loading until something sets it otherwise.
     */
    private final MutableLiveData loading = new MutableLiveData<>(Boolean.valueOf(true));

    public MutableLiveData getError() {
        return this.error;
    }

    public MutableLiveData getResult() {
        return this.result;
    }

    public MutableLiveData getLoading() {
        return this.loading;
    }
}

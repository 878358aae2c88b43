/*
 * View model holding one MutableLiveData that starts with no value; getData always returns that
 * same instance.
 */
package app.session;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DataViewModel extends ViewModel {
    private final MutableLiveData data = new MutableLiveData<>();

    public final MutableLiveData getData() {
        return data;
    }
}

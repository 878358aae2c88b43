/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): answers callbacks
 * on the main thread, as the SDK does. A null callback is allowed and ignored.
 */
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

final class Callbacks {
    private Callbacks() {
    }

    static <T> void success(final ZendeskCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    static void error(final ZendeskCallback<?> callback, final int status, final String reason) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new ErrorResponse(status, reason));
            }
        });
    }
}

/*
 * Stand-in for the Zendesk SDK's error response (ErrorResponse, com.zendesk.service), under the
 * R8 name tj.a_2 that the app's help screens use. a() is the R8 name of getReason(), and c() that
 * of getResponseBody(): the JSON body of the error, {"error":{"errorCode":..,"developerMessage":..}}.
 */
package tj;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private final int status;
    private final String reason;

    public a_2(int status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getResponseBody() {
        try {
            JSONObject error = new JSONObject();
            error.put("errorCode", String.valueOf(status));
            error.put("developerMessage", reason);
            return new JSONObject().put("error", error).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** R8 name of getReason(). */
    public String a() {
        return getReason();
    }

    /** R8 name of getResponseBody(). */
    public String c() {
        return getResponseBody();
    }
}

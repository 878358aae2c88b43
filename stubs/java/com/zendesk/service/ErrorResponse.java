/*
 * Stand-in for the Zendesk SDK's error response (com.zendesk.service.ErrorResponse), which no
 * registry here serves; written from its callers in the app's help screens. They read the reason
 * and the response body, a JSON text {"error":{"errorCode":..,"developerMessage":..}} that they
 * parse into ErrorResponseDTO.
 */
package com.zendesk.service;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse {
    private final int status;
    private final String reason;

    public ErrorResponse(int status, String reason) {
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

    @Override
    public String toString() {
        return "ErrorResponse{status=" + status + ", reason=" + reason + "}";
    }
}

/*
 * Stand-in for the Zendesk SDK's callback (com.zendesk.service.ZendeskCallback), which no registry
 * here serves; written from its callers in the app's help screens. The Zendesk stand-in providers
 * call it on the main thread with a result or an error.
 */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}

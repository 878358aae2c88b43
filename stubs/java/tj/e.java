/*
 * Stand-in for the Zendesk SDK's callback (ZendeskCallback, com.zendesk.service), under the R8
 * name tj.e that the app's help screens use. The Zendesk stand-in providers call it on the main
 * thread with a result or an error.
 */
package tj;

public abstract class e<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(a_2 error);
}

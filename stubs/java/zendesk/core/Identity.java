/*
 * Part of the stand-in for the Zendesk SDK (see zendesk.core.Zendesk): who files requests.
 */
package zendesk.core;

public interface Identity {
}

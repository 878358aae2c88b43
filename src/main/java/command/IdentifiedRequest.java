package command;

/**
 * A raw request that can be looked up by its id while it is in flight.
 */
public interface IdentifiedRequest {

    String getRequestId();
}

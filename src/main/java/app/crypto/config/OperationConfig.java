package app.crypto.config;

/**
 * The settings a crypto operation (e.g. SignOperation) is built with.
 */
public class OperationConfig {
}

package app.crypto.base;

import app.crypto.config.OperationConfig;

/**
 * Base of the crypto operations: holds the config the operation was built with.
 */
public abstract class BaseOperation {
    protected final OperationConfig config;

    protected BaseOperation(OperationConfig config) {
        this.config = config;
    }
}

/*
 * Abstract crypto operation that adds a public signing algorithm field; setOptions assigns it and
 * returns this, so calls can be chained.
 */
package app.crypto.sign;

import app.crypto.base.BaseOperation;
import app.crypto.config.OperationConfig;

abstract public class SignOperation extends BaseOperation {
    public SignAlgorithm options;

    public SignOperation(OperationConfig config) {
        super(config);
    }

    public SignOperation setOptions(SignAlgorithm options) {
        this.options = options;
        return this;
    }
}

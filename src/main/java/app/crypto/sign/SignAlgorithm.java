package app.crypto.sign;

/**
 * The format of a signature held by SignResult. UNKNOWN is the value before a format is set.
 */
public enum SignAlgorithm {
    UNKNOWN
}

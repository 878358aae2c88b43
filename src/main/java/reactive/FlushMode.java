/*
 * Three flush modes, IMMEDIATE, BOUNDARY and END, with no behavior attached.
 */
package reactive;

public enum FlushMode {
    IMMEDIATE,
    BOUNDARY,
    END
}

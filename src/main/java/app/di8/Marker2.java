/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package app.di8;

public interface Marker2 {}

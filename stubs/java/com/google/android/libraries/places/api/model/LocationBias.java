/*
 * Part of the stand-in for the Places SDK (see Places): an area that results are biased towards.
 */
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}

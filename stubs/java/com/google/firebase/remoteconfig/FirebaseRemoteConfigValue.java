/*
 * Part of the stand-in for Firebase Remote Config (see FirebaseRemoteConfig): one config value,
 * readable in several types.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    long asLong();

    double asDouble();

    boolean asBoolean();

    byte[] asByteArray();

    int getSource();
}

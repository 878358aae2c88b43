/*
 * Part of the stand-in for Firebase Remote Config (see FirebaseRemoteConfig): a value held as a
 * string and converted on read; text that does not convert reads as the type's default.
 */
package com.google.firebase.remoteconfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class ConfigValue implements FirebaseRemoteConfigValue {
    private static final List<String> TRUE_WORDS = Arrays.asList("1", "true", "t", "yes", "y", "on");

    private final String value;
    private final int source;

    ConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public long asLong() {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_LONG;
        }
    }

    @Override
    public double asDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_DOUBLE;
        }
    }

    @Override
    public boolean asBoolean() {
        return TRUE_WORDS.contains(value.trim().toLowerCase(Locale.ROOT));
    }

    @Override
    public byte[] asByteArray() {
        return value.getBytes();
    }

    @Override
    public int getSource() {
        return source;
    }
}

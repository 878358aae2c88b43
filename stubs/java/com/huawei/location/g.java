/*
 * Stand-in for an R8-named helper of the HMS Location Kit (com.huawei.location.g), which no
 * registry here serves, as the bundled errors/ErrorCodes and nativelibs/AndroidVersions call it:
 * it puts two code-to-name pairs into a map.
 */
package com.huawei.location;

import java.util.Map;

public final class g {
    private g() {
    }

    public static void a(int firstKey, Map<Integer, String> map, String firstValue, int secondKey, String secondValue) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }
}

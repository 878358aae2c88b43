/*
 * Looks up a display name for an Android API level in a static map filled once at class load and
 * then wrapped as unmodifiable; levels absent from the map make getVersionName return null.
 */
package nativelibs;

import com.huawei.location.g;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidVersions {
    private static final Map<Integer, String> versionNames;

    static {
        HashMap<Integer, String> m = new HashMap<>();
        g.a(29, m, "Android10", 30, "Android11");
        g.a(28, m, "Android9", 26, "Android8");
        g.a(27, m, "Android8", 24, "Android7");
        m.put(25, "Android7");
        versionNames = Collections.unmodifiableMap(m);
    }

    public static String getVersionName(int apiLevel) {
        return versionNames.get(apiLevel);
    }
}

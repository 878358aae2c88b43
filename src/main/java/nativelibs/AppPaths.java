package nativelibs;

import a5.j;

import java.io.File;

public abstract class AppPaths {
    /**
     * Both fields are built from the same j.a call; only dataDirectory keeps the trailing
     * separator.
     */
    public static final String dataDirectory = j.a(K4.a_2.a()) + File.separator;

    public static final String libSdmPath = j.a(K4.a_2.a()) + File.separator + "libSdm.so";
}

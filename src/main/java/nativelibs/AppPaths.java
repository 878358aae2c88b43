package nativelibs;

import com.galvevo.food.MrDApp;

import java.io.File;

public abstract class AppPaths {
    /**
     * Both fields are built from the app's data directory (ApplicationInfo.dataDir); only dataDirectory keeps the trailing
     * separator.
     */
    public static final String dataDirectory = MrDApp.Companion.getContext().getApplicationInfo().dataDir + File.separator;

    public static final String libSdmPath = MrDApp.Companion.getContext().getApplicationInfo().dataDir + File.separator + "libSdm.so";
}

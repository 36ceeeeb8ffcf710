package app.build;

public final class BuildConfig {
    public final static String buildType = "release";
    public final static boolean debuggable = false;
    public final static String mediaCompatPackage = "android.support.mediacompat";
    public final static int invalidId = -1;
    public final static String emptyValue = "";
    public final static String blankValue = "";
}

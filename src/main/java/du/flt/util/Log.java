package du.flt.util;

/**
 * The app's log, under one tag.
 */
public final class Log {
    public static final String TAG = "du.flt";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}

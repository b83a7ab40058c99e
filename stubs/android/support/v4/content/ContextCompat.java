/*
 * Stand-in for the Android Support Library's android.support.v4.content.ContextCompat (served only
 * as an AAR): the called members, handing on to the framework's Context.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Needs API 23 here; the library's also runs on older releases.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}

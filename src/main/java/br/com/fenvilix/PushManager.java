/*
 * Public entry point for push features: register fetches a Firebase instance-id token
 * asynchronously and hands it to RegistrationService, while the save and event methods act only
 * once the registration identifiers are stored in preferences. Calls made before then are dropped
 * silently, so registration has to complete first.
 */
package br.com.fenvilix;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.util.Strings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public final class PushManager {
    public static void saveBoolean(Context context, String key, Boolean val) {
        // A null value is skipped as well, so it never reaches the preference store.
        if (isRegistered(context) && val != null) {
            PreferenceStore.saveBoolean(context, key, val);
        }
    }

    public static void saveString(Context context, String key, String val) {
        if (isRegistered(context) && val != null) {
            PreferenceStore.saveString(context, key, val);
        }
    }

    public static void sendEvent(Context context, String category, String action, String label, String value, String tag, String data) {
        if (isRegistered(context)) {
            EventSender.send(context, category, action, label, value, tag, data, true);
        }
    }

    public static void sendEventType(Context context, String category, String action, String label, String value, Events.EventTypeValue type, String data) {
        if (isRegistered(context)) {
            // The enum constant's name is passed in the tag position, so this behaves like
            // sendEvent with that name as the tag.
            EventSender.send(context, category, action, label, value, type.name(), data, true);
        }
    }

    public static void register(final Context context) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    // The token is only available after the asynchronous request succeeds, which
                    // is why registration starts from inside this callback.
                    String token = task.getResult().getToken();
                    Log.d("LOG", "------------------> " + token);
                    RegistrationService.startRegistrationService(context, token);
                    return;
                }
                Log.w("LOG", "getInstanceId failed", task.getException());
            }
        });
    }

    // Registered only when the registration id, alias and hardware id are all stored.
    private static boolean isRegistered(Context context) {
        // Values that are empty or only whitespace count as missing.
        return (Strings.isEmptyOrWhitespace(Utils.PreferenceReader.read(context, "br.com.fenvilix.REGID")) || Strings.isEmptyOrWhitespace(Utils.PreferenceReader.read(context, "br.com.fenvilix.ALIAS")) || Strings.isEmptyOrWhitespace(Utils.PreferenceReader.read(context, "br.com.fenvilix.HWID"))) ? false : true;
    }
}

/*
 * Stand-in for the support library's LocalBroadcastManager (served only as an AAR): broadcasts stay
 * in this process and reach the registered receivers whose filter matches, on the main thread.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalBroadcastManager {
	private static LocalBroadcastManager instance;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

	private LocalBroadcastManager(Context context) {
		this.context = context;
	}

	public static synchronized LocalBroadcastManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalBroadcastManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Registering a receiver again replaces its filter, unlike the library, which keeps every
		// filter a receiver was registered with.
		receivers.put(receiver, filter);
	}

	public boolean sendBroadcast(final Intent intent) {
		final List<BroadcastReceiver> matching = new ArrayList<>();
		synchronized (this) {
			for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
				if (entry.getValue().match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
					matching.add(entry.getKey());
				}
			}
		}
		for (final BroadcastReceiver receiver : matching) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					receiver.onReceive(context, intent);
				}
			});
		}
		return !matching.isEmpty();
	}
}

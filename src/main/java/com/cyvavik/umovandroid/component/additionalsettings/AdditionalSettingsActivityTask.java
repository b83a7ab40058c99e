package com.cyvavik.umovandroid.component.additionalsettings;

import java.io.Serializable;

/**
 * Additional settings of an activity, read by AdditionalSettingsFactory. The app reads none of
 * them yet; it keeps the parsed object with the activity.
 */
public class AdditionalSettingsActivityTask implements Serializable {
}

/*
 * Stand-in for Apache HTTP's legacy DateUtils (Android's org.apache.http.legacy, which the JVM and
 * newer platforms lack): Volley's HttpHeaderParser reads the Date/Expires/Last-Modified headers with
 * parseDate. It parses the three HTTP date formats, in GMT.
 */
package org.apache.http.impl.cookie;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    private static final String[] PATTERNS = { "EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy" };

    private DateUtils() {
    }

    public static Date parseDate(String value) throws DateParseException {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return format.parse(value);
            } catch (ParseException e) {
                // tries the next format
            }
        }
        throw new DateParseException("Unable to parse the date " + value);
    }
}

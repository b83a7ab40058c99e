/*
 * Stand-in for Apache HTTP's legacy DateParseException (Android's org.apache.http.legacy, which the
 * JVM and newer platforms lack). Volley's HttpHeaderParser catches it.
 */
package org.apache.http.impl.cookie;

public class DateParseException extends Exception {
    public DateParseException(String message) {
        super(message);
    }
}

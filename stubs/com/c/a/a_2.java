/*
 * Stand-in for a crash reporter's user tag (the app calls com.c.a.a_2.a(login) once a user logs
 * in); no package serves it. It records the tag last set.
 */
package com.c.a;

public class a_2 {

    public static String userTag;

    public static void a(String tag) {
        userTag = tag;
    }
}

/*
 * Stand-in for the support library's Fragment (served only as an AAR): the framework
 * android.app.Fragment does the work.
 */
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one is a framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}

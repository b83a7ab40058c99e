/*
 * Holds a slide's image, package name and URL; toString reports only whether the bitmap is
 * present, not its contents.
 */
package br.com.fenvilix;

import android.graphics.Bitmap;

class SlideInfo {
    public Bitmap bitmap;
    public String packageName;
    public String url;

    SlideInfo() {
    }

    public String toString() {
        return "SlideInfo{url='" + this.url + '\'' + ", packageName='" + this.packageName + '\'' + ", bitmap=" + (this.bitmap != null) + '}';
    }
}

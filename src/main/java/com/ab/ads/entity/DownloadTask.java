/*
 * Describes one app download by its URL, package name and title. Each is set and read through
 * plain accessors with no checks, so any of them may be null.
 */
package com.ab.ads.entity;

/** An app download the download service runs. */
public class DownloadTask {
    private String url;
    private String packageName;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

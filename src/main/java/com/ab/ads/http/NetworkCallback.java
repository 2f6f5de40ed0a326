package com.ab.ads.http;

/** What {@link HttpRequest} reports, on its worker thread. */
public interface NetworkCallback {
    /** An HTTP 200: the body, or "" with {@code isFile} when the body was saved to a file. */
    void onSuccess(int type, Object tag, String body, boolean isFile);

    /** Any other status, or an exception (1 malformed URL, 2 timeout, 3 other IO, 4 anything else). */
    void onError(int type, Object tag, int code, Exception e);
}

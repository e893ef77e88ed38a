// Stub backend: stands in for the club's API server. The calls of news, videos, gallery and social feeds (FEED_URL).
package com.ixvorix.stvv.stub;

public class MediaActions {

    public static void register(StubBackend b) {
    }
}

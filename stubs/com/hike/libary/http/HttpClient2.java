// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

/**
 * The client the app uses everywhere (the application holds one). All the work is in HttpClient.
 */
public class HttpClient2 extends HttpClient {

    public HttpClient2() {
    }
}

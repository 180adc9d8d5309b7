// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

/**
 * Text reply handler; the same as HttpResponseHandler, under the other name the app uses.
 */
public class TextResponseHandler extends HttpResponseHandler {

    public TextResponseHandler() {
    }
}

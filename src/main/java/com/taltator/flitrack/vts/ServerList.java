/*
 * Lists the activation URLs in the order they are tried; only the array reference is final, so its
 * elements can be reassigned, as ActivationTest does.
 */
package com.taltator.flitrack.vts;

public class ServerList {
    /** The activation servers, first the default one, then the fallbacks; all on this machine. */
    public static final String[] urls = {"http://localhost:8701/", "http://localhost:8702/", "http://localhost:8703/"};
}

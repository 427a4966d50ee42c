package com.cytavo.jmessage.constants;

import com.cytavo.jmessage.utils.http.RequestOptions;

/**
 * Shared static state. logout resets lastPath to "".
 */
public class StorageState {

    /**
     * Used to record the last temporarily saving path for the application.
     */
    public static String lastPath = "";
    /**
     * Shared instance of request options.
     */
    public static final RequestOptions sharedFlag = new RequestOptions(false);
    /**
     * Request options with their defaults (a failed request shows a tip).
     */
    public static final RequestOptions DEFAULT = new RequestOptions();
    /**
     * The push client id last bound to the server.
     */
    public static String clientId;
}

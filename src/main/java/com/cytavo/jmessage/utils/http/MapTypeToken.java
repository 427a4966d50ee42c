/*
 * Carries the Map<String, String> type that Gson needs to read request objects back as string
 * maps.
 */
package com.cytavo.jmessage.utils.http;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {
    final ApiClient apiClient;

    MapTypeToken(final ApiClient apiClient) {
        super();
        this.apiClient = apiClient;
    }
}

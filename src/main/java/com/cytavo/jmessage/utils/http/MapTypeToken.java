package com.cytavo.jmessage.utils.http;

import com.google.gson.a.t;
import com.google.gson.reflect.TypeToken;

class MapTypeToken extends TypeToken<t<String, String>> {
    final ApiClient apiClient;

    MapTypeToken(final ApiClient apiClient) {
        super();
        this.apiClient = apiClient;
    }
}

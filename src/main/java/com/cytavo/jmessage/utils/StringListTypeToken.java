/*
 * Captures ArrayList<String> as a runtime Type for Gson, since generic arguments are otherwise
 * erased.
 */
package com.cytavo.jmessage.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
	
}

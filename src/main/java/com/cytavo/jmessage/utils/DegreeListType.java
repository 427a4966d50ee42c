/*
 * Gson type token for List of Degree, used by parseDegrees.
 */
package com.cytavo.jmessage.utils;

import com.cytavo.jmessage.bean.Degree;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DegreeListType extends TypeToken<List<Degree>> {

}

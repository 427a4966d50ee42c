/*
 * Gson type token for List<SelectListItemBean>; subclassing keeps the element type available when
 * Gson parses JSON.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.SelectListItemBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SelectListTypeToken4 extends TypeToken<List<SelectListItemBean>> {

	SelectListTypeToken4(SelectListActivity selectListActivity) {
		super();
		activity = selectListActivity;
	}

	final SelectListActivity activity;

}

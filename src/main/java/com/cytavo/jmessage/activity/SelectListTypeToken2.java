/*
 * Gson type token for List<SelectListItemBean>, letting Gson parse a JSON array into that generic
 * list type at runtime.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.SelectListItemBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SelectListTypeToken2 extends TypeToken<List<SelectListItemBean>> {

	SelectListTypeToken2(SelectListActivity selectListActivity) {
		super();
		activity = selectListActivity;
	}

	final SelectListActivity activity;

}

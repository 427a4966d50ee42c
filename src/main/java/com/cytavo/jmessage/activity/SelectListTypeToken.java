/*
 * Gson type token for List<SelectListItemBean>; subclassing TypeToken keeps the element type
 * readable at runtime for parsing.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.SelectListItemBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SelectListTypeToken extends TypeToken<List<SelectListItemBean>> {

	SelectListTypeToken(SelectListActivity selectListActivity) {
		super();
		this.activity = selectListActivity;
	}

	final SelectListActivity activity;

}

/*
 * Subclass of Gson TypeToken that captures List<SelectListItemBean>, so that the generic element
 * type is still known at runtime.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.SelectListItemBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SelectListTypeToken3 extends TypeToken<List<SelectListItemBean>> {

	SelectListTypeToken3(SelectListActivity selectListActivity) {
		super();
		activity = selectListActivity;
	}

	final SelectListActivity activity;

}

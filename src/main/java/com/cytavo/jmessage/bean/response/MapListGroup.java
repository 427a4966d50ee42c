/*
 * Titled group of map list items; mList starts as a new ArrayList rather than null.
 */
package com.cytavo.jmessage.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图列表实体
 *
 */
public class MapListGroup {
    public String title = "";
    public List<MapJobListItemBean> mList = new ArrayList<MapJobListItemBean>();
}

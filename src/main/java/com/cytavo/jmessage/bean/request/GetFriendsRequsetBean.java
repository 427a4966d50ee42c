/*
 * Paged friend-list request: pageSize items per page, and pageNo selects the page.
 */
package com.cytavo.jmessage.bean.request;

public class GetFriendsRequsetBean {

    public int pageSize;

    public int pageNo;
}

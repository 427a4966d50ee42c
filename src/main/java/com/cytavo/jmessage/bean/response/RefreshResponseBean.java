/*
 * Serializable response carrying one boolean isRefresh, which stays false unless set.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

public class RefreshResponseBean extends BaseResponseBean implements Serializable {
    public boolean isRefresh;
}

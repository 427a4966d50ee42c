package com.cytavo.jmessage.bean.response;

/**
 * Reply envelope that every reply bean extends. The client fills url, currentClass, showTip and
 * refreshMode after parsing; currentClass is transient because Gson cannot read a Class.
 */
public class BaseResponseBean {

    public int code;

    public String msg;

    public String url;

    public transient Class<?> currentClass;

    public boolean showTip;

    public int refreshMode;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class<?> getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(Class<?> currentClass) {
        this.currentClass = currentClass;
    }
}

/*
 * Device and client details for upload: system, screen resolution, brand, model, OS and client
 * versions, and channel.
 */
package com.cytavo.jmessage.bean.request;

public class UpdateUserDeviceInfoRequestBean {

    public int system;
    public String mobileResolution;
    public String mobileBrand;
    public String mobileModel;
    public String systemVersion;
    public int _from;
    public String clientVersion;
    /**
     * 友盟渠道 eg：android-../update/1/2221 中获得
     */
    public String channel;

    /**
     * The constructor presets system to 2 and _from to 0; the String fields stay null until set.
     */
    public UpdateUserDeviceInfoRequestBean(){
        system = 2;
        _from = 0;
    }
}

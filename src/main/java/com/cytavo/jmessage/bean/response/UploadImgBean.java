package com.cytavo.jmessage.bean.response;

/**
 * Upload reply: ret holds the stored file's url and its thumbnail's. flag is set by the client.
 */
public class UploadImgBean extends BaseResponseBean {

    public Ret ret;

    private int flag;

    public Ret getRet() {
        return ret;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public static class Ret {
        public String fileUrl;
        public String smallImgUrl;

        public String getFileUrl() {
            return fileUrl;
        }
    }
}

/*
 * Carries a code id together with an image string as a pair; both fields start null and are set
 * independently.
 */
package com.evdeza.rlqb.biz.police.bean;

public class ImageCaptchaBean {

    private String codeId;
    private String img;

    public String getCodeId() {
        return codeId;
    }

    public String getImg() {
        return img;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

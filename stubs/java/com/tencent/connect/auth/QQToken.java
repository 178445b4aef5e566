/*
 * Stand-in for the QQ open SDK (Tencent open_sdk, not served), class
 * com.tencent.connect.auth.QQToken: the app id with the access token, its expiry and the open id.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTimeInMillis = -1;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /** expiresIn is in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) throws NumberFormatException {
        this.accessToken = accessToken;
        this.expireTimeInMillis = expiresIn == null ? -1
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expireTimeInMillis;
    }
}

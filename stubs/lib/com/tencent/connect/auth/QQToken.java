// Stand-in for the QQ SDK's com.tencent.connect.auth.QQToken: the open id and access token of a QQ
// session.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;
    private String accessToken;
    private long expireTimeMillis;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now, as text. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long secs = 0;
        try {
            secs = Long.parseLong(expiresIn);
        } catch (RuntimeException e) {
            secs = 0;
        }
        expireTimeMillis = System.currentTimeMillis() + secs * 1000L;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expireTimeMillis;
    }
}

/*
 * Latest-release details reported by the server; AppBizImpl.checkUpdate parses its reply into this
 * object, and apkUrl is the kind of download address updateApp takes.
 */
package com.belvavia.ijb.mvp.model.bean;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    /**
     * Held as a String, so comparing it with an installed integer version needs parsing first.
     */
    private String versionCode;
    private String versionName;
    private String versionDescription;
    private String apkUrl;

    public UpdateInfo() {
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

}

/*
 * Declares the app-level operations: an update check and app download, weather, getAcIp, tips and
 * four groups of advertisements. Each operation returns nothing and hands its outcome to its own
 * AppL listener type.
 */
package com.belvavia.ijb.mvp.model.biz;

import com.belvavia.ijb.mvp.model.listener.AppL;

public interface AppBiz {
    public void checkUpdate(AppL.OnChkUpdateListener onChkUpdateListener);
    /**
     * The download target is given as two plain strings: a directory and the package URL.
     */
    public void updateApp(String dir, String apkUrl, AppL.OnUpdateAppListener onUpdateAppListener);
    public void getWeather(AppL.OnGetWeatherListener onGetWeatherListener);
    public void getAcIp(AppL.OnGetAcIpListener onGetAcIpListener);
    public void getTips(AppL.OnGeTipsListener onGeTipsListener);
    public void getTopAdvs(AppL.OnGeTopAdvsListener onGeTopAdvsListener);
    public void getBottomAdvs(AppL.OnGeBottomAdvsListener onGeBottomAdvsListener);
    public void getYingyongAdvs(AppL.OnGeYingyongAdvsListener onGeYingyongAdvsListener);
    public void getBianminAdvs(AppL.OnGeBianminAdvsListener onGeBianminAdvsListener);
}

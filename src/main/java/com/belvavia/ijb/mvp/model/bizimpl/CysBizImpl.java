/*
 * Loads one page of CityService records by form post and parses the body into a list. getInstance
 * hands out a single lazily created instance. Network errors, empty bodies and parse failures all
 * reach the listener's no-argument onFailed, whereas BaseBeanBiz passes a message.
 */
package com.belvavia.ijb.mvp.model.bizimpl;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.CityService;
import com.belvavia.ijb.mvp.model.biz.CysBiz;
import com.belvavia.ijb.mvp.model.listener.CysL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CysBizImpl implements CysBiz {
    /**
     * Created on the first getInstance call and reused after that; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static CysBizImpl instance = null;

    public static CysBizImpl getInstance() {
        if (instance == null) {
            instance = new CysBizImpl();
        }
        return instance;
    }

    private CysBizImpl() {
    }

    @Override
    public void loadData(final int pageNum, final int pageSize, int flag, final CysL.OnCysLoadListener onCysLoadListener) {
        // Posts the same three fields that BaseBeanBiz.getData sends, to the path it would build
        // for CityService.
        OkHttpUtils.post().url("http://api.example:8080/IJB/mob/CityService_get.action")
                .addParams("page_num", Integer.toString(pageNum))
                .addParams("page_count", Integer.toString(pageSize))
                .addParams("status", Integer.toString(flag))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (onCysLoadListener != null) onCysLoadListener.onFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                if (onCysLoadListener != null) {
                    // A body for which S.isEmpty is true goes straight to onFailed. Otherwise, a
                    // JSON array parse error or an exception from onSuccess is caught and also
                    // reported through onFailed.
                    if (!S.isEmpty(response)) {
                        try {
                            List<CityService> datas = JSON.parseArray(response, CityService.class);
                            onCysLoadListener.onSuccess(datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onCysLoadListener.onFailed();
                        }
                    } else {
                        onCysLoadListener.onFailed();
                    }
                }
            }
        });
    }
}

/*
 * Loads phone directory entries from the backend, either all of them or by a name, through
 * asynchronous OkHttpUtils posts on one lazily created shared instance. Both methods parse the
 * reply as a JSON array of Tel and hand the list to OnTelLoadListener.onSuccess. A transport
 * error, a reply for which S.isEmpty holds, or a parse exception all call the argument-less
 * onFailed. Nothing is called when the listener is null.
 */
package com.belvavia.ijb.mvp.model.bizimpl;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.Tel;
import com.belvavia.ijb.mvp.model.biz.TelBiz;
import com.belvavia.ijb.mvp.model.listener.TelL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TelBizImpl implements TelBiz {
    /**
     * Static field behind getInstance, so all callers share one object.
     */
    private static TelBizImpl instance;

    public static TelBizImpl getInstance(){
        if(instance==null)
            instance=new TelBizImpl();
        return instance;
    }

    private TelBizImpl() {
    }

    //   加载全部电话号码
    @Override
    public void loadData(final TelL.OnTelLoadListener onTelLoadListener) {
        // Posts with no form parameters; the endpoint alone decides which entries come back.
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Tel_get_all.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onTelLoadListener != null)
                            onTelLoadListener.onFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onTelLoadListener != null){
                            if (!S.isEmpty(response)) {
                                try{
                                    List<Tel> datas = JSON.parseArray(response, Tel.class);
                                    onTelLoadListener.onSuccess(datas);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    onTelLoadListener.onFailed();
                                }
                            }else onTelLoadListener.onFailed();
                        }
                    }
                });
    }

    //    搜索结果列表
    @Override
    public void loadSearch(String name, final TelL.OnTelLoadListener onTelLoadListener) {
        // The name is sent as given under tel_name, with no trimming or checks here. The reply is
        // handled exactly as in loadData.
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Tel_get.action")
                .addParams("tel_name",name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onTelLoadListener != null)
                            onTelLoadListener.onFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onTelLoadListener != null){
                            if (!S.isEmpty(response)) {
                                try {
                                    List<Tel> datas = JSON.parseArray(response, Tel.class);
                                    onTelLoadListener.onSuccess(datas);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    onTelLoadListener.onFailed();
                                }
                            }else onTelLoadListener.onFailed();
                        }
                    }
                });
    }
}

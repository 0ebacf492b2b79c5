/*
 * Generic form-post client for any BaseBean subtype. The class given to the constructor fixes the
 * endpoint names, the publish field name and the type that getData parses into. publish sends one
 * bean plus image files, and getData fetches one page as a list. Failures reach BaseBeanL
 * listeners with a fixed message and PopOfInput.DEFAULT.
 */
package com.belvavia.ijb.mvp.model.biz;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.F;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.mvp.model.bean.BaseBean;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class BaseBeanBiz <T extends BaseBean>{
    /**
     * Set once by the constructor and dereferenced by every method, so it must not be null.
     */
    private Class<T> mClazz = null;
    public BaseBeanBiz(Class<T> clazz) {
       this.mClazz = clazz;
    }
    /**
     * 获取发布的路径
     */
    public String getBaseBeanPublishUrl(){
        return "http://api.example:8080/IJB/mob/" + this.mClazz.getSimpleName() + "_publish.action";
    }

    /**
     * Follows the same pattern as the publish URL: for a class whose simple name is Social, the
     * path ends in Social_get.action.
     */
    public String getBaseBeanGetUrl(){
        return "http://api.example:8080/IJB/mob/" + this.mClazz.getSimpleName() + "_get.action";
    }

    public void publish(T bean, List<String> imgPath, final BaseBeanL.OnBaseBeanPublishListener onBaseBeanPublishListener){
        PostFormBuilder builder = OkHttpUtils.post().url(this.getBaseBeanPublishUrl());
        if(bean != null){
            String beanJson = JSON.toJSONString(bean);
            L.d(mClazz.getSimpleName() + " json: " + beanJson);
            // The form field is the lowercased simple name, so a Social bean is sent as field
            // social holding its JSON; a null bean adds no field.
            builder.addParams(this.mClazz.getSimpleName().toLowerCase(), beanJson);
        }

        if(imgPath != null && imgPath.size() > 0){
            for (int count = 0; count < imgPath.size(); count++) {
                // Each path goes through F.getLocalFile; a null result is skipped without notice,
                // and every file kept is added under the same part name, upload.
                File file = F.getLocalFile(imgPath.get(count));
                if (file != null) {
                    builder.addFile("upload", file.getName(), file);
                }
            }
        }

        // Connect, read and write timeouts are each 20000 ms; getData sets none of these.
        builder.build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000)
        .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if(onBaseBeanPublishListener != null) onBaseBeanPublishListener.onFailed("发布出错", PopOfInput.DEFAULT);
            }

            @Override
            public void onResponse(String response, int id) {
                if(onBaseBeanPublishListener != null){
                    // Only the exact body PUBLISH_SUCCESS counts as success; PUBLISH_FAILED and
                    // any other text both reach onFailed with the same message.
                    switch (response){
                        case "PUBLISH_SUCCESS":
                            onBaseBeanPublishListener.onSuccess();
                            break;
                        case "PUBLISH_FAILED":
                            onBaseBeanPublishListener.onFailed("发布失败", PopOfInput.DEFAULT);
                            break;
                        default:
                            onBaseBeanPublishListener.onFailed("发布失败", PopOfInput.DEFAULT);
                            break;
                    }
                }
            }
        });
    }

    /**
     * flag is sent as status, pageNum as page_num and pageSize as page_count, all as decimal
     * strings.
     */
    public void getData(final int pageNum, final int pageSize, final int flag, final BaseBeanL.OnBaseBeanGetListener<T> onBaseBeanGetListener){
        String url = this.getBaseBeanGetUrl();
        OkHttpUtils.post().url(url)
                .addParams("status", Integer.toString(flag))
                .addParams("page_num", Integer.toString(pageNum))
                .addParams("page_count", Integer.toString(pageSize))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if(onBaseBeanGetListener != null) onBaseBeanGetListener.onFailed("加载数据失败",  PopOfInput.DEFAULT);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (onBaseBeanGetListener != null) {
                        if(response != null){
                            // The literal DATA_GET_ERROR marks a server-side failure; any other
                            // non-null body is parsed as a JSON array of mClazz.
                            if("DATA_GET_ERROR".equals(response)){
                                onBaseBeanGetListener.onFailed("获取数据失败", PopOfInput.DEFAULT);
                            }else{
                                List<T> datas = JSON.parseArray(response, mClazz);
                                onBaseBeanGetListener.onSuccess(datas);
                            }
                        }else{
                            onBaseBeanGetListener.onFailed("获取数据失败", PopOfInput.DEFAULT);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onBaseBeanGetListener.onFailed("获取数据失败", PopOfInput.DEFAULT);
                }
            }
        });
    }
}

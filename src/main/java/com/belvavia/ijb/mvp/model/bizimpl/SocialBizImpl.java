/*
 * Sends the social-feed requests of the app to a fixed backend as asynchronous OkHttpUtils form
 * posts, and reports each outcome to the listener passed in. One lazily created shared instance is
 * reached through getInstance. Each method puts ids, or beans serialized to JSON, into form
 * parameters, and its StringCallback maps the raw string reply to a listener call. Publish and
 * delete compare the reply with a fixed token, the load methods parse a JSON array, and liked,
 * disliked, reply and deleteComment parse one Social object. setNotesReaded reports nothing back,
 * and every other callback does nothing when its listener is null.
 */
package com.belvavia.ijb.mvp.model.bizimpl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.F;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.Comment;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.biz.SocialBiz;
import com.belvavia.ijb.mvp.model.listener.SocialL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class SocialBizImpl implements SocialBiz {
    /**
     * Held in a static field, so every getInstance call after the first returns the same object.
     */
    private static SocialBizImpl instance;

    public static SocialBizImpl getInstance(){
        if(instance==null)
            instance=new SocialBizImpl();
        return instance;
    }

    /**
     * Private, so getInstance is the only way callers obtain an instance.
     */
    private SocialBizImpl() {
    }

    @Override
    public void publish(Social social, List<String> imgPath, final SocialL.OnSocialPublishListener onSocialPublishListener) {
        // The whole Social bean travels as one JSON string in the form field "social", not as
        // separate form fields.
        String socialJson = JSON.toJSONString(social);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_publish.action")
                .addParams("social", socialJson);
        // A null or empty list sends the post with only the social field. Each path goes through
        // F.getLocalFile, and a path for which it returns null is skipped. For example, three
        // paths where one yields null upload two files, all under the same part name "upload".
        if (imgPath != null && imgPath.size() > 0) {
            for (String path : imgPath) {
                File file = F.getLocalFile(path);
                if (file != null)
                    builder.addFile("upload", file.getName(), file);
            }
        }
        // Connect, read and write timeouts of 20000 ms apply to this request only; the other
        // requests in this class set no timeouts.
        builder.build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (onSocialPublishListener != null)
                    onSocialPublishListener.onFailed("信息发布异常", PopOfInput.DEFAULT);
            }

            @Override
            public void onResponse(String response, int id) {
                if (onSocialPublishListener != null) {
                    // Only a reply exactly equal to the success token counts as success. Any other
                    // text, including an empty body, calls onFailed with a fixed message and
                    // PopOfInput.DEFAULT.
                    switch (response) {
                        case "SOCIAL_PUBLISH_SUCCESS":
                            onSocialPublishListener.onSuccess();
                            break;
                        default:
                            onSocialPublishListener.onFailed("信息发布失败", PopOfInput.DEFAULT);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void loadData(int pageNum, int pageSize, final SocialL.OnSocialLoadListener onSocialLoadListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_get.action")
                .addParams("page_num", Integer.toString(pageNum))
                .addParams("page_count", Integer.toString(pageSize))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onSocialLoadListener != null)
                            onSocialLoadListener.onFailed("加载数据异常",PopOfInput.DEFAULT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onSocialLoadListener != null) {
                            // When S.isEmpty(response) holds, failure is reported with a message
                            // different from the parse-error branch, so the two cases reach the
                            // listener apart.
                            if (!S.isEmpty(response)) {
                                try {
                                    // A malformed reply makes parseArray throw, and the catch
                                    // below turns that into onFailed. An exception thrown inside
                                    // onSuccess itself also lands in that catch, so the listener
                                    // can receive onFailed after onSuccess has begun.
                                    List<Social> socials = JSON.parseArray(response, Social.class);
                                    onSocialLoadListener.onSuccess(socials);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onSocialLoadListener.onFailed("解析数据异常",PopOfInput.DEFAULT);
                                }
                            }else onSocialLoadListener.onFailed("获取数据异常",PopOfInput.DEFAULT);
                        }
                    }
                });
    }


    @Override
    public void loadData_one(int socialId, final SocialL.OnSocialLoadListener onSocialLoadListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_get_one.action")
                .addParams("socialId",Integer.toString(socialId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onSocialLoadListener != null)
                            onSocialLoadListener.onFailed("加载数据异常",PopOfInput.DEFAULT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onSocialLoadListener != null) {
                            if (!S.isEmpty(response)) {
                                try {
                                    Log.d("socialdata","socialdata"+response);
                                    List<Social> socials = JSON.parseArray(response, Social.class);
                                    onSocialLoadListener.onSuccess(socials);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onSocialLoadListener.onFailed("解析数据异常",PopOfInput.DEFAULT);
                                }
                            }else onSocialLoadListener.onFailed("获取数据异常",PopOfInput.DEFAULT);
                        }
                    }
                });
    }

    @Override
    public void loadNotes(int userId, final SocialL.OnSocialLoadNotesListener onSocialLoadNotesListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Note_get_not_read.action")
                .addParams("userId", Integer.toString(userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onSocialLoadNotesListener != null)
                            onSocialLoadNotesListener.onFailed("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onSocialLoadNotesListener != null) {
                            // An empty reply is not a failure here: it is delivered as
                            // onSuccess(null), so the listener's onSuccess must accept a null
                            // list.
                            if (!S.isEmpty(response)) {
                                try {
                                    List<Note> notes = JSON.parseArray(response, Note.class);
                                    onSocialLoadNotesListener.onSuccess(notes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onSocialLoadNotesListener.onFailed("解析数据异常");
                                }
                            }else onSocialLoadNotesListener.onSuccess(null);
                        }
                    }
                });
    }

    @Override
    public void loadALLNotes(int userId, final SocialL.OnSocialLoadNotesListener onSocialLoadNotesListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Note_get_all_read.action")
                .addParams("userId", Integer.toString(userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onSocialLoadNotesListener != null)
                            onSocialLoadNotesListener.onFailed("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onSocialLoadNotesListener != null) {
                            if (!S.isEmpty(response)) {
                                try {
                                    List<Note> notes = JSON.parseArray(response, Note.class);
                                    onSocialLoadNotesListener.onSuccess(notes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onSocialLoadNotesListener.onFailed("解析数据异常");
                                }
                            }else onSocialLoadNotesListener.onSuccess(null);
                        }
                    }
                });
    }

    @Override
    public void setNotesReaded(List<Integer> noteIds) {
        String ids=JSON.toJSONString(noteIds);
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Note_set_readed.action")
                .addParams("ids",ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    @Override
    public void delete(int socialId, final SocialL.OnSocialDeleteListener onSocialDeleteListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_delete.action")
                .addParams("socialId", Integer.toString(socialId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if(onSocialDeleteListener!=null){
                            onSocialDeleteListener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(onSocialDeleteListener!=null){
                            switch (response){
                                case "SOCIAL_DELETE_SUCCESS":
                                    onSocialDeleteListener.onSuccess();
                                    break;
                                default:
                                    onSocialDeleteListener.onFailed();
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void disliked(int socialId, int likedId, final SocialL.OnSocialDislikedListener onSocialDislikedListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_disliked.action")
                .addParams("likedId",Integer.toString(likedId))
                .addParams("socialId",Integer.toString(socialId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if(onSocialDislikedListener!=null){
                            onSocialDislikedListener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(onSocialDislikedListener!=null){
                            // The try covers the empty check, the parse and onSuccess. A parse
                            // error, an empty reply and an exception raised by onSuccess all end
                            // in onFailed.
                            try {
                                if (!S.isEmpty(response)) {
                                    Social social = JSON.parseObject(response, Social.class);
                                    onSocialDislikedListener.onSuccess(social);
                                }else onSocialDislikedListener.onFailed();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onSocialDislikedListener.onFailed();
                            }
                        }
                    }
                });
    }

    @Override
    public void deleteComment(int socialId, int commentId, final SocialL.OnDeleteCommentListener onDeleteCommentListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_delete_comment.action")
                .addParams("socialId",Integer.toString(socialId))
                .addParams("commentId",Integer.toString(commentId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if(onDeleteCommentListener!=null){
                            onDeleteCommentListener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(onDeleteCommentListener!=null){
                            try {
                                if (!S.isEmpty(response)) {
                                    Social social = JSON.parseObject(response, Social.class);
                                    onDeleteCommentListener.onSuccess(social);
                                }else onDeleteCommentListener.onFailed();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onDeleteCommentListener.onFailed();
                            }
                        }
                    }
                });
    }

    @Override
    public void liked(int socialId, int userId, final SocialL.OnSocialLikedListener onSocialLikedListener) {
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_liked.action")
                .addParams("socialId",Integer.toString(socialId))
                .addParams("userId",Integer.toString(userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if(onSocialLikedListener!=null){
                            onSocialLikedListener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(onSocialLikedListener!=null){
                            try {
                                if (!S.isEmpty(response)) {
                                    Social social = JSON.parseObject(response, Social.class);
                                    onSocialLikedListener.onSuccess(social);
                                }else onSocialLikedListener.onFailed();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onSocialLikedListener.onFailed();
                            }
                        }
                    }
                });
    }

    @Override
    public void reply(int socialId, int userId, int toReplyUserId, String content, final SocialL.OnReplyListener onReplyListener) {
        // The comment's time comes from new Date() on the device at call time, before the request
        // is sent. The bean is serialized whole into the "comment" field, while socialId travels
        // as its own parameter.
        Comment comment =new Comment(userId,toReplyUserId,content,new Date());
        String commentJson = JSON.toJSONString(comment);
        OkHttpUtils.post()
                .url("http://www.backend.example:8080/IJB/mob/Social_reply_publish.action")
                .addParams("socialId",Integer.toString(socialId))
                .addParams("comment",commentJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if(onReplyListener!=null){
                            onReplyListener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(onReplyListener!=null){
                            try {
                                if (!S.isEmpty(response)) {
                                    Social social = JSON.parseObject(response, Social.class);
                                    onReplyListener.onSuccess(social);
                                }else onReplyListener.onFailed();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onReplyListener.onFailed();
                            }
                        }
                    }
                });
    }
}

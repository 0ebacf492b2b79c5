/*
 * Sends user-account requests to a remote HTTP service and turns each reply into calls on a
 * listener passed in by the caller. Each request method builds an asynchronous form POST with
 * OkHttpUtils, filled with ids, text or JSON written by fastjson, and returns before the reply
 * arrives; a StringCallback then reports transport errors from onError and maps the server's reply
 * text to listener methods in onResponse. Replies are either bare status strings matched with
 * switch, or a JSON object of string values whose "info" entry holds the status and whose "user"
 * entry holds a serialized User. A null listener is accepted everywhere: the request is still
 * sent, but nothing is reported. The object keeps no per-request state beyond its callbacks, so
 * requests may overlap.
 */
package com.belvavia.ijb.mvp.model.bizimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.F;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.UserBiz;
import com.belvavia.ijb.mvp.model.listener.UserL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

/**
 * Reached only through getInstance; the sole field is the static instance, so every request
 * carries its own context in its anonymous callback.
 */
public class UserBizImpl implements UserBiz {

    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    public static UserBizImpl instance;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static UserBizImpl getInstance() {
        if (instance == null) {
            instance = new UserBizImpl();
        }
        return instance;
    }

    /**
     * Private so that new objects come only from getInstance.
     */
    private UserBizImpl() {
    }

    /**
     * Posts the whole User as one JSON form field named "user". For most users the reply is a bare
     * status string; for one fixed pairing of status and phone number the reply is instead read as
     * a login-style JSON map, and success goes to on3loginSuccess rather than onSuccess.
     */
    @Override
    public void register(final User user, final UserL.OnRegisterListener onRegisterListener) {
        // The JSON is built once, before the request, so later changes to user do not alter what
        // is sent, while the callback still reads the live user object when the reply comes back.
        final String userJson = JSON.toJSONString(user);

        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_register.action")
                .addParams("user", userJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are logged and reported with the same fixed message and
                        // DEFAULT tag as a USER_REGISTER_FAILED reply.
                        e.printStackTrace();

                        if (onRegisterListener != null) {
                            onRegisterListener.onFailed("\u6ce8\u518c\u5931\u8d25",
                                    PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onRegisterListener != null) {
                            // The reply is read as JSON only when the status is exactly 123 and
                            // the phone is exactly 19900000000; any other user, for example status
                            // 0 with that same phone, takes the plain-string branch below.
                            if (user.getStatus() == 123 && "19900000000".equals(user.getTel())) {
                                // The try covers parsing and both switches: a reply that is not a
                                // JSON object of strings, or one with no info key (switching on a
                                // null String throws NullPointerException), ends in the catch with
                                // the generic failure.
                                try {
                                    // 在这里 "user" 不是放置user参数的key值，而是服务端封装的Map的key值
                                    Map<String, String> map = JSON.parseObject(response,
                                            new TypeReference<Map<String, String>>() {
                                            });
                                    String info = map.get("info");
                                    int result;
                                    // Turns the info text into a small code: USER_LOGIN_FAILED
                                    // gives 1, USER_LOGIN_SUCCESS gives 0, anything else gives -1;
                                    // the second switch acts only on that code.
                                    switch (info) {
                                        case "USER_LOGIN_FAILED":
                                            result = 1;
                                            break;
                                        case "USER_LOGIN_SUCCESS":
                                            result = 0;
                                            break;
                                        default:
                                            result = -1;
                                            break;
                                    }
                                    switch (result) {
                                        case 0:
                                            // The user entry is itself a JSON string inside the
                                            // map, so it is parsed a second time into a User;
                                            // whatever that parse yields is passed on without a
                                            // null check.
                                            User loginUser = JSON.parseObject(map.get("user"),
                                                    User.class);
                                            onRegisterListener.on3loginSuccess(loginUser);
                                            break;
                                        case 1:
                                            // Code 1 has its own fixed message, separate from the
                                            // one used for unknown info values and parse errors.
                                            onRegisterListener.onFailed("\u767b\u9646\u5931\u8d25",
                                                    PopOfInput.DEFAULT);
                                            break;
                                        default:
                                            onRegisterListener.onFailed("\u767b\u5f55\u5931\u8d25",
                                                    PopOfInput.DEFAULT);
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onRegisterListener.onFailed("\u767b\u5f55\u5931\u8d25",
                                            PopOfInput.DEFAULT);
                                }
                            } else {
                                // Plain replies are matched exactly, so case and whitespace
                                // matter; for example "USER_REGISTER_SUCCESS\n" falls to default
                                // and is reported as a failure.
                                switch (response) {
                                    case "USER_REGISTER_SUCCESS":
                                        // Phone and password are read from user at callback time,
                                        // not taken from the JSON that was sent.
                                        onRegisterListener.onSuccess(user.getTel(),
                                                user.getPassword());
                                        break;
                                    case "USER_REGISTER_FAILED":
                                        onRegisterListener.onFailed("\u6ce8\u518c\u5931\u8d25",
                                                PopOfInput.DEFAULT);
                                        break;
                                    // The only register outcome tagged USER_ACCOUNT instead of
                                    // DEFAULT, which lets the listener tell an existing account
                                    // apart from other failures.
                                    case "USER_EXIST":
                                        onRegisterListener.onFailed("\u8be5\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u6ce8\u518c\uff0c\u8bf7\u76f4\u63a5\u767b\u5f55",
                                                PopOfInput.USER_ACCOUNT);
                                        break;
                                    // Any other reply is reported exactly like
                                    // USER_REGISTER_FAILED.
                                    default:
                                        onRegisterListener.onFailed("\u6ce8\u518c\u5931\u8d25",
                                                PopOfInput.DEFAULT);
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uploads a local image as a multipart part named "upload" with file name "head", plus userId
     * as a text field. When F.getLocalFile returns null nothing is sent and the listener is told
     * at once instead.
     */
    @Override
    public void updateHead(int userId, String headPath,
                           final UserL.OnInfoUpdateListener onInfoUpdateListener) {
        File headfile = F.getLocalFile(headPath);
        if (headfile != null) {
            OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_update_head.action")
                    .addParams("userId", Integer.toString(userId))
                    .addFile("upload", "head", headfile)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (onInfoUpdateListener != null) {
                                // Transport errors use a different fixed message from the
                                // rejected-reply case below, so the two outcomes reach the
                                // listener as distinct texts.
                                onInfoUpdateListener.onFailed("\u5934\u50cf\u4fee\u6539\u5f02\u5e38",
                                        PopOfInput.DEFAULT);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (onInfoUpdateListener != null) {
                                // Only the exact text USER_UPDATE_INFO_SUCCESS counts as success;
                                // every other reply, including an empty one, becomes a failure.
                                switch (response) {
                                    case "USER_UPDATE_INFO_SUCCESS":
                                        onInfoUpdateListener.onSuccess();
                                        break;
                                    default:
                                        onInfoUpdateListener.onFailed("\u5934\u50cf\u4fee\u6539\u5931\u8d25",
                                                PopOfInput.DEFAULT);
                                        break;
                                }
                            }
                        }
                    });
        } else {
            // Called synchronously, before updateHead returns, unlike every other listener call in
            // this method.
            if (onInfoUpdateListener != null) {
                onInfoUpdateListener.onFailed("\u5934\u50cf\u6587\u4ef6\u4e22\u5931",
                        PopOfInput.DEFAULT);
            }
        }
    }

    /**
     * Posts one profile field to the shared update endpoint: "type" names the field and the same
     * name is the key of the new value, for example type=user_username with user_username set to
     * the new name. updateDesc and updateGender use the same shape with their own keys and
     * messages.
     */
    @Override
    public void updateUsername(int userId, String username, final UserL.OnInfoUpdateListener onInfoUpdateListener) {
        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_update_info.action")
                .addParams("userId", Integer.toString(userId))
                .addParams("type", "user_username")
                .addParams("user_username", username)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As with the head upload, transport errors and rejected replies carry two
                        // different fixed messages.
                        if (onInfoUpdateListener != null) {
                            onInfoUpdateListener.onFailed("\u6635\u79f0\u4fee\u6539\u5f02\u5e38",
                                    PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onInfoUpdateListener != null) {
                            // Shares the success code USER_UPDATE_INFO_SUCCESS with the other
                            // profile updates; anything else counts as a failed rename.
                            switch (response) {
                                case "USER_UPDATE_INFO_SUCCESS":
                                    onInfoUpdateListener.onSuccess();
                                    break;
                                default:
                                    onInfoUpdateListener.onFailed("\u6635\u79f0\u4fee\u6539\u5931\u8d25",
                                            PopOfInput.DEFAULT);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Same request shape as updateUsername, with type and key user_desc; the text is passed to the
     * server unchanged.
     */
    @Override
    public void updateDesc(int userId, String userDesc, final UserL.OnInfoUpdateListener onInfoUpdateListener) {
        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_update_info.action")
                .addParams("userId", Integer.toString(userId))
                .addParams("type", "user_desc")
                .addParams("user_desc", userDesc)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onInfoUpdateListener != null) {
                            onInfoUpdateListener.onFailed("\u4e2a\u6027\u7b7e\u540d\u4fee\u6539\u5f02\u5e38",
                                    PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onInfoUpdateListener != null) {
                            // Exact match on USER_UPDATE_INFO_SUCCESS; every other reply maps to
                            // this method's own failure message.
                            switch (response) {
                                case "USER_UPDATE_INFO_SUCCESS":
                                    onInfoUpdateListener.onSuccess();
                                    break;
                                default:
                                    onInfoUpdateListener.onFailed("\u4e2a\u6027\u7b7e\u540d\u4fee\u6539\u5931\u8d25",
                                            PopOfInput.DEFAULT);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Gender is sent as decimal text, for example 1 becomes "1"; no range check is made here, so
     * any int value reaches the server.
     */
    @Override
    public void updateGender(int userId, int gender,
                             final UserL.OnInfoUpdateListener onInfoUpdateListener) {
        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_update_info.action")
                .addParams("userId", Integer.toString(userId))
                .addParams("type", "user_gender")
                .addParams("user_gender", Integer.toString(gender))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onInfoUpdateListener != null) {
                            onInfoUpdateListener.onFailed("\u6027\u522b\u4fee\u6539\u5f02\u5e38",
                                    PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onInfoUpdateListener != null) {
                            // Same success rule as the other profile updates, with a failure
                            // message of its own.
                            switch (response) {
                                case "USER_UPDATE_INFO_SUCCESS":
                                    onInfoUpdateListener.onSuccess();
                                    break;
                                default:
                                    onInfoUpdateListener.onFailed("\u6027\u522b\u4fee\u6539\u5931\u8d25",
                                            PopOfInput.DEFAULT);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Fetches a user by id; unlike login and getQuestion, the reply body itself is the User JSON,
     * not a map with info and user entries.
     */
    @Override
    public void getSimpleUserInfo(int userId, final UserL.OnGetSimpleInfoListener onGetSimpleInfoListener) {
        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_get_info.action")
                .addParams("userId", Integer.toString(userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        if (onGetSimpleInfoListener != null) {
                            onGetSimpleInfoListener.onFailed("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5f02\u5e38",
                                    PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onGetSimpleInfoListener != null) {
                            try {
                                // When S.isEmpty(response) is true, parsing is skipped and the
                                // failure is reported directly.
                                if (!S.isEmpty(response)) {
                                    // Malformed JSON throws inside the try and reaches the catch,
                                    // which sends the same message as the empty case.
                                    User user = JSON.parseObject(response, User.class);
                                    onGetSimpleInfoListener.onSuccess(user);
                                } else {
                                    onGetSimpleInfoListener.onFailed("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25",
                                            PopOfInput.DEFAULT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                onGetSimpleInfoListener.onFailed("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25",
                                        PopOfInput.DEFAULT);
                            }
                        }
                    }
                });
    }

    /**
     * Looks up the two security questions stored for a phone number. The reply is a map whose info
     * entry is USER_EXIST (code 0), USER_NOT_EXIST (code 1) or anything else (code -1).
     */
    @Override
    public void getQuestion(String tel, final UserL.OnGetQuestionListener onGetQuestionListener) {
        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_get_question.action")
                .addParams("tel", tel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        if (onGetQuestionListener != null) {
                            onGetQuestionListener.onFailed("\u83b7\u53d6\u5bc6\u4fdd\u95ee\u9898\u5931\u8d25",
                                    PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        int result = 0;
                        if (onGetQuestionListener != null) {
                            try {
                                // A reply that is not a JSON object of strings, or one without an
                                // info key, throws here or in the switch and is reported by the
                                // catch as the generic failure.
                                Map<String, String> map = JSON.parseObject(response, new TypeReference<Map<String, String>>() {
                                });

                                // "info"是服务端封装的map的key值
                                String info = map.get("info");
                                switch (info) {
                                    case "USER_NOT_EXIST":
                                        result = 1;
                                        break;
                                    case "USER_EXIST":
                                        result = 0;
                                        break;
                                    default:
                                        result = -1;
                                        break;
                                }
                                switch (result) {
                                    case 0:
                                        // Only questionA and questionB of the parsed user are
                                        // passed on; a missing or malformed user entry ends in the
                                        // catch.
                                        User user = JSON.parseObject(map.get("user"), User.class);
                                        onGetQuestionListener.onSuccess(user.getQuestionA(), user.getQuestionB());
                                        break;
                                    case 1:
                                        // An unregistered phone is tagged USER_ACCOUNT, the same
                                        // tag login uses for this case.
                                        onGetQuestionListener.onFailed("\u8be5\u624b\u673a\u53f7\u5c1a\u672a\u6ce8\u518c",
                                                PopOfInput.USER_ACCOUNT);
                                        break;
                                    default:
                                        onGetQuestionListener.onFailed("\u83b7\u53d6\u5bc6\u4fdd\u95ee\u9898\u5931\u8d25",
                                                PopOfInput.DEFAULT);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                onGetQuestionListener.onFailed("\u83b7\u53d6\u5bc6\u4fdd\u95ee\u9898\u5931\u8d25",
                                        PopOfInput.DEFAULT);
                            }
                        }
                    }
                });
    }

    /**
     * Resets a password by answering the security questions: a temporary User with only tel, both
     * answers and the new password set is serialized and sent as the single field userTempJson.
     */
    @Override
    public void updatePassword(String tel, String answerA, String answerB,
                               String newPassword, final UserL.OnPasswordUpdateListener onPasswordUpdateListener) {
        User user = new User();
        user.setTel(tel);
        user.setAnswerA(answerA);
        user.setAnswerB(answerB);
        user.setPassword(newPassword);
        // The temporary user exists only to produce this JSON; nothing else reads it afterwards.
        String userTempJson = JSON.toJSONString(user);

        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_update_password_with_answer.action")
                .addParams("userTempJson", userTempJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        if (onPasswordUpdateListener != null) {
                            // This listener takes no message or PopOfInput, so outcomes differ
                            // only by which method is called.
                            onPasswordUpdateListener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onPasswordUpdateListener != null) {
                            // Starts at -1 because the first switch has no default; a reply
                            // matching none of the four texts keeps -1 and ends in onFailed below.
                            int result = -1;
                            try {
                                // Maps SUCCESS to 0, USER_NOT_EXIST to 1, FAILED to 2 and
                                // WRONG_ANSWER to 3; for example
                                // "USER_UPDATE_PASSWORD_WITH_ANSWER_WRONG_ANSWER" gives 3 and so
                                // onWrongAnswer.
                                switch (response) {
                                    case "USER_UPDATE_PASSWORD_WITH_ANSWER_SUCCESS":
                                        result = 0;
                                        break;
                                    case "USER_NOT_EXIST":
                                        result = 1;
                                        break;
                                    case "USER_UPDATE_PASSWORD_WITH_ANSWER_FAILED":
                                        result = 2;
                                        break;
                                    case "USER_UPDATE_PASSWORD_WITH_ANSWER_WRONG_ANSWER":
                                        result = 3;
                                        break;
                                }

                                // A FAILED reply and an unrecognised reply both call onFailed, so
                                // the listener cannot tell them apart.
                                switch (result) {
                                    case 0:
                                        onPasswordUpdateListener.onSuccess();
                                        break;
                                    case 1:
                                        onPasswordUpdateListener.onUserNotExist();
                                        break;
                                    case 2:
                                        onPasswordUpdateListener.onFailed();
                                        break;
                                    case 3:
                                        onPasswordUpdateListener.onWrongAnswer();
                                        break;
                                    default:
                                        onPasswordUpdateListener.onFailed();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                onPasswordUpdateListener.onFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Sends phone and password as plain form fields; the reply is a map whose info entry picks one
     * of four outcomes, with the signed-in User carried in the user entry on success.
     */
    @Override
    public void login(String tel, String password, final UserL.OnLoginListener onLoginListener) {
        OkHttpUtils.post().url("http://api.service.example:8080/app/mob/User_login.action")
                .addParams("tel", tel)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        if (onLoginListener != null) {
                            onLoginListener.onFailed("\u767b\u5f55\u5931\u8d25",
                                    PopOfInput.DEFAULT);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        int result = 0;
                        if (onLoginListener != null) {
                            try {
                                Map<String, String> map = JSON.parseObject(response,
                                        new TypeReference<Map<String, String>>() {
                                        });
                                String info = map.get("info");
                                // Codes: USER_LOGIN_SUCCESS 0, USER_LOGIN_FAILED 1, USER_NOT_EXIST
                                // 2, USER_WRONG_PASSWORD 3, else -1. For example
                                // {"info":"USER_WRONG_PASSWORD"} gives 3, which reports a failure
                                // tagged USER_PASSWORD.
                                switch (info) {
                                    case "USER_NOT_EXIST":
                                        result = 2;
                                        break;
                                    case "USER_WRONG_PASSWORD":
                                        result = 3;
                                        break;
                                    case "USER_LOGIN_FAILED":
                                        result = 1;
                                        break;
                                    case "USER_LOGIN_SUCCESS":
                                        result = 0;
                                        break;
                                    default:
                                        result = -1;
                                        break;
                                }
                                switch (result) {
                                    case 0:
                                        // As in register, the user entry is a nested JSON string
                                        // parsed a second time; the result goes to onSuccess
                                        // without a null check.
                                        User user = JSON.parseObject(map.get("user"),
                                                User.class);
                                        onLoginListener.onSuccess(user);
                                        break;
                                    case 1:
                                        // Code 1 uses its own fixed message, separate from the
                                        // default and error paths, matching register's JSON
                                        // branch.
                                        onLoginListener.onFailed("\u767b\u9646\u5931\u8d25",
                                                PopOfInput.DEFAULT);
                                        break;
                                    case 2:
                                        // Each failure kind carries its own tag: USER_ACCOUNT for
                                        // an unknown phone, USER_PASSWORD for a wrong password,
                                        // DEFAULT otherwise.
                                        onLoginListener.onFailed("\u8be5\u624b\u673a\u53f7\u5c1a\u672a\u6ce8\u518c",
                                                PopOfInput.USER_ACCOUNT);
                                        break;
                                    case 3:
                                        onLoginListener.onFailed("\u5bc6\u7801\u9519\u8bef",
                                                PopOfInput.USER_PASSWORD);
                                        break;
                                    default:
                                        onLoginListener.onFailed("\u767b\u5f55\u5931\u8d25",
                                                PopOfInput.DEFAULT);
                                        break;
                                }
                            } catch (Exception e) {
                                // Reached for a reply that is not a JSON map of strings or has no
                                // info key; it gives the same message and tag as a network error.
                                e.printStackTrace();

                                onLoginListener.onFailed("\u767b\u5f55\u5931\u8d25",
                                        PopOfInput.DEFAULT);
                            }
                        }
                    }
                });
    }
}

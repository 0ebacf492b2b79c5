// Test stand-in for the app's backend: the in-memory store, seeded from data.json, and the
// actions of API.md. Records are fastjson JSONObjects; a user inside a record is kept as
// {"id":n} and written out in full (without password or answers) in each reply. The files the
// seed names (its @/ URLs) are stored as placeholders: a small PNG, or some bytes for an APK.
package com.belvavia.ijb.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Backend {
    static final String FILES = "http://www.service.example:8080/files/";
    private static final List<String> CLS = Arrays.asList(
            "House", "Car", "Appliance", "LF", "Store", "Job", "CV");
    private static final List<String> BY_STATUS = Arrays.asList(
            "Adv", "Village", "CityService", "Recommend");
    private static final List<String> DATED = Arrays.asList(
            "GovInfo", "Guide", "News", "CityService", "Recommend", "Social");

    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final JSONObject update;
    private final JSONObject weather;
    private boolean loaded;

    Backend(String json) {
        for (Matcher m = Pattern.compile("@/([\\w.-]+)").matcher(json); m.find(); ) {
            String name = m.group(1);
            files.put(name, name.endsWith(".apk")
                    ? "PK\u0003\u0004 stand-in APK".getBytes(StandardCharsets.ISO_8859_1) : png(name));
        }
        JSONObject data = JSON.parseObject(json.replace("@/", FILES));
        update = data.getJSONObject("update");
        weather = data.getJSONObject("weather");
        long now = System.currentTimeMillis();
        for (String kind : data.keySet()) {
            Object v = data.get(kind);
            JSONArray rows = v instanceof JSONArray ? (JSONArray) v : new JSONArray();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject r = rows.getJSONObject(i);
                if ((DATED.contains(kind) || CLS.contains(kind)) && !r.containsKey("createDate")) {
                    r.put("createDate", now - (rows.size() - i) * 3600000L);
                }
                add(kind, r);
                for (Object o : kind.equals("Social") ? list(r, "likeds") : new JSONArray()) {
                    bump("Liked", ((JSONObject) o).getIntValue("id"));
                }
                for (Object o : kind.equals("Social") ? list(r, "comments") : new JSONArray()) {
                    bump("Comment", ((JSONObject) o).getIntValue("id"));
                }
            }
        }
        loaded = true;
    }

    String saveFile(byte[] data) {
        String head = new String(data, 0, Math.min(4, data.length), StandardCharsets.ISO_8859_1);
        String name = "up" + nextId("File") + (head.startsWith("\u0089PNG") ? ".png"
                : head.startsWith("\u00ff\u00d8") ? ".jpg" : head.startsWith("GIF") ? ".gif" : "");
        files.put(name, data);
        return FILES + name;
    }

    /** A 64x64 PNG of one colour, picked by the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Answers one action: a String is a status word, null an unknown action, else JSON. */
    synchronized Object handle(String action, Map<String, String> p, List<String> uploads) {
        int u = action.indexOf('_');
        String kind = u < 0 ? "" : action.substring(0, u);
        String op = action.substring(u + 1);
        if (kind.equals("User")) {
            return user(op, p, uploads);
        } else if (kind.equals("Social")) {
            return social(op, p, uploads);
        } else if (kind.equals("Note")) {
            return note(op, p);
        } else if (action.equals("App_get_app_info")) {
            // the setting stub.update (JSON) overrides fields of the seeded update info
            JSONObject info = new JSONObject(new HashMap<>(update));
            info.putAll(JSON.parseObject(System.getProperty("stub.update", "{}")));
            return info;
        } else if (action.equals("App_get_ac_ip")) {
            return System.getProperty("stub.ac.ip", "127.0.0.1");
        } else if (action.equals("Weather_get")) {
            return weather(p.get("city"), p.get("type"));
        } else if (action.equals("access_token") || action.equals("userinfo")) {
            return weChat(action);
        } else if (!tables.containsKey(kind) && !CLS.contains(kind)) {
            return null;
        }
        List<JSONObject> rows = table(kind);
        if (action.equals("Tel_get")) {
            String name = p.containsKey("tel_name") ? p.get("tel_name").trim() : "";
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : rows) {
                if (String.valueOf(r.getString("title")).contains(name)) {
                    found.add(r);
                }
            }
            return out(found);
        } else if (op.equals("get") || op.equals("get_all")) {
            return select(kind, p);
        } else if (op.equals("get_one")) {
            JSONObject r = find(rows, p.get("id"));
            return r == null ? "DATA_GET_ERROR" : out(r);
        } else if (CLS.contains(kind) && op.equals("publish")) {
            JSONObject b = parse(p.get(kind.toLowerCase()));
            if (b == null || publicUser(userIdOf(b)) == null) {
                return "PUBLISH_FAILED";
            }
            b.put("user", ref(userIdOf(b)));
            setImages(b, uploads);
            if (b.getLongValue("createDate") == 0) {
                b.put("createDate", System.currentTimeMillis());
            }
            add(kind, b);
            return "PUBLISH_SUCCESS";
        } else if (CLS.contains(kind) && op.equals("delete")) {
            return rows.remove(find(rows, p.get("id"))) ? "DELETE_SUCCESS" : "DELETE_FAILED";
        }
        return null;
    }

    /** The records of a kind, by status where the kind has one, newest first for posts, paged. */
    private Object select(String kind, Map<String, String> p) {
        boolean byStatus = BY_STATUS.contains(kind) || CLS.contains(kind);
        Integer status = num(p.get("status"));
        if (byStatus && status == null) {
            return "DATA_GET_ERROR";
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : table(kind)) {
            if (!byStatus || r.getIntValue("status") == status) {
                rows.add(r);
            }
        }
        if (CLS.contains(kind) || kind.equals("Social")) {
            Collections.reverse(rows);
        }
        if (p.containsKey("page_num")) {
            Integer n = num(p.get("page_num"));
            Integer c = p.containsKey("page_count") ? num(p.get("page_count")) : (Integer) 15;
            if (n == null || c == null || n < 1 || c < 1) {
                return "DATA_GET_ERROR";
            }
            int from = Math.min((n - 1) * c, rows.size());
            rows = rows.subList(from, Math.min(from + c, rows.size()));
        }
        return out(rows);
    }

    private Object user(String op, Map<String, String> p, List<String> uploads) {
        JSONObject u = find(table("User"), p.get("userId"));
        if (op.equals("register")) {
            return register(parse(p.get("user")));
        } else if (op.equals("login")) {
            u = byTel(p.get("tel"));
            if (empty(p.get("tel")) || empty(p.get("password"))) {
                return info("USER_LOGIN_FAILED", null);
            } else if (u == null) {
                return info("USER_NOT_EXIST", null);
            }
            boolean ok = u.getString("password").equals(p.get("password"));
            return ok ? info("USER_LOGIN_SUCCESS", u) : info("USER_WRONG_PASSWORD", null);
        } else if (op.equals("get_question")) {
            u = byTel(p.get("tel"));
            return u == null ? info("USER_NOT_EXIST", null) : info("USER_EXIST", u);
        } else if (op.equals("update_password_with_answer")) {
            JSONObject t = parse(p.get("userTempJson"));
            u = t == null ? null : byTel(t.getString("tel"));
            if (t == null || empty(t.getString("password"))) {
                return "USER_UPDATE_PASSWORD_WITH_ANSWER_FAILED";
            } else if (u == null) {
                return "USER_NOT_EXIST";
            } else if (!String.valueOf(u.get("answerA")).equals(t.getString("answerA"))
                    || !String.valueOf(u.get("answerB")).equals(t.getString("answerB"))) {
                return "USER_UPDATE_PASSWORD_WITH_ANSWER_WRONG_ANSWER";
            }
            u.put("password", t.getString("password"));
            return "USER_UPDATE_PASSWORD_WITH_ANSWER_SUCCESS";
        } else if (op.equals("get_info")) {
            return u == null ? "USER_NOT_EXIST" : publicUser(u.getIntValue("id"));
        } else if (op.equals("update_head") || op.equals("update_info")) {
            String type = String.valueOf(p.get("type"));
            String value = p.get(type);
            if (u != null && op.equals("update_head") && !uploads.isEmpty()) {
                u.put("headUrl", uploads.get(0));
            } else if (u != null && value != null && type.matches("user_(username|desc)")) {
                u.put(type.substring(5), value);
            } else if (u != null && type.equals("user_gender") && num(value) != null) {
                u.put("gender", num(value));
            } else {
                return "USER_UPDATE_INFO_FAILED";
            }
            return "USER_UPDATE_INFO_SUCCESS";
        }
        return null;
    }

    private Object register(JSONObject u) {
        if (u == null) {
            return "USER_REGISTER_FAILED";
        }
        if (u.getLongValue("createDate") == 0) {
            u.put("createDate", System.currentTimeMillis());
        }
        String password = u.getString("password");
        if (u.getIntValue("status") == 123) {
            // a third-party sign-up: the account is the one with the same password (the open id)
            for (JSONObject o : table("User")) {
                if (o.getIntValue("status") == 123 && o.getString("password").equals(password)) {
                    return info("USER_LOGIN_SUCCESS", o);
                }
            }
            if (empty(password)) {
                return info("USER_LOGIN_FAILED", null);
            }
            add("User", u);
            return info("USER_LOGIN_SUCCESS", u);
        } else if (empty(u.getString("tel")) || empty(password)) {
            return "USER_REGISTER_FAILED";
        } else if (byTel(u.getString("tel")) != null) {
            return "USER_EXIST";
        }
        add("User", u);
        return "USER_REGISTER_SUCCESS";
    }

    /**
     * WeChat's sign-in server (WXEntryActivity's WX_API, the setting stub.wx.api): the token for a
     * code, then the profile of one stand-in account from settings stub.wx.openid, stub.wx.unionid,
     * stub.wx.nickname, stub.wx.headimgurl.
     */
    private JSONObject weChat(String action) {
        JSONObject m = new JSONObject();
        m.put("openid", System.getProperty("stub.wx.openid", "STUBWXOPENID0001"));
        if (action.equals("access_token")) {
            m.put("access_token", "STUBWXACCESSTOKEN0001");
        } else {
            m.put("nickname", System.getProperty("stub.wx.nickname", "微信用户"));
            m.put("unionid", System.getProperty("stub.wx.unionid", "STUBWXUNIONID0001"));
            m.put("headimgurl", System.getProperty("stub.wx.headimgurl", FILES + "wx_head.png"));
        }
        return m;
    }

    private JSONObject info(String info, JSONObject user) {
        JSONObject m = new JSONObject();
        m.put("info", info);
        m.put("user", user == null ? null : publicUser(user.getIntValue("id")));
        return m;
    }

    /** The user with that tel, not counting third-party accounts (they all share one tel). */
    private JSONObject byTel(String tel) {
        for (JSONObject u : table("User")) {
            if (u.getIntValue("status") != 123 && u.getString("tel").equals(tel)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject publicUser(int id) {
        JSONObject u = find(table("User"), String.valueOf(id));
        if (u != null) {
            u = new JSONObject(new HashMap<>(u));
            u.keySet().removeAll(Arrays.asList("password", "answerA", "answerB"));
        }
        return u;
    }

    private Object social(String op, Map<String, String> p, List<String> uploads) {
        List<JSONObject> rows = table("Social");
        JSONObject s = find(rows, p.get("socialId"));
        Integer uid = num(p.get("userId"));
        if (op.equals("publish")) {
            s = parse(p.get("social"));
            if (s == null || publicUser(userIdOf(s)) == null) {
                return "SOCIAL_PUBLISH_FAILED";
            }
            s.put("user", ref(userIdOf(s)));
            setImages(s, uploads);
            s.put("comments", new JSONArray());
            s.put("likeds", new JSONArray());
            s.put("createDate", System.currentTimeMillis());
            add("Social", s);
            return "SOCIAL_PUBLISH_SUCCESS";
        } else if (op.equals("get")) {
            return select("Social", p);
        } else if (op.equals("get_one")) {
            return out(s == null ? Collections.emptyList() : Collections.singletonList(s));
        } else if (op.equals("delete")) {
            return rows.remove(s) ? "SOCIAL_DELETE_SUCCESS" : "SOCIAL_DELETE_FAILED";
        } else if (op.equals("liked")) {
            if (s == null || uid == null || publicUser(uid) == null) {
                return "SOCIAL_LIKED_FAILED";
            }
            for (Object o : list(s, "likeds")) {
                if (userIdOf((JSONObject) o) == uid) {
                    return out(s);
                }
            }
            JSONObject liked = new JSONObject();
            liked.put("id", nextId("Liked"));
            liked.put("user", ref(uid));
            list(s, "likeds").add(liked);
            addNote(s, uid, "");
            return out(s);
        } else if (op.equals("disliked")) {
            return s == null ? "SOCIAL_DISLIKED_FAILED" : removeFrom(s, "likeds", p.get("likedId"));
        } else if (op.equals("reply_publish")) {
            JSONObject c = parse(p.get("comment"));
            if (s == null || c == null) {
                return "SOCIAL_REPLY_PUBLISH_FAILED";
            }
            c.put("id", nextId("Comment"));
            if (c.getLongValue("createDate") == 0) {
                c.put("createDate", System.currentTimeMillis());
            }
            list(s, "comments").add(c);
            addNote(s, userIdOf(c), c.getString("content"));
            return out(s);
        } else if (op.equals("delete_comment")) {
            return s == null ? "COMMENT_DELETE_FAILED"
                    : removeFrom(s, "comments", p.get("commentId"));
        }
        return null;
    }

    private Object removeFrom(JSONObject social, String key, String id) {
        JSONArray items = list(social, key);
        items.remove(find(items.toJavaList(JSONObject.class), id));
        return out(social);
    }

    /** A like or comment by someone else on a post leaves a note for the post's owner. */
    private void addNote(JSONObject social, int activeUserId, String content) {
        JSONObject active = publicUser(activeUserId);
        if (userIdOf(social) == activeUserId || active == null) {
            return;
        }
        JSONObject n = new JSONObject();
        n.put("socialId", social.getIntValue("id"));
        n.put("userId", userIdOf(social));
        n.put("activeUserId", activeUserId);
        n.put("activeUserUrl", active.getString("headUrl"));
        n.put("content", content == null ? "" : content);
        n.put("activeTime", System.currentTimeMillis());
        n.put("readed", false);
        add("Note", n);
    }

    private Object note(String op, Map<String, String> p) {
        if (op.equals("set_readed")) {
            try {
                for (Object id : JSON.parseArray(p.get("ids"))) {
                    JSONObject n = find(table("Note"), String.valueOf(id));
                    if (n != null) {
                        n.put("readed", true);
                    }
                }
                return "OK";
            } catch (RuntimeException e) {
                return "DATA_GET_ERROR";
            }
        }
        boolean read = op.equals("get_all_read");
        if (!read && !op.equals("get_not_read")) {
            return null;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : table("Note")) {
            if (n.getString("userId").equals(p.get("userId"))
                    && n.getBooleanValue("readed") == read) {
                rows.add(0, n);
            }
        }
        return out(rows);
    }

    private Object weather(String city, String type) {
        JSONObject w = city == null ? null : weather.getJSONObject(city);
        if (w == null || !("live".equals(type) || "forecast".equals(type))) {
            return "WEATHER_NOT_FOUND";
        }
        JSONObject r = new JSONObject(true);
        r.put("city", city);
        r.put("reportTime", w.get("reportTime"));
        if (type.equals("live")) {
            r.putAll(w.getJSONObject("live"));
        } else {
            r.put("forecasts", w.get("forecasts"));
        }
        return r;
    }

    private List<JSONObject> table(String kind) {
        if (!tables.containsKey(kind)) {
            tables.put(kind, new ArrayList<JSONObject>());
        }
        return tables.get(kind);
    }

    /** Adds a record under a new id; seed records may bring their own. */
    private void add(String kind, JSONObject r) {
        if (loaded || r.getIntValue("id") <= 0) {
            r.put("id", nextId(kind));
        }
        bump(kind, r.getIntValue("id"));
        table(kind).add(r);
    }

    private int nextId(String kind) {
        bump(kind, (lastIds.containsKey(kind) ? lastIds.get(kind) : 0) + 1);
        return lastIds.get(kind);
    }

    private void bump(String kind, int id) {
        if (!lastIds.containsKey(kind) || lastIds.get(kind) < id) {
            lastIds.put(kind, id);
        }
    }

    private static JSONObject find(List<JSONObject> rows, String id) {
        for (JSONObject r : rows) {
            if (r.getString("id").equals(id == null ? null : id.trim())) {
                return r;
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject r, String key) {
        if (!(r.get(key) instanceof JSONArray)) {
            r.put(key, new JSONArray());
        }
        return r.getJSONArray(key);
    }

    private static void setImages(JSONObject r, List<String> uploads) {
        if (!uploads.isEmpty() || !(r.get("imgUrls") instanceof JSONArray)) {
            r.put("imgUrls", new JSONArray(new ArrayList<Object>(uploads)));
        }
    }

    /** The user id a record names, as {"user":{"id":n}} or as "userId". */
    private static int userIdOf(JSONObject r) {
        JSONObject u = r.get("user") instanceof JSONObject ? r.getJSONObject("user") : null;
        return u != null ? u.getIntValue("id") : r.getIntValue("userId");
    }

    private static JSONObject ref(int userId) {
        return new JSONObject(Collections.<String, Object>singletonMap("id", userId));
    }

    /** A copy of the records with each {"id":n} under a key ending in "user" made the full user. */
    private Object out(Object records) {
        Object copy = JSON.parse(JSON.toJSONString(records,
                SerializerFeature.DisableCircularReferenceDetect));
        fill(copy);
        return copy;
    }

    private void fill(Object o) {
        if (o instanceof JSONArray) {
            for (Object e : (JSONArray) o) {
                fill(e);
            }
        } else if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                boolean isUser = e.getKey().toLowerCase().endsWith("user");
                JSONObject u = isUser && e.getValue() instanceof JSONObject
                        ? publicUser(((JSONObject) e.getValue()).getIntValue("id")) : null;
                if (u != null) {
                    e.setValue(u);
                } else {
                    fill(e.getValue());
                }
            }
        }
    }

    private static JSONObject parse(String json) {
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer num(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}

// Stand-in for AMap's WeatherSearch: AMap's service can't be had, so the search asks the app's
// server stand-in (POST city and type=live|forecast to Weather_get.action, through OkHttpUtils) and
// answers the listener on the main thread: code 1000 with the result, or 1900 with null on failure.
package com.amap.api.services.weather;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WeatherSearch {
    public static final String URL = "http://api.example:8080/IJB/mob/Weather_get.action";
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILURE = 1900;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    /**
     * The context is ignored in this stub, whereas AMap's WeatherSearch needs it to reach AMap's
     * own weather service.
     */
    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    /** Starts the search; the listener method matching the query's type is answered. */
    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        final OnWeatherSearchListener l = listener;
        if (q == null) {
            return;
        }
        final boolean live = q.getType() != WeatherSearchQuery.WEATHER_TYPE_FORECAST;
        OkHttpUtils.post().url(URL)
                .addParams("city", q.getCity() == null ? "" : q.getCity())
                .addParams("type", live ? "live" : "forecast")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        answer(l, live, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        answer(l, live, response);
                    }
                });
    }

    private static void answer(OnWeatherSearchListener l, boolean live, String body) {
        if (l == null) {
            return;
        }
        if (live) {
            LocalWeatherLive w = parseLive(body);
            if (w != null) {
                l.onWeatherLiveSearched(new LocalWeatherLiveResult(w), CODE_SUCCESS);
            } else {
                l.onWeatherLiveSearched(null, CODE_FAILURE);
            }
        } else {
            LocalWeatherForecast f = parseForecast(body);
            if (f != null) {
                l.onWeatherForecastSearched(new LocalWeatherForecastResult(f), CODE_SUCCESS);
            } else {
                l.onWeatherForecastSearched(null, CODE_FAILURE);
            }
        }
    }

    /** null unless body is a JSON object with a reportTime. */
    private static LocalWeatherLive parseLive(String body) {
        JSONObject o = parseObject(body);
        if (o == null || o.getString("reportTime") == null) {
            return null;
        }
        return new LocalWeatherLive(o.getString("reportTime"), o.getString("weather"),
                o.getString("temperature"), o.getString("windDirection"), o.getString("windPower"),
                o.getString("humidity"));
    }

    /** null unless body is a JSON object with a forecasts array of objects. */
    private static LocalWeatherForecast parseForecast(String body) {
        JSONObject o = parseObject(body);
        if (o == null) {
            return null;
        }
        try {
            JSONArray days = o.getJSONArray("forecasts");
            if (days == null) {
                return null;
            }
            List<LocalDayWeatherForecast> list = new ArrayList<>();
            for (int i = 0; i < days.size(); i++) {
                JSONObject d = days.getJSONObject(i);
                list.add(new LocalDayWeatherForecast(d.getString("date"), d.getString("week"),
                        d.getString("dayWeather"), d.getString("dayTemp"), d.getString("nightTemp")));
            }
            return new LocalWeatherForecast(list);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject parseObject(String body) {
        if (body == null) {
            return null;
        }
        try {
            Object parsed = JSON.parse(body);
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

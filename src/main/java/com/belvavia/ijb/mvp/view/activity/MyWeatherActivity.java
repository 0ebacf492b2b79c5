/*
 * Shows current conditions and a day-by-day forecast for the code in cityname, using the AMap
 * WeatherSearch service. onCreate binds the views and then starts two asynchronous queries, one
 * live and one forecast, and each answer comes back through its own OnWeatherSearchListener
 * callback. The live callback fills the current-weather labels and stores the condition text in
 * sweather, which fillforecast later uses for the first day's icon. The forecast callback keeps
 * the day list in forecastlist and fills up to four day slots, with setImage choosing each icon
 * from the condition text.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.util.ImageLoaderUtils;

import java.util.List;

public class MyWeatherActivity extends BaseActivity implements WeatherSearch.OnWeatherSearchListener {

    TextView time;
    TextView one_Temperature;
    TextView two_Temperature;
    TextView three_Temperature;
    TextView four_Temperature;

    TextView two_day;
    TextView three_day;
    TextView four_day;
    /**
     * Forecast result and its day list, set together in onWeatherForecastSearched and read by
     * fillforecast.
     */
    private LocalWeatherForecast weatherforecast;
    private List<LocalDayWeatherForecast> forecastlist = null;

    /**
     * Both searches assign these fields in turn, so they end up holding the forecast query. Each
     * WeatherSearch receives its own query before it is started.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private LocalWeatherLive weatherlive;

    TextView wind;
    TextView humidity;
    TextView Temperature;
    TextView other_wendu ;
    TextView one_weather;

    /**
     * Live condition text, written by onWeatherLiveSearched and reused for the first forecast
     * slot's icon.
     */
    String sweather;

    /**
     * Passed as the city argument of both queries.
     */
    private String cityname = "610824";

    ImageView one_im;
    ImageView two_im ;
    ImageView three_im ;
    ImageView four_im ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_layout);
        // The views are bound before the queries start, because the callbacks write straight into
        // these fields.
        initView();
        searchliveweather();
        searchforecastweather();
    }

    /**
     * Builds a fresh WeatherSearch with a forecast-type query on cityname and registers this
     * activity as the listener. The result arrives in onWeatherForecastSearched.
     */
    private void searchforecastweather() {
        mquery = new WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);

        //异步接口
        mweathersearch.searchWeatherAsyn();
    }

    /**
     * Follows the same flow with a live-type query, and the result arrives in
     * onWeatherLiveSearched.
     */
    private void searchliveweather() {
        mquery = new WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn();
    }

    @Override
    public void initView() {
        super.initView();
        one_Temperature = (TextView) findViewById(R.id.one_temp);
        two_Temperature = (TextView) findViewById(R.id.two_temp);
        three_Temperature = (TextView) findViewById(R.id.three_temp);
        four_Temperature = (TextView) findViewById(R.id.four_temp);

        two_day = (TextView) findViewById(R.id.two_day);
        three_day = (TextView) findViewById(R.id.three_day);
        four_day = (TextView) findViewById(R.id.four_day);

        other_wendu = (TextView) findViewById(R.id.other_wendu);
        one_weather= (TextView) findViewById(R.id.one_weather);
        wind = (TextView) findViewById(R.id.wind);
        humidity = (TextView) findViewById(R.id.humidity);
        Temperature = (TextView) findViewById(R.id.temp);
        time = (TextView) findViewById(R.id.get_time);

        one_im= (ImageView) findViewById(R.id.one_im);
        two_im= (ImageView) findViewById(R.id.two_im);
        three_im= (ImageView) findViewById(R.id.three_im);
        four_im= (ImageView) findViewById(R.id.four_im);
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only rCode 1000 is handled as success. Any other code is shown as its bare number in a
        // toast.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherlive = weatherLiveResult.getLiveResult();
                // Keeps the first ten characters of the report time, so that string must be at
                // least ten characters long.
                time.setText(weatherlive.getReportTime().substring(0, 10));

                // Stored for fillforecast, which uses it for the first day's icon instead of that
                // day's forecast text; a forecast already shown gets that icon now.
                sweather= weatherlive.getWeather();
                if (forecastlist != null) {
                    setImage(one_im, sweather);
                }
                one_weather.setText(weatherlive.getWeather());
                Temperature.setText(weatherlive.getTemperature() + "°");
                // The direction gets the 风 suffix and the power gets the 级 suffix, separated by a
                // run of spaces.
                wind.setText( weatherlive.getWindDirection()+"风" + "        " + weatherlive.getWindPower()+"级");
                humidity.setText("湿度" + "        " + weatherlive.getHumidity() + "%");
            } else {
                Toast.makeText(this, "无返回结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, rCode + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {
        if (rCode == 1000) {
            // The forecast is filled only when the result, its forecast object and a non-empty day
            // list are all present. Otherwise a toast reports that nothing came back.
            if (weatherForecastResult != null && weatherForecastResult.getForecastResult() != null && weatherForecastResult.getForecastResult().getWeatherForecast() != null && weatherForecastResult.getForecastResult().getWeatherForecast().size() > 0) {
                weatherforecast = weatherForecastResult.getForecastResult();
                forecastlist = weatherforecast.getWeatherForecast();

                fillforecast();

            } else {
                Toast.makeText(this, "无返回结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, rCode + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks every forecast day, turns its week number into a weekday label, formats the
     * night-to-day temperature range, and writes the first four days into the four slots. Days
     * past index 3 only add to the local forecast string.
     */
    private void fillforecast() {
        String forecast = "";
        for (int i = 0; i < forecastlist.size(); i++) {
            LocalDayWeatherForecast localdayweatherforecast = forecastlist.get(i);
            String week = null;
            // getWeek is parsed as an integer, so it must be numeric. Values 1 to 7 map to Monday
            // through Sunday labels, so 3 gives 周三, and any other value leaves week null.
            switch (Integer.valueOf(localdayweatherforecast.getWeek())) {
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
                case 7:
                    week = "周日";
                    break;
                default:
                    break;
            }
            // The night temperature is left-justified and the day temperature right-justified in
            // three-character fields. With night 5 and day 15 the fields are "5° " and "15°",
            // which gives "5° ~15°".
            String temp=String.format("%-3s~%3s", localdayweatherforecast.getNightTemp() + "°", localdayweatherforecast.getDayTemp() + "°");;
            String date = localdayweatherforecast.getDate();
            forecast += date + "  " + week + "                       " +temp
                    + "\n\n";

            // Slot 0 takes its icon from the live condition in sweather (the day's own condition
            // while the live answer has not come) and writes its range to both one_Temperature
            // and other_wendu. It never sets a day label.
            if (i == 0){
                setImage(one_im,sweather != null ? sweather : localdayweatherforecast.getDayWeather());
                one_Temperature.setText(temp);
                other_wendu.setText(temp);
            }
            else if (i == 1) {
                // Slots 1 to 3 show the weekday label, an icon from that day's daytime condition,
                // and the temperature range.
                two_day.setText(week);
                setImage(two_im,localdayweatherforecast.getDayWeather());
                two_Temperature.setText(temp);
            } else if (i == 2) {
                three_day.setText(week);
                setImage(three_im,localdayweatherforecast.getDayWeather());
                three_Temperature.setText(temp);
            } else if (i == 3) {
                four_day.setText(week);
                setImage(four_im,localdayweatherforecast.getDayWeather());
                four_Temperature.setText(temp);
            }
        }
    }

    /**
     * Maps a condition description to a drawable by exact string comparison and loads it into im
     * through ImageLoaderUtils. s must not be null, because equals is called on it.
     */
    public void setImage(ImageView im,String s){
        if (s.equals("多云")){
            ImageLoaderUtils.displayImg(R.drawable.weather_mostlycloudy,im);
        }
        else if (s.equals("晴")){
            ImageLoaderUtils.displayImg(R.drawable.sun,im);
        }
        else if (s.equals("阴")){
            ImageLoaderUtils.displayImg(R.drawable.cloudy,im);
        }
        else if (s.equals("阵雨")){
            ImageLoaderUtils.displayImg(R.drawable.cloudyrain,im);
        }
        else if (s.equals("雷阵雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_chancestorm,im);
        }
        else if (s.equals("雷阵雨并伴有冰雹")){
            ImageLoaderUtils.displayImg(R.drawable.storm,im);
        }
        else if (s.equals("雨夹雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_icyrain,im);
        }
        else if (s.equals("小雨")){
            ImageLoaderUtils.displayImg(R.drawable.lightrain,im);
        }
        else if (s.equals("中雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_lightrain,im);
        }
        else if (s.equals("大雨")){
            // The heavier rain grades, from 大雨 upward, all share weather_rain.
            ImageLoaderUtils.displayImg(R.drawable.weather_rain,im);
        }
        else if (s.equals("暴雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_rain,im);
        }
        else if (s.equals("大暴雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_rain,im);
        }
        else if (s.equals("特大暴雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_rain,im);
        }
        else if (s.equals("阵雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_chancesnow,im);
        }
        else if (s.equals("小雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_chancesnow,im);
        }
        else if (s.equals("中雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_chancesnow,im);
        }
        else if (s.equals("大雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_snow,im);
        }
        else if (s.equals("暴雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_snow,im);
        }
        else if (s.equals("雾")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }
        else if (s.equals("冻雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_lightrain,im);
        }
        else if (s.equals("沙尘暴")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }
        else if (s.equals("小雨-中雨")){
            // Range descriptions are matched as whole strings, so 小雨-中雨 is its own case with its
            // own drawable and is not split into its parts.
            ImageLoaderUtils.displayImg(R.drawable.weather_lightrain,im);
        }
        else if (s.equals("中雨-大雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_lightrain,im);
        }
        else if (s.equals("大雨-暴雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_rain,im);
        } else if (s.equals("暴雨-大暴雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_rain,im);
        }
        else if (s.equals("大暴雨-特大暴雨")){
            ImageLoaderUtils.displayImg(R.drawable.weather_rain,im);
        } else if (s.equals("小雪-中雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_chancesnow,im);
        }
        else if (s.equals("中雪-大雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_snow,im);
        }
        else if (s.equals("大雪-暴雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_snow,im);
        }
        else if (s.equals("浮尘")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }
        else if (s.equals("扬沙")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }

        else if (s.equals("强沙尘暴")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }
        else if (s.equals("飑")){
            ImageLoaderUtils.displayImg(R.drawable.weather_chancesnow,im);
        }
        else if (s.equals("龙卷风")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }
        else if (s.equals("弱高吹雪")){
            ImageLoaderUtils.displayImg(R.drawable.weather_snow,im);
        }
        else if (s.equals("轻霾")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }else if (s.equals("霾")){
            ImageLoaderUtils.displayImg(R.drawable.weather_fog,im);
        }
        else {
            // Any text that matches no case, including slight variants or extra whitespace, falls
            // back to weather_sunny_n.
            ImageLoaderUtils.displayImg(R.drawable.weather_sunny_n,im);
        }
    }

}

// Stand-in for AMap's LocalDayWeatherForecast: one day of a forecast (week is "1".."7", Monday = 1).
package com.amap.api.services.weather;

/**
 * Keeps only day weather and the two temperatures; AMap's class also gives night weather and day
 * and night wind.
 */
public class LocalDayWeatherForecast {
    private String date;
    private String week;
    private String dayWeather;
    private String dayTemp;
    private String nightTemp;

    public LocalDayWeatherForecast(String date, String week, String dayWeather, String dayTemp,
                                   String nightTemp) {
        this.date = date;
        this.week = week;
        this.dayWeather = dayWeather;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}

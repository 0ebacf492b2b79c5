// Stand-in for AMap's LocalWeatherForecast: a city's forecast, day by day.
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {
    private final List<LocalDayWeatherForecast> weatherForecast;

    public LocalWeatherForecast(List<LocalDayWeatherForecast> weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}

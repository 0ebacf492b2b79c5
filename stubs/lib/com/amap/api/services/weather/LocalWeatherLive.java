// Stand-in for AMap's LocalWeatherLive: one live weather report of a city.
package com.amap.api.services.weather;

/**
 * Holds only these six report values; AMap's class also carries the province, city and area code.
 */
public class LocalWeatherLive {
    private String reportTime;
    private String weather;
    private String temperature;
    private String windDirection;
    private String windPower;
    private String humidity;

    public LocalWeatherLive(String reportTime, String weather, String temperature,
                            String windDirection, String windPower, String humidity) {
        this.reportTime = reportTime;
        this.weather = weather;
        this.temperature = temperature;
        this.windDirection = windDirection;
        this.windPower = windPower;
        this.humidity = humidity;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }
}

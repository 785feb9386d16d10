/*
 * Immutable event holding a province and a city, each as a name and a code. The values are set
 * once in the constructor and only read afterwards.
 */
package com.evranor.icebreaker.event;

/**
 * 选中的省市
 */
public class CityEvent {
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;

    /**
     * Values are stored as given without checks, so any of them may be null.
     */
    public CityEvent(String provinceName, String provinceCode, String cityName, String cityCode) {
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}

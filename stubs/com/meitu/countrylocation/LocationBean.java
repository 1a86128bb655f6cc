// Stand-in for the maker's country locator SDK: located country.
package com.meitu.countrylocation;

public class LocationBean {

    private String country_code;
    private String country_en;
    private String continent_en;

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getContinent_en() {
        return continent_en;
    }
}

// Stand-in for the maker's country locator SDK: locator listener.
package com.meitu.countrylocation;

public interface e_2 {

    void a();

    void a(double lat, double lng);

    void a(Localizer.Type type, String country, LocationBean bean);

    void onFailed();
}

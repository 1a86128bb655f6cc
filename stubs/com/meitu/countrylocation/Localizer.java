// Stand-in for the maker's country locator SDK: locator sources.
package com.meitu.countrylocation;

public class Localizer {

    public enum Type { SIM, TIMEZONE, IP, GPS }
}

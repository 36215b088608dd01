/*
 * Recursive node: one class serves both a province and a city, and a level that lacks a list keeps
 * it null.
 */
package com.melvolor.machine.data.local;

import java.util.List;

/**
 * One entry of assets/cities.json: a province holds cities, a city holds area names.
 */
public class City {
    private String name;
    private List<City> cities;
    private List<String> areas;

    /**
     * Sets only the name; cities and areas stay null, so callers must check them before iterating.
     */
    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }

    public List<String> getAreas() {
        return areas;
    }
}

/*
 * Top level of the area tree: a region with its id, name and list of City entries. cities is null
 * until setCities runs; AreaXmlParser calls it when the region's nested array opens and later
 * reads getCities() to build name arrays.
 */
package com.elvetor.fafala.data.bean;

import java.util.List;

/**
 * 地区
 */
public class Region {
    /**
     * 地区ID
     */
    private String areaId = null;
    /**
     * 省份名称
     */
    private String name = null;
    /**
     * 市区
     */
    private List<City> cities;

    public Region() {

    }

    public Region(String areaId, String name, List<City> cities) {
        this.areaId = areaId;
        this.name = name;
        this.cities = cities;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}

/*
 * Middle level of the area tree: a city with its id, name and list of District entries.
 * AreaXmlParser fills it through the setters and attaches a district list only when a nested array
 * opens, so districts stays null for a city without one.
 */
package com.elvetor.fafala.data.bean;

import java.util.List;

/**
 * 市区
 */
public class City {
    /**
     * 地区ID
     */
    private String areaId = null;
    /**
     * 城市名称
     */
    private String name = null;
    /**
     * 县区
     */
    private List<District> districts;

    public City() {

    }

    public City(String areaId, String name, List<District> districts) {
        this.areaId = areaId;
        this.name = name;
        this.districts = districts;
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

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }
}

/*
 * Leaf of the area tree, holding only an area id and a name, both null until set. AreaXmlParser
 * creates one per innermost dict and fills it through the setters.
 */
package com.elvetor.fafala.data.bean;

/**
 * 县区
 */
public class District {
    /**
     * 地区ID
     */
    private String areaId = null;
    /**
     * 县区名称
     */
    private String name = null;

    public District() {

    }

    public District(String areaId, String name) {
        this.areaId = areaId;
        this.name = name;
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
}

/*
 * Holds the menu items of a JSON object whose "LIST" key carries the array. Gson maps each array
 * element to a DynamicMenuVo through the Expose and SerializedName marks.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.entity.BaseVo;

import java.util.ArrayList;

public class DynamicMenuList extends BaseVo {

    private static final long serialVersionUID = 1L;
    
    /**
     * Stays null until it is set or filled from JSON, so callers must check it before iterating.
     */
    @Expose()
    @SerializedName("LIST")
    private ArrayList<DynamicMenuVo> dataList;

    /**
     * @return the dataList
     */
    public ArrayList<DynamicMenuVo> getDataList() {
        return dataList;
    }

    /**
     * @param dataList the dataList to set
     */
    public void setDataList(ArrayList<DynamicMenuVo> dataList) {
        this.dataList = dataList;
    }
}

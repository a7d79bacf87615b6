/*
 * Builds and holds the asset file names of one resource in two variants, along with its type and a
 * title ID, and returns the variant that matches AppManager.isChinese() on each call. The
 * constructor makes the prefix "br_<index>_" and passes it to setResourceIDAndType, which appends
 * "1" or "2" plus an extension chosen by type. setMedicinePosition later replaces both names with
 * ones under "br_3/", built from the position and the stored type, so the type must already be set
 * before it is called.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

public class BrainResourceModel extends BasicModelClassReference {
    
    private String resourceIDEn;
    private String resourceIDZh;
    private RESOURCE_TYPE resourceType;
    private int titleID;
    private int medicinePosition;
    
    public BrainResourceModel(int brainResourceIndex, RESOURCE_TYPE resourceType, int titleID) {
        // For example, index 4 with PDF gives "br_4_1.pdf" and "br_4_2.pdf".
        String baseName = "br_" + Integer.toString(brainResourceIndex) + "_";
        setResourceIDAndType(baseName, resourceType);
        this.titleID = titleID;
    }
    
    public void setResourceIDAndType(String baseName, RESOURCE_TYPE resourceType) {
        String extension = "";
        this.resourceType = resourceType;
        // A null type throws NullPointerException here, after the field has been assigned but
        // before either name changes.
        switch (resourceType) {
            case PDF:
                extension = ".pdf";
                break;
            case HTML:
                extension = ".html";
                break;
        }
        this.resourceIDEn = baseName + "1" + extension;
        this.resourceIDZh = baseName + "2" + extension;
    }
    
    public void setResourceBR3IDAndType(String baseName, RESOURCE_TYPE resourceType) {
        String extension = "";
        String basePath = "br_3/";
        this.resourceType = resourceType;
        switch (resourceType) {
            case PDF:
                extension = ".pdf";
                break;
            case HTML:
                extension = ".html";
                break;
        }
        this.resourceIDEn = basePath + baseName + "1" + extension;
        this.resourceIDZh = basePath + baseName + "2" + extension;
    }
    
    public String getResourceID() {
        // The variant is chosen on every call, so a language switch takes effect on the next
        // lookup without rebuilding the names.
        return AppManager.isChinese()? resourceIDZh : resourceIDEn;
    }
    
    public String getResourceIDEn() {
        return resourceIDEn;
    }
    
    public void setResourceIDEn(String resourceIDEn) {
        this.resourceIDEn = resourceIDEn;
    }
    
    public String getResourceIDZh() {
        return resourceIDZh;
    }
    
    public void setResourceIDZh(String resourceIDZh) {
        this.resourceIDZh = resourceIDZh;
    }
    
    public RESOURCE_TYPE getResourceType() {
        return resourceType;
    }
    
    public void setResourceType(RESOURCE_TYPE resourceType) {
        this.resourceType = resourceType;
    }
    
    public int getTitleID() {
        return titleID;
    }
    
    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }
    
    public int getMedicinePosition() {
        return medicinePosition;
    }
    
    /**
     * Position 2 with HTML type gives "br_3/2_1.html" and "br_3/2_2.html". If the type is still
     * null, the thrown exception is only logged: the old names stay in place while
     * medicinePosition already holds the new value.
     */
    public void setMedicinePosition(int position) {
        medicinePosition = position;
        try {
            setResourceBR3IDAndType(Integer.toString(position) + "_", resourceType);
        } catch (Exception e) {
            BZLog.e("error: %s", e.toString());
        }
    }
    
    
    public enum RESOURCE_TYPE {
        PDF, HTML
    }
}

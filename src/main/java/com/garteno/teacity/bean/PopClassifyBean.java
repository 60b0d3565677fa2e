/*
 * Pairs a display name, fixed at construction, with a selection flag that starts false; being
 * Serializable lets it travel in a Bundle or an Intent.
 */
package com.garteno.teacity.bean;

import java.io.Serializable;

public class PopClassifyBean implements Serializable {
    private boolean isSelect;
    private String classifyName;

    public PopClassifyBean(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getclassifyName() {
        return classifyName;
    }

    public void setclassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

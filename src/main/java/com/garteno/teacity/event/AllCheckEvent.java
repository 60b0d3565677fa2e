/*
 * Carries an int select-all state for a checkbox, read back through getIsAll and changeable
 * through setIsAll.
 */
package com.garteno.teacity.event;

/**
 * checkbox全选反选
 */
public class AllCheckEvent {

    public AllCheckEvent(int isAll) {
        this.isAll = isAll;
    }

    /**
     * 1 checkbox 选中, 0 checkbox 没有选中
     */
    int isAll;

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public int getIsAll() {
        return isAll;
    }
}

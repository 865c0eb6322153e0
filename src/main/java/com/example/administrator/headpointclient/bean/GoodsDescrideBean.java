/*
 * Mutable holder that pairs a category name with a check flag; the adapter reads both, and
 * setCheck flips the flag.
 */
package com.example.administrator.headpointclient.bean;

/**
 * One goods category choice in the take-and-send goods dialog.
 */
public class GoodsDescrideBean {
    private String classifyName;
    /**
     * Defaults to false, so a new item starts unchecked.
     */
    private boolean check;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

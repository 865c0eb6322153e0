/*
 * Holds one integer is_open value, read and written only through its getter and setter.
 */
package com.example.administrator.headpointclient.bean;

public class IsShowBean {

    private int is_open;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }
}

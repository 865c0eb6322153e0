/*
 * Plain data holder for version and home screen settings: a version name and code, a remark text,
 * a download URL, an integer force_updating value, a home picture URL with its is_home_pic
 * integer, and two game integers. It has no logic; each field is read and written only through its
 * paired getter and setter, and any field never set stays null or zero.
 */
package com.example.administrator.headpointclient.bean;

public class VersionBean {

    private String remark;
    private String version_name;
    /**
     * The version code is kept as a String, so comparing it with a numeric installed version code
     * needs parsing first.
     */
    private String version_code;
    private int force_updating;
    private String download_url;
    private String home_pic;
    private int is_home_pic;
    private int game_is_open;
    private int game_box_is_open;

    public int getGame_box_is_open() {
        return game_box_is_open;
    }

    public void setGame_box_is_open(int game_box_is_open) {
        this.game_box_is_open = game_box_is_open;
    }

    public int getGame_is_open() {
        return game_is_open;
    }

    public void setGame_is_open(int game_is_open) {
        this.game_is_open = game_is_open;
    }

    public String getHome_pic() {
        return home_pic;
    }

    public void setHome_pic(String home_pic) {
        this.home_pic = home_pic;
    }

    public int getIs_home_pic() {
        return is_home_pic;
    }

    public void setIs_home_pic(int is_home_pic) {
        this.is_home_pic = is_home_pic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public int getForce_updating() {
        return force_updating;
    }

    public void setForce_updating(int force_updating) {
        this.force_updating = force_updating;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}

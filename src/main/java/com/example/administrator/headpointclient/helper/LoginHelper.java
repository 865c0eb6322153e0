/*
 * Reads and writes the user's session data in the SPUtils preferences file named "dongzhan"
 * through static methods that keep no state of their own. The stored token decides login state.
 * savaUser or saveToken store it, and isLogin and isCanAutoLogin report whether it is non-empty.
 * logout removes the key and cleanToken sets it to an empty string; either one makes both checks
 * return false. The other getter and setter pairs store and read the profile values, three
 * delivery picture strings, a channel id, a day string and two integer game flags under fixed
 * keys.
 */
package com.example.administrator.headpointclient.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.example.administrator.headpointclient.bean.UserBean;

public class LoginHelper {
    /**
     * Returns true only when the stored token is non-empty; TextUtils.isEmpty treats a null value
     * and "" alike.
     */
    public static boolean isLogin() {
        String app_token = SPUtils.getInstance("dongzhan").getString("token");
        if (TextUtils.isEmpty(app_token)) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * Runs the same test on the same key as isLogin, so the two methods always agree.
     */
    public static boolean isCanAutoLogin() {
        String app_token = SPUtils.getInstance("dongzhan").getString("token");
        if (TextUtils.isEmpty(app_token)) {
            return false;
        } else {
            return true;
        }
    }

    public static void logout() {
        SPUtils.getInstance("dongzhan").remove("token");
    }

    public static String getToken() {
        return SPUtils.getInstance("dongzhan").getString("token");
    }

    public static String getHead() {
        return SPUtils.getInstance("dongzhan").getString("head");
    }

    public static void saveHead(String head) {
        SPUtils spUtils = SPUtils.getInstance("dongzhan");
        spUtils.put("head", head);
    }

    public static String getName() {
        return SPUtils.getInstance("dongzhan").getString("nickname");
    }
    public static void  cleanToken(){
        SPUtils.getInstance("dongzhan").put("token","");
    }
    public static void saveToken(String token) {
        SPUtils spUtils = SPUtils.getInstance("dongzhan");
        spUtils.put("token", token);
    }

    /**
     * Reads the flag that setNoFirstLogin writes, so this returns true once setNoFirstLogin has
     * run.
     */
    public static boolean isFirstLogin() {
        return SPUtils.getInstance("dongzhan").getBoolean("isFirstLogin");
    }
    public static void setNoFirstLogin(){
        SPUtils.getInstance("dongzhan").put("isFirstLogin",true);
    }
    /**
     * Overwrites eight keys in one go, including the token, so after this call isLogin depends
     * only on userBean's token; each value is stored as the getter returns it.
     */
    public static void savaUser(UserBean userBean) {
        SPUtils spUtils = SPUtils.getInstance("dongzhan");
        spUtils.put("id", userBean.getId());
        spUtils.put("token", userBean.getToken());
        spUtils.put("status", userBean.getStatus());
        spUtils.put("nickname", userBean.getNickname());
        spUtils.put("head", userBean.getHead());
        spUtils.put("delivery_buy_pic", userBean.getDelivery_buy_pic());
        spUtils.put("delivery_take_pic", userBean.getDelivery_take_pic());
        spUtils.put("delivery_send_pic", userBean.getDelivery_send_pic());
    }

    public static String getBuyPic() {
        return SPUtils.getInstance("dongzhan").getString("delivery_buy_pic");
    }

    public static String getTakePic() {
        return SPUtils.getInstance("dongzhan").getString("delivery_take_pic");
    }

    public static String getSendPic() {
        return SPUtils.getInstance("dongzhan").getString("delivery_send_pic");
    }

    /**
     * Returns 0 when no id has been saved.
     */
    public static int getUid() {
        return SPUtils.getInstance("dongzhan").getInt("id", 0);
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean isWechatLogin() {
        return SPUtils.getInstance("dongzhan").getBoolean("isWechatLogin", false);
    }
   public static void saveChannelId(String channelId){
       SPUtils spUtils = SPUtils.getInstance("dongzhan");
       spUtils.put("channelId", channelId);
   }
   /**
    * Returns an empty string when no channel id has been saved.
    */
   public static String  getChannelId(){
       return SPUtils.getInstance("dongzhan").getString("channelId","");
   }

    public static void saveThisDay(String day){
        SPUtils spUtils = SPUtils.getInstance("dongzhan");
        spUtils.put("thisDay", day);
    }
    public static String getDay(){
        return SPUtils.getInstance("dongzhan").getString("thisDay");
    }
    /**
     * The integer is stored as given, and getIsOpenGame reads it back from the same "isOpen" key.
     */
    public static void saveOpenGame(int isOpen) {
        SPUtils spUtils = SPUtils.getInstance("dongzhan");
        spUtils.put("isOpen", isOpen);
    }
    public static int getIsOpenGame() {
        return SPUtils.getInstance("dongzhan").getInt("isOpen");
    }

    /**
     * Uses its own "boxIsOpen" key, separate from "isOpen", and getIsOpenBoxGame reads it back
     * unchanged.
     */
    public static void saveOpenBoxGame(int isOpen) {
        SPUtils spUtils = SPUtils.getInstance("dongzhan");
        spUtils.put("boxIsOpen", isOpen);
    }
    public static int getIsOpenBoxGame() {
        return SPUtils.getInstance("dongzhan").getInt("boxIsOpen");
    }
}

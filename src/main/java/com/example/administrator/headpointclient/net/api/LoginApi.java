/*
 * Declares Retrofit form POST endpoints for signing in by password, verify code or union_id,
 * binding a mobile number, restoring and ending a session, and resetting a password. Most sign-in
 * calls decode into UserBean inside ResponseEntity, isShow decodes into IsShowBean, and the
 * verification, logout and password calls return an untyped Object payload. Every method returns a
 * cold RxJava 1 Observable, so nothing is sent until it is subscribed.
 */
package com.example.administrator.headpointclient.net.api;

import com.example.administrator.headpointclient.bean.IsShowBean;
import com.example.administrator.headpointclient.bean.UserBean;
import com.example.administrator.headpointclient.net.ResponseEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    /**
     * lng, lat and channel_id are sent as strings, and Retrofit leaves a null String field out of
     * the form instead of sending it empty; the int type cannot be null, so it is always sent.
     */
    @FormUrlEncoded
    @POST("user/user/login")
    Observable<ResponseEntity<UserBean>> login(@Field("mobile") String mobile, @Field("password") String pwd, @Field("lng") String lng, @Field("lat") String lat, @Field("channel_id") String channel_id, @Field("type") int type);

    @FormUrlEncoded
    @POST("user/user/verify_login")
    Observable<ResponseEntity<UserBean>> verify_login(@Field("mobile") String mobile, @Field("verify") String verify, @Field("lng") String lng, @Field("lat") String lat, @Field("channel_id") String channel_id, @Field("type") int type);

    @FormUrlEncoded
    @POST("user/game/game_is_show")
    Observable<ResponseEntity<IsShowBean>> isShow(@Field("token") String token);

    /**
     * The form fields come straight from the caller's map, and Retrofit throws while building the
     * request if any key or value is null, so callers must leave unset entries out.
     */
    @FormUrlEncoded
    @POST("user/user/mobile_bind")
    Observable<ResponseEntity<UserBean>> mobile_bind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/user/wechat_login")
    Observable<ResponseEntity<UserBean>> wechat_login(@Field("union_id") String union_id, @Field("nickname") String nickname, @Field("lng") String lng, @Field("lat") String lat, @Field("channel_id") String channel_id, @Field("type") int type);

    @FormUrlEncoded
    @POST("user/user/mobile_bind_verify")
    Observable<ResponseEntity<Object>> mobile_bind_verify(@Field("mobile") String mobile, @Field("union_id") String union_id);

    @FormUrlEncoded
    @POST("user/user/logout")
    Observable<ResponseEntity<Object>> logout(@Field("token") String token);

    /**
     * Takes a stored token plus the current coordinates and, like the other sign-in calls, returns
     * a UserBean, with no mobile number or password in the request.
     */
    @FormUrlEncoded
    @POST("user/user/auto_login")
    Observable<ResponseEntity<UserBean>> auto_login(@Field("token") String token, @Field("lng") String lng, @Field("lat") String lat);
    @FormUrlEncoded
    @POST("user/user/password_verify")
    Observable<ResponseEntity<Object>> password_verify(@Field("mobile") String mobile);
    /**
     * password and password_confirm are both sent as given, and nothing on this side compares
     * them.
     */
    @FormUrlEncoded
    @POST("user/user/password_edit")
    Observable<ResponseEntity<Object>> password_edit(@Field("mobile") String mobile, @Field("verify") String verify, @Field("password") String password, @Field("password_confirm") String password_confirm);
    @FormUrlEncoded
    @POST("user/user/login_verify")
    Observable<ResponseEntity<Object>> login_verify(@Field("mobile") String mobile);

}

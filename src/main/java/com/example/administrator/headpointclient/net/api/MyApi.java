/*
 * Declares Retrofit endpoints for the personal screens: profile, address book, address parsing,
 * comments, coupons, version check, upload token, avatar edit, feedback and district lookup. Every
 * call is an HTTP POST that returns a cold RxJava 1 Observable of ResponseEntity, and each call
 * that takes arguments is form-encoded. Most paths sit under user/, but qi_niu_token and
 * get_district post under business/, which is resolved against the same base URL.
 */
package com.example.administrator.headpointclient.net.api;

import com.example.administrator.headpointclient.bean.AddressAnalysisImgBean;
import com.example.administrator.headpointclient.bean.AddressAnalysisTxtBean;
import com.example.administrator.headpointclient.bean.AddressBean;
import com.example.administrator.headpointclient.bean.EvaluateBean;
import com.example.administrator.headpointclient.bean.HeadBean;
import com.example.administrator.headpointclient.bean.MyEvaluateDetailBean;
import com.example.administrator.headpointclient.bean.MyMsgBean;
import com.example.administrator.headpointclient.bean.ProvinceBean;
import com.example.administrator.headpointclient.bean.QntokenBean;
import com.example.administrator.headpointclient.bean.RedPageBean;
import com.example.administrator.headpointclient.bean.VersionBean;
import com.example.administrator.headpointclient.net.ResponseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MyApi {
    @FormUrlEncoded
    @POST("user/personal/personal_msg")
    Observable<ResponseEntity<MyMsgBean>> personal_msg(@Field("token") String token);

    @FormUrlEncoded
    @POST("user/address/address_list")
    Observable<ResponseEntity<List<AddressBean>>> address_list(@Field("token") String token);

    /**
     * address_add and address_edit send whatever keys the caller puts in the map. Retrofit throws
     * while building the request on a null key or value, so the map should hold only fields that
     * are set.
     */
    @FormUrlEncoded
    @POST("user/address/address_add")
    Observable<ResponseEntity<Object>> address_add(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/address/address_edit")
    Observable<ResponseEntity<Object>> address_edit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/address/reset_default_state")
    Observable<ResponseEntity<Object>> reset_default_state(@Field("id") int id);

    @FormUrlEncoded
    @POST("user/address/address_delete")
    Observable<ResponseEntity<Object>> address_delete(@Field("id") int id);

    /**
     * address_analyisi_txt and address_analyisi_img post the same path with the same two fields
     * and differ only in the bean the reply is decoded into, so a caller chooses the method whose
     * result fits the type it sends.
     */
    @FormUrlEncoded
    @POST("user/address/address_analysis")
    Observable<ResponseEntity<AddressAnalysisTxtBean>> address_analyisi_txt(@Field("type") int type, @Field("content") String content);

    @FormUrlEncoded
    @POST("user/address/address_analysis")
    Observable<ResponseEntity<AddressAnalysisImgBean>> address_analyisi_img(@Field("type") int type, @Field("content") String content);

    /**
     * Paged like the other list calls, with page and count sent as ints. This call adds
     * is_evaluate as a filter, while my_comments_list below sends no filter.
     */
    @FormUrlEncoded
    @POST("user/comments/waiting_comments_list")
    Observable<ResponseEntity<List<EvaluateBean>>> comments_list(@Field("page") int page, @Field("count") int count, @Field("is_evaluate") int is_evaluate);

    @FormUrlEncoded
    @POST("user/comments/my_comments_list")
    Observable<ResponseEntity<List<EvaluateBean>>> my_comments_list(@Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("user/comments/my_comments_detail")
    Observable<ResponseEntity<MyEvaluateDetailBean>> my_comments_detail(@Field("id") int id);

    /**
     * Because the fields are primitive ints, a zero page, count or type is still sent as "0" and
     * is never dropped from the form.
     */
    @FormUrlEncoded
    @POST("user/goods_coupon/user_coupon_list")
    Observable<ResponseEntity<List<RedPageBean>>> platform_coupon_list(@Field("page") int page, @Field("count") int count, @Field("type") int type);

    @FormUrlEncoded
    @POST("user/user/version_check")
    Observable<ResponseEntity<VersionBean>> version_check(@Field("version_name") String version_name, @Field("type") int type);

    @POST("business/personal/qi_niu_token")
    Observable<ResponseEntity<QntokenBean>> qi_niu_token();

    /**
     * The head value goes out as a plain string field, and Retrofit omits the field entirely when
     * the value is null.
     */
    @FormUrlEncoded
    @POST("user/personal/head_edit")
    Observable<ResponseEntity<HeadBean>> head_edit(@Field("head") String head);

    @FormUrlEncoded
    @POST("user/personal/suggest")
    Observable<ResponseEntity<Object>> suggest(@Field("content") String content);

    /**
     * Unlike the int ids elsewhere in this interface, id is a String here, so a null id is dropped
     * from the form and not rejected.
     */
    @FormUrlEncoded
    @POST("business/user_business/get_district")
    Observable<ResponseEntity<List<ProvinceBean>>> get_district(@Field("id") String id);
}

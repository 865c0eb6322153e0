/*
 * Declares Retrofit endpoints for three order families, goods orders under user/order, coupon
 * orders under user/order_coupon and delivery orders under user/order_delivery, plus coupon
 * selection, comments and courier location. Each family has calls to create an order or fetch its
 * pay detail, to request payment by one of two pay methods, and to expire, refund, complete or
 * comment on it. All of them are form-encoded POSTs that return a cold RxJava 1 Observable of
 * ResponseEntity, so a call fires only on subscribe.
 */
package com.example.administrator.headpointclient.net.api;

import com.example.administrator.headpointclient.bean.AddressBean;
import com.example.administrator.headpointclient.bean.CouponOrderCreateBean;
import com.example.administrator.headpointclient.bean.CouponOrderDetailBean;
import com.example.administrator.headpointclient.bean.DeliveryLocationBean;
import com.example.administrator.headpointclient.bean.GoodsPayBean;
import com.example.administrator.headpointclient.bean.ItemOutGoingOrderBean;
import com.example.administrator.headpointclient.bean.ItemRunlegOrderBean;
import com.example.administrator.headpointclient.bean.ItemShopOrderBean;
import com.example.administrator.headpointclient.bean.OutCommentMsgBean;
import com.example.administrator.headpointclient.bean.OutOrderDetailBean;
import com.example.administrator.headpointclient.bean.OutShopOrderCreateBean;
import com.example.administrator.headpointclient.bean.RunlegOrderBean;
import com.example.administrator.headpointclient.bean.RunlegOrderDetailBean;
import com.example.administrator.headpointclient.bean.RunlegPriceBean;
import com.example.administrator.headpointclient.bean.SelectRedPageBean;
import com.example.administrator.headpointclient.bean.WechatPayBean;
import com.example.administrator.headpointclient.net.ResponseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderApi {
    @FormUrlEncoded
    @POST("user/order/order_list")
    Observable<ResponseEntity<List<ItemOutGoingOrderBean>>> order_list(@Field("page") int page, @Field("count") int count, @Field("state") int state);

    /**
     * Retrofit writes price with Java's default double-to-string form, so 12.5 becomes "12.5" and
     * 10 becomes "10.0".
     */
    @FormUrlEncoded
    @POST("user/goods_coupon/coupon_select_list")
    Observable<ResponseEntity<List<SelectRedPageBean>>> coupon_select_list(@Field("shop_id") int shop_id, @Field("price") double price);

    @FormUrlEncoded
    @POST("user/goods_coupon/user_delivery_coupon_list")
    Observable<ResponseEntity<List<SelectRedPageBean>>> user_coupon_select_list(@Field("token") String token);

    /**
     * order_create and order_pay_detail both decode into OutShopOrderCreateBean. The create call
     * takes its fields from the map, and Retrofit throws while building the request if any key or
     * value in it is null.
     */
    @FormUrlEncoded
    @POST("user/order/order_create")
    Observable<ResponseEntity<OutShopOrderCreateBean>> order_create(@FieldMap Map<String, String> map);

    /**
     * For goods orders the id is a String on the pay detail, pay and expire calls but an int on
     * the detail, refund and complete calls, so a caller holding one form must convert it.
     */
    @FormUrlEncoded
    @POST("user/order/order_pay_detail")
    Observable<ResponseEntity<OutShopOrderCreateBean>> order_pay_detail(@Field("id") String id);

    /**
     * The reply payload is a bare String. end_lng and end_lat are sent as strings and are left out
     * of the form when null, while shop_id is always sent.
     */
    @FormUrlEncoded
    @POST("user/order/order_fright")
    Observable<ResponseEntity<String>> order_fright(@Field("end_lng") String lng, @Field("end_lat") String lat, @Field("shop_id") int shop_id);

    @FormUrlEncoded
    @POST("user/order/goods_wechat_pay")
    Observable<ResponseEntity<WechatPayBean>> goods_wechat_pay(@Field("id") String id);

    /**
     * Decodes into GoodsPayBean, while goods_wechat_pay above decodes into WechatPayBean, so each
     * pay method needs its own handling of the reply.
     */
    @FormUrlEncoded
    @POST("user/order/goods_ali_pay")
    Observable<ResponseEntity<GoodsPayBean>> goods_ali_pay(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/order/order_expire")
    Observable<ResponseEntity<Object>> order_expire(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/order/order_detail")
    Observable<ResponseEntity<OutOrderDetailBean>> order_detail(@Field("id") int id);

    @FormUrlEncoded
    @POST("user/order/order_refund")
    Observable<ResponseEntity<Object>> order_refund(@Field("id") int id);

    @FormUrlEncoded
    @POST("user/order/order_complete")
    Observable<ResponseEntity<Object>> order_complete(@Field("id") int id);

    /**
     * out_apply_refund posts user/order/apply_refund, while the method named apply_refund further
     * down posts the order_coupon refund path, so the Java names do not mirror the paths.
     */
    @FormUrlEncoded
    @POST("user/order/apply_refund")
    Observable<ResponseEntity<Object>> out_apply_refund(@Field("id") int id);

    @FormUrlEncoded
    @POST("user/order_coupon/coupon_wechat_pay")
    Observable<ResponseEntity<WechatPayBean>> coupon_wechat_pay(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/order_coupon/coupon_ali_pay")
    Observable<ResponseEntity<GoodsPayBean>> coupon_ali_pay(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/order_coupon/order_coupon_expire")
    Observable<ResponseEntity<Object>> order_coupon_expire(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/order_coupon/order_coupon_refund")
    Observable<ResponseEntity<Object>> apply_refund(@Field("id") int id);

    /**
     * Fetches pay detail by a String id and decodes into the same CouponOrderCreateBean that
     * coupon_order_create returns.
     */
    @FormUrlEncoded
    @POST("user/order_coupon/order_coupon_pay_detail")
    Observable<ResponseEntity<CouponOrderCreateBean>> order_coupon_pay_create(@Field("id") String id);

    /**
     * This list filters on a field named status, while order_list and order_user_delivery_list
     * send a field named state.
     */
    @FormUrlEncoded
    @POST("user/order_coupon/order_coupon_list")
    Observable<ResponseEntity<List<ItemShopOrderBean>>> order_coupon_list(@Field("page") int page, @Field("count") int count, @Field("status") int status);

    /**
     * coupon_id, gid and num are primitive ints, so a zero value is still sent as "0" and never
     * dropped.
     */
    @FormUrlEncoded
    @POST("user/order_coupon/order_coupon_create")
    Observable<ResponseEntity<CouponOrderCreateBean>> coupon_order_create(@Field("coupon_id") int coupon_id, @Field("gid") int gid, @Field("num") int num);

    /**
     * Sends the caller's coordinates as strings along with the int order id, and a null coordinate
     * is omitted from the form.
     */
    @FormUrlEncoded
    @POST("user/order_coupon/order_coupon_detail")
    Observable<ResponseEntity<CouponOrderDetailBean>> order_coupon_detail(@Field("id") int id, @Field("lng") String lng, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("user/comments/order_comments_add")
    Observable<ResponseEntity<Object>> order_comments_add(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/comments/order_coupon_comment_add")
    Observable<ResponseEntity<Object>> order_coupon_comment_add(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/comments/order_comments_msg")
    Observable<ResponseEntity<OutCommentMsgBean>> order_comments_msg(@Field("id") int id);

    //跑腿
    @FormUrlEncoded
    @POST("user/order_delivery/order_user_delivery_list")
    Observable<ResponseEntity<List<ItemRunlegOrderBean>>> order_user_delivery_list(@Field("page") int page, @Field("count") int count, @Field("state") int state);


    //当前价格
    @FormUrlEncoded
    @POST("user/order_delivery/order_user_delivery_fright")
    Observable<ResponseEntity<RunlegPriceBean>> order_user_delivery_fright(@FieldMap Map<String, String> map);

    /**
     * Takes the same kind of field map as order_user_delivery_fright above, with the same rule
     * that a null key or value makes Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("user/order_delivery/order_user_delivery_create")
    Observable<ResponseEntity<RunlegOrderBean>> order_user_delivery_create(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/order_delivery/order_user_delivery_detail")
    Observable<ResponseEntity<RunlegOrderDetailBean>> runleg_order_detail(@Field("id") int id);

    /**
     * runleg_order_create fetches pay detail by a String id and decodes into RunlegOrderBean, the
     * same type that order_user_delivery_create returns.
     */
    @FormUrlEncoded
    @POST("user/order_delivery/order_user_delivery_pay_detail")
    Observable<ResponseEntity<RunlegOrderBean>> runleg_order_create(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/order_delivery/order_user_delivery_refund")
    Observable<ResponseEntity<Object>> order_user_delivery_refund(@Field("id") int id);

    /**
     * Unlike goods_ali_pay and coupon_ali_pay, this call decodes into a bare String and not
     * GoodsPayBean, and it takes an int id where they take a String.
     */
    @FormUrlEncoded
    @POST("user/order_delivery/order_delivery_ali_pay")
    Observable<ResponseEntity<String>> order_delivery_ali_pay(@Field("id") int id);

    @FormUrlEncoded
    @POST("user/order_delivery/order_delivery_wechat_pay")
    Observable<ResponseEntity<WechatPayBean>> order_delivery_wechat_pay(@Field("id") int id);

    @FormUrlEncoded
    @POST("user/order_delivery/order_delivery_complete")
    Observable<ResponseEntity<Object>> order_delivery_complete(@Field("id") int id);

    /**
     * Among the delivery calls here, only expire takes the id as a String; detail, refund, pay and
     * complete take an int.
     */
    @FormUrlEncoded
    @POST("user/order_delivery/order_delivery_expire")
    Observable<ResponseEntity<Object>> order_delivery_expire(@Field("id") String id);

    /**
     * Keys the lookup by an int delivery_uid, while kuaipao_delivery_user_location below returns
     * the same DeliveryLocationBean but is keyed by the kuai_pao_trade_no string.
     */
    @FormUrlEncoded
    @POST("user/user/delivery_user_location")
    Observable<ResponseEntity<DeliveryLocationBean>> delivery_user_location(@Field("delivery_uid") int id);

    @FormUrlEncoded
    @POST("user/comments/order_user_delivery_comment_add")
    Observable<ResponseEntity<Object>> order_user_delivery_comment_add(@FieldMap Map<String, String> map);

    /**
     * Sends the coordinates as strings and decodes a single AddressBean, not a list.
     */
    @FormUrlEncoded
    @POST("user/order_delivery/get_receive_address")
    Observable<ResponseEntity<AddressBean>> get_receive_address(@Field("lng") String lng, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("user/user/kuai_pao_delivery_location")
    Observable<ResponseEntity<DeliveryLocationBean>> kuaipao_delivery_user_location(@Field("kuai_pao_trade_no") String id);
}

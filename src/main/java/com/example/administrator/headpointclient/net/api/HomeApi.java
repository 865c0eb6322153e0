/*
 * Declares Retrofit endpoints for the home feed, goods listing and search, and two box payment
 * calls; Retrofit builds the implementation, and every method returns an RxJava 1 Observable that
 * sends its POST only when subscribed. The server reply is decoded into ResponseEntity around the
 * named bean, and the relative paths resolve against the Retrofit instance's base URL.
 */
package com.example.administrator.headpointclient.net.api;

import com.example.administrator.headpointclient.bean.ErrandBuyBean;
import com.example.administrator.headpointclient.bean.GoodsBean;
import com.example.administrator.headpointclient.bean.GoodsPayBean;
import com.example.administrator.headpointclient.bean.HomeBean;
import com.example.administrator.headpointclient.bean.ShopShopBean;
import com.example.administrator.headpointclient.bean.YgbhWechatPayBean;
import com.example.administrator.headpointclient.net.ResponseEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeApi {

    @POST("user/home/home")
    Observable<ResponseEntity<HomeBean>> home();

    @POST("user/order_delivery/delivery_buy_label")
    Observable<ResponseEntity<ErrandBuyBean>> delivery_buy_label();

    @FormUrlEncoded
    @POST("user/home/goods_list")
    Observable<ResponseEntity<List<GoodsBean>>> goods_list(@Field("page") int page, @Field("count") int count, @Field("type") int type);

    @FormUrlEncoded
    @POST("user/home/shop_search")
    Observable<ResponseEntity<List<GoodsBean>>> shop_search(@Field("page") int page, @Field("count") int count, @Field("type") int type, @Field("keyword") String keyword);

    /**
     * Posts the same path and fields as shop_search; the two differ only in the element type the
     * reply is decoded into, so a caller picks the method whose type fits the type value it sends.
     */
    @FormUrlEncoded
    @POST("user/home/shop_search")
    Observable<ResponseEntity<List<ShopShopBean>>> shop_search_coupon(@Field("page") int page, @Field("count") int count, @Field("type") int type, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("user/game_box/box_wechat_pay")
    Observable<ResponseEntity<YgbhWechatPayBean>> ygbh_wechat_pay(@Field("type") String type);

    @FormUrlEncoded
    @POST("user/game_box/box_ali_pay")
    Observable<ResponseEntity<GoodsPayBean>> ygbh_ali_pay(@Field("type") String type);

}

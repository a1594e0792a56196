/*
 * Declares the server's HTTP API as a Retrofit interface, covering login, SMS codes, addresses,
 * recharge, express orders and the shop. HttpUtils builds its implementation with Retrofit.create
 * and forwards each of its own methods to one here, so a new endpoint needs a method in both
 * places. Each method only describes a request: the returned Call sends nothing until it is
 * enqueued or executed. Gson turns the JSON reply into the named bean type, except for login,
 * which yields a raw JsonObject.
 */
package me.lannonex.ordinary.Interface;

import com.google.gson.JsonObject;

import java.util.Map;

import me.lannonex.ordinary.Bean.GaoMaiBean;
import me.lannonex.ordinary.Bean.OrderBean;
import me.lannonex.ordinary.Bean.ShopFenLieBean;
import me.lannonex.ordinary.Bean.ShopListBean;
import me.lannonex.ordinary.View.Address.AddressBean.AddressListBean;
import me.lannonex.ordinary.View.Address.DeleteBean.DeleteBean;
import me.lannonex.ordinary.View.Address.SchoolBean.SchoolList;
import me.lannonex.ordinary.View.Express.Bean.ExpressBean;
import me.lannonex.ordinary.View.Home.UserBean.FuBean;
import me.lannonex.ordinary.View.Home.UserBean.UserMassageBean;
import me.lannonex.ordinary.View.My.Bean.EditUserBean;
import me.lannonex.ordinary.View.MyPut.Bean.MyPutBean;
import me.lannonex.ordinary.View.Recharge.Recharge.RechargeBean;
import me.lannonex.ordinary.View.Recharge.RechargeNext.NextBean;
import me.lannonex.ordinary.View.Register.Bean.GetCodeBean;
import me.lannonex.ordinary.View.SetPass.Bean.SetPassBean;
import me.lannonex.ordinary.View.SuperHome.SchoolBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ServiceInterface {
    //登录
    @POST("user/login")
    Call<JsonObject> userLogin(@Query("userName") String userName, @Query("password") String password);

    //    发送验证码
    @POST("sms/sendSms")
    Call<GetCodeBean> getCode(@Query("phone") String phone, @Query("type") String type);

    //    验证验证码
    @POST("sms/verification_code")
    Call<GetCodeBean> Verification(@Query("phone") String phone, @Query("code") String code, @Query("type") String type);

    //    注册
    @POST("user/register")
    Call<SetPassBean> register(@QueryMap Map<String, String> map);

    //    修改密码
    @POST("user/change_user_pwd")
    Call<GetCodeBean> changeUserPwd(@Query("userName") String userName, @Query("password") String password, @Query("code") String code, @Query("type") String type);

    //    寄件  代取件列表
    @POST("express/popular_express")
    Call<ExpressBean> popularExpress();

    //    寄件  代取件 全部列表
    @POST("express/express_list")
    Call<ExpressBean> expressList();

    //    查询用户信息
    @POST("user/user_detil")
    Call<UserMassageBean> userDetil();

    //    修改昵称
    @POST("user/edit_user")
    Call<EditUserBean> editUser(@Query("nikeName") String nikeName);

    //    我的订单
    @POST("orders/order_list")
    Call<MyPutBean> orderList(@Query("page") int page);

    //    地址列表
    @POST("buyer/address_list")
    Call<AddressListBean> addressList();

    //    学校列表
    @POST("school/school_list")
    Call<SchoolList> schoolList(@Query("page") int page);

    //    添加地址
    @POST("buyer/add_buy_address")
    Call<GetCodeBean> addBuyAddress(@Query("address") String address, @Query("schoolId") String schoolId, @Query("schoolName") String schoolName, @Query("username") String username, @Query("phone") String phone);

    //    设置默认地址
    @POST("buyer/add_buy_address")
    Call<GetCodeBean> moren(@Query("id") int id);

    //    删除地址
    @POST("buyer/delete_address")
    Call<DeleteBean> deleteAddress(@Query("id") int id);

    //    获取充值商品列表
    @POST("recharge/commodity_list")
    Call<RechargeBean> commodityList();

    //    充值
    @POST("recharge/recharge")
    Call<NextBean> recharge(@Query("id") String id, @Query("type") String type);

    //    提交订单
    @POST("orders/add_order")
    Call<FuBean> addOrder(@Query("buy_adress_id") String buy_adress_id, @Query("express_id") String express_id, @Query("arrive_time") String arrive_time, @Query("express_num") String express_num
            , @Query("express_type") String express_type, @Query("receipt_type") String receipt_type, @Query("marks") String marks, @Query("waybill_num") String exe_num);

    //    超市  商品列表
    @POST("agent/shop/shap_wares_list")
    Call<SchoolBean> shapWaresList(@Query("school_id") String school_id, @Query("category") String category);

    //    超市  分类列表
    @POST("agent/shop/shop_category_list")
    Call<ShopFenLieBean> shopCategoryList();

    //    代买
    @POST("shop/buy_shop")
    @FormUrlEncoded
    Call<GaoMaiBean> buyShop(@Field("shops") String shops, @Field("marks") String marks, @Field("buy_address_id") String buy_address_id);

    //    订单列表
    @POST("shop/shop_order_list")
    Call<ShopListBean> shopOrderList(@Query("page") int page);

    //    订单详情
    @POST("shop/shop_order_list_detil")
    @FormUrlEncoded
    Call<OrderBean> shopOrderListDetil(@Field("shop_order_list_id") String shop_order_list_id);
}

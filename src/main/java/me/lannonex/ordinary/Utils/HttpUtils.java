/*
 * Holds one app-wide Retrofit client for the server API and hands out its requests. Setup happens
 * once, when the class loads. An OkHttp client with 60-second connect, write and read timeouts and
 * a header-adding interceptor is attached to a Retrofit builder, and the ServiceInterface proxy
 * that the builder creates is kept in api. Callers go through Instance() and get an unstarted Call
 * from a method that passes its arguments unchanged to the matching interface method. Every
 * request therefore carries the current access token, and its reply is parsed by Gson.
 */
package me.lannonex.ordinary.Utils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.lannonex.ordinary.Bean.GaoMaiBean;
import me.lannonex.ordinary.Bean.OrderBean;
import me.lannonex.ordinary.Bean.ShopFenLieBean;
import me.lannonex.ordinary.Bean.ShopListBean;
import me.lannonex.ordinary.Interface.ServiceInterface;
import me.lannonex.ordinary.Interface.UrlUtils;
import me.lannonex.ordinary.View.Address.AddressBean.AddressListBean;
import me.lannonex.ordinary.View.Address.DeleteBean.DeleteBean;
import me.lannonex.ordinary.View.Address.SchoolBean.SchoolList;
import me.lannonex.ordinary.View.Express.Bean.ExpressBean;
import me.lannonex.ordinary.View.Home.UserBean.FuBean;
import me.lannonex.ordinary.View.Home.UserBean.UserMassageBean;
import me.lannonex.ordinary.View.My.Bean.EditUserBean;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.Bean.MyPutBean;
import me.lannonex.ordinary.View.Recharge.Recharge.RechargeBean;
import me.lannonex.ordinary.View.Recharge.RechargeNext.NextBean;
import me.lannonex.ordinary.View.Register.Bean.GetCodeBean;
import me.lannonex.ordinary.View.SetPass.Bean.SetPassBean;
import me.lannonex.ordinary.View.SuperHome.SchoolBean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    /**
     * Created eagerly during class initialisation, so Instance() never returns null and needs no
     * locking.
     */
    private static HttpUtils httpUtils = new HttpUtils();

    /**
     * Retrofit-generated proxy that every wrapper method below delegates to.
     */
    private ServiceInterface api;
    /**
     * Kept as a builder; the client and converter are registered on it before api is created.
     */
    private Retrofit.Builder retrofit;

    /**
     * 统一的Token处理 拦截器
     */
    private Interceptor interceptor = new Interceptor() {
        @Override

        public Response intercept(Chain chain) throws IOException {
            // Runs for each request, so the token is read at send time and a token stored after
            // login applies without rebuilding the client. The original request is copied with
            // access_token added, then passed on down the chain.
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            Request build = builder.addHeader("access_token", MyApp.getToken()).build();
            return chain.proceed(build);
        }
    };


    private HttpUtils() {
        retrofit = new Retrofit.Builder();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        // A system property named ordinary.api, when set, replaces UrlUtils.IP as the base URL.
        // Retrofit rejects a base URL whose path does not end in a slash.
        retrofit.baseUrl(System.getProperty("ordinary.api", UrlUtils.IP));
        // The Gson converter and the client are registered on the shared builder, so the Retrofit
        // built below parses replies into beans and sends through the interceptor.
        retrofit.addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        api = retrofit.build().create(ServiceInterface.class);
    }

    /**
     * Returns the single instance; the private constructor keeps callers from making others.
     */
    public static HttpUtils Instance() {
        return httpUtils;
    }

    //    登录
    public Call<JsonObject> userLogin(String userName, String password) {
        // Each Call can run only once; callers must enqueue or execute it, or clone it to send
        // again.
        return api.userLogin(userName, password);
    }

    //    发验证码
    public Call<GetCodeBean> sendSms(String phone, String type) {
        return api.getCode(phone, type);
    }

    //    验证验证码
    public Call<GetCodeBean> Verification(String phone, String code, String type) {
        return api.Verification(phone, code, type);
    }

    //    注册
    public Call<SetPassBean> register(Map<String, String> map) {
        return api.register(map);
    }

    //    修改密码
    public Call<GetCodeBean> changeUserPwd(String userName, String password, String code, String type) {
        return api.changeUserPwd(userName, password, code, type);
    }

    //    寄件  代取件列表
    public Call<ExpressBean> popularExpress() {
        return api.popularExpress();
    }

    //    代取件 全部列表
    public Call<ExpressBean> expressList() {
        return api.expressList();
    }

    //    查询用户信息
    public Call<UserMassageBean> userDetil() {
        return api.userDetil();
    }

    //    修改昵称
    public Call<EditUserBean> editUser(String nikeName) {
        return api.editUser(nikeName);
    }

    //    我的订单
    public Call<MyPutBean> orderList(int page) {
        return api.orderList(page);
    }

    //    地址列表
    public Call<AddressListBean> addressList() {
        return api.addressList();
    }

    //    学校列表
    public Call<SchoolList> schoolList(int page) {
        return api.schoolList(page);
    }

    //    添加地址
    public Call<GetCodeBean> addBuyAddress(String address, String schoolId, String schoolName, String userName, String phone) {
        return api.addBuyAddress(address, schoolId, schoolName, userName, phone);
    }

    //    修改默认地址
    public Call<GetCodeBean> moren(int id) {
        return api.moren(id);
    }

    //    删除
    public Call<DeleteBean> deleteAddress(int id) {
        return api.deleteAddress(id);
    }

    //    充值商品列表
    public Call<RechargeBean> commodityList() {
        return api.commodityList();
    }

    //    充值
    public Call<NextBean> recharge(String id, String type) {
        return api.recharge(id, type);
    }

    //    提交订单
    public Call<FuBean> addOrder(String buy_adress_id, String express_id, String arrive_time, String express_num
            , String express_type, String receipt_type, String marks, String delivery_number) {
        // delivery_number is sent as the waybill_num query parameter.
        return api.addOrder(buy_adress_id, express_id, arrive_time, express_num, express_type, receipt_type, marks, delivery_number);
    }

    //    超市  商品列表
    public Call<SchoolBean> shapWaresList(String school_id, String category) {
        return api.shapWaresList(school_id, category);
    }

    //    超市  分类列表
    public Call<ShopFenLieBean> shopCategoryList() {
        return api.shopCategoryList();
    }

    //    代买
    public Call<GaoMaiBean> buyShop(String shops, String marks, String buy_address_id) {
        // Sent as a form body, unlike most calls here.
        return api.buyShop(shops, marks, buy_address_id);
    }

    //    超市订单列表
    public Call<ShopListBean> shopOrderList(int page) {
        return api.shopOrderList(page);
    }

    //    订单详情
    public Call<OrderBean> shopOrderListDetil(String shop_order_list_id) {
        return api.shopOrderListDetil(shop_order_list_id);
    }
}

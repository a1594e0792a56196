/*
 * Shows a home screen with a side drawer that holds the user's profile summary and shortcuts, plus
 * a grid of goods for the user's school. initView binds the views and initEvent attaches the
 * listeners. initData then fetches the profile; on success it fills the drawer, saves the school
 * id under "DUID" and chains shopData, which loads that school's goods into the list shared with
 * the grid adapter. onResume fetches the profile again but does not reload the goods. A
 * MinaService is started with a local broadcast receiver and both are released in onDestroy, while
 * a Handler registers a push alias and retries it on one result code.
 */
package me.lannonex.ordinary.View.SuperHome;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.IMUtils.Nio.MinaService;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.About.AboutActivity;
import me.lannonex.ordinary.View.Address.AddressMassageAcitivity;
import me.lannonex.ordinary.View.Home.HomeActivity;
import me.lannonex.ordinary.View.Home.UserBean.UserMassageBean;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.My.MyActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.MyPutActivity;
import me.lannonex.ordinary.View.Recharge.Recharge.Recharge;
import me.lannonex.ordinary.View.Register.Adapter;
import me.lannonex.ordinary.View.ShopActivity.ShopActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every click on the screen in one switch keyed by view id, and handles grid item clicks
 * through onItemClick.
 */
public class SuperHome extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout
            home_lin_back,
            daiqukuaidi,
            shop_hah,
            home_right_lin_address,
            home_right_lin_money,
            home_right_lin_massage,
            home_right_lin_comment,
            home_right_lin_about;

    private TextView
            home_right_tv_money,
            home_right_tv_name,
            home_right_tv_phone,
            home_right_tv_jf;

    private GridView listView;

    private FlowingDrawer mDrawer;

    private AVLoadingIndicatorView catorview;

    /**
     * Holds the most recent profile response from either initData or onResume; onClick reads its
     * balance, so it stays null until the first response arrives.
     */
    private UserMassageBean bean;

    private SchoolBean body;

    /**
     * Backing list handed to the adapter by reference: shopData appends to it and then notifies
     * the adapter, so it must not be replaced after initEvent.
     */
    private List<SchoolBean.DataBean> been;

    private Adapter adapter;

    /**
     * Kept in a field so onDestroy can unregister the same instance that initEvent registered.
     */
    private MessageBroadcastReceiver receiver;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_super_home);
        this.home_right_tv_name = findView(R.id.home_right_tv_name);
        this.home_right_tv_phone = findView(R.id.home_right_tv_phone);
        this.home_right_tv_jf = findView(R.id.home_right_tv_jf);
        this.mDrawer = findView(R.id.drawerlayout);
        this.home_right_lin_address = findView(R.id.home_right_lin_address);
        this.home_right_lin_money = findView(R.id.home_right_lin_money);
        this.home_right_lin_massage = findView(R.id.home_right_lin_massage);
        this.home_right_lin_comment = findView(R.id.home_right_lin_comment);
        this.home_right_tv_money = findView(R.id.home_right_tv_money);
        this.home_right_lin_about = findView(R.id.home_right_lin_about);
        this.catorview = findView(R.id.catorview);
        this.daiqukuaidi = findView(R.id.daiqukuaidi);
        this.home_lin_back = findView(R.id.home_lin_back);
        this.listView = findView(R.id.chuxiao_list);
        this.shop_hah = findView(R.id.shop_hah);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        home_right_lin_address.setOnClickListener(this);
        home_right_lin_money.setOnClickListener(this);
        home_right_lin_massage.setOnClickListener(this);
        home_right_lin_comment.setOnClickListener(this);
        home_right_lin_about.setOnClickListener(this);
        home_lin_back.setOnClickListener(this);
        daiqukuaidi.setOnClickListener(this);
        shop_hah.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        findViewById(R.id.home_radio_service).setOnClickListener(this);
        // The alias is only registered when no "isNotify" value is stored; otherwise the stored
        // value is overwritten with "true".
        if (MyApp.getData("isNotify") == null) {
            setAlias();
        } else {
            MyApp.putData("isNotify", "true");
        }

        // The list and adapter are created before initData runs, because shopData's callback adds
        // to this list and calls notifyDataSetChanged on this adapter.
        been = new ArrayList<>();
        adapter = new Adapter(getActivity(), been);
        listView.setAdapter(adapter);

        // The service is started here and stopped in onDestroy, so it lives as long as this
        // screen; the receiver only hears broadcasts sent with MinaService.BROADCAST_ACTION
        // through the local manager.
        Intent intent = new Intent(getActivity(), MinaService.class);
        startService(intent);
        receiver = new MessageBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(MinaService.BROADCAST_ACTION));

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service and unregisters the receiver, undoing both steps taken in initEvent.
        stopService(new Intent(SuperHome.this, MinaService.class));
        unregisterBroadcast();
    }

    private void unregisterBroadcast(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    /**
     * Only logs the "message" extra of each broadcast; nothing on screen changes.
     */
    private class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            log(mIntent.getStringExtra("message"));
        }
    }

    @Override
    public void initData() {
        super.initData();

        // An empty in-memory token is restored from the "access_token" preference before the
        // profile request is made.
        if (MyApp.getToken().equals("")) {
            String token = SharedPreferencesUtils.getInstance(getActivity()).getString("access_token");
            MyApp.setToken(token);
        }
        // On this path the indicator is hidden only inside shopData's callbacks, so it stays
        // visible when the profile code is not 10000 or the request fails.
        catorview.setVisibility(View.VISIBLE);

        Call<UserMassageBean> call = HttpUtils.Instance().userDetil();
        call.enqueue(new Callback<UserMassageBean>() {
            @Override
            public void onResponse(Call<UserMassageBean> call, Response<UserMassageBean> response) {
                if (response.body()!= null){
                    bean = response.body();
                    // Code 10000 means success and 20001 means the session has expired; any other
                    // code shows the server's message, and an empty body shows a fixed error
                    // toast.
                    if (bean.getCode() == 10000){
                        home_right_tv_name.setText(bean.getData().getNikeName());
                        home_right_tv_phone.setText(bean.getData().getUserName());
                        home_right_tv_jf.setText("积分：" + bean.getData().getIntegral());
                        home_right_tv_money.setText("余额：" + bean.getData().getMoney());
                        MyApp.putData("user_id",String.valueOf(bean.getData().getId()));

                        // The school id is stored as a string, so a numeric 12 becomes "12", and
                        // shopData reads it back under the same "DUID" key.
                        SharedPreferencesUtils.getInstance(getActivity()).saveString("DUID",""+bean.getData().getSchool());

                        // The goods request is chained here so it runs only after "DUID" has been
                        // saved from this response.
                        shopData();
                    }else if (bean.getCode() == 20001) {
                        toast("登录失效，请重新登录");
                        getActivity().finish();
                        SharedPreferencesUtils.getInstance(getActivity()).clear();
                        startActivity(LoginActivity.class);
                    } else {
                        toast(bean.getMessage());
                    }
                }else {
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<UserMassageBean> call, Throwable t) {
                log(t.toString());
                toast("链接失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats initData's profile request so the drawer's balance and points refresh each time
        // the screen returns, but it does not call shopData, so the grid is not reloaded.
        if (MyApp.getToken().equals("")) {
            String token = SharedPreferencesUtils.getInstance(getActivity()).getString("access_token");
            MyApp.setToken(token);
        }
        catorview.setVisibility(View.VISIBLE);

        Call<UserMassageBean> call = HttpUtils.Instance().userDetil();
        call.enqueue(new Callback<UserMassageBean>() {
            @Override
            public void onResponse(Call<UserMassageBean> call, Response<UserMassageBean> response) {
                // The indicator is hidden first, so it clears whatever the response holds.
                catorview.setVisibility(View.GONE);
                if (response.body()!= null){
                    bean = response.body();
                    if (bean.getCode() == 10000){
                        home_right_tv_name.setText(bean.getData().getNikeName());
                        home_right_tv_phone.setText(bean.getData().getUserName());
                        home_right_tv_jf.setText("积分：" + bean.getData().getIntegral());
                        home_right_tv_money.setText("余额：" + bean.getData().getMoney());
                        MyApp.putData("user_id",String.valueOf(bean.getData().getId()));

                        SharedPreferencesUtils.getInstance(getActivity()).saveString("DUID",""+bean.getData().getSchool());
                    }else if (bean.getCode() == 20001) {
                        toast("登录失效，请重新登录");
                        getActivity().finish();
                        SharedPreferencesUtils.getInstance(getActivity()).clear();
                        startActivity(LoginActivity.class);
                    } else {
                        toast(bean.getMessage());
                    }
                }else {
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<UserMassageBean> call, Throwable t) {
                log(t.toString());
                catorview.setVisibility(View.GONE);
                toast("链接失败");
            }
        });

    }

    /**
     * Loads the goods for the school id saved under "DUID" and appends them to the grid's list,
     * hiding the loading indicator on both success and failure.
     */
    private void shopData() {
        String dqid = SharedPreferencesUtils.getInstance(getActivity()).getString("DUID");
        log(dqid);
        // The second argument is always "0" in this call.
        Call<SchoolBean> call = HttpUtils.Instance().shapWaresList(dqid, "0");
        call.enqueue(new Callback<SchoolBean>() {
            @Override
            public void onResponse(Call<SchoolBean> call, Response<SchoolBean> response) {
                catorview.setVisibility(View.GONE);
                if (response.body() != null){
                    body = response.body();
                    log(body.getCode());
                    if (body.getCode() == 10000) {
                        // Items are appended rather than replacing the list, so each successful
                        // call adds its results after any already shown.
                        been.addAll(body.getData());
                        adapter.notifyDataSetChanged();
                    }else if (body.getCode() == 20001) {
                        toast("登录失效，请重新登录");
                        getActivity().finish();
                        SharedPreferencesUtils.getInstance(getActivity()).clear();
                        startActivity(LoginActivity.class);
                    } else {
                        toast(body.getMessage());
                    }
                }else {
                    toast("错误代码【0001】");
                }

            }

            @Override
            public void onFailure(Call<SchoolBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                log(t.toString());
                toast("链接失败");
                log("QAQ");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_lin_back:
                mDrawer.openMenu();
                break;
            case R.id.daiqukuaidi:
                Intent in = new Intent(getActivity(), HomeActivity.class);
                // The balance comes from the latest profile response and is passed to HomeActivity
                // as the extra "jine"; without one it is empty, which HomeActivity refuses to pay.
                in.putExtra("jine", bean != null && bean.getData() != null ? bean.getData().getMoney() : "");
                startActivity(in);
                break;

            case R.id.shop_hah:
                startActivity(ShopActivity.class);
                break;
            /**
             * Drawer点击
             */
            case R.id.home_right_lin_massage:
                startActivity(MyActivity.class);
                break;

            case R.id.home_right_lin_money:
                startActivity(Recharge.class);
                break;

            case R.id.home_right_lin_comment:
                startActivity(MyPutActivity.class);
                break;

            case R.id.home_right_lin_address:
                Intent intent2 = new Intent(getActivity(), AddressMassageAcitivity.class);
                // Starts the address screen with request code 1.
                startActivityForResult(intent2, 1);
                break;
            case R.id.home_right_lin_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.home_radio_service:
                Information info = new Information();
                info.setAppkey("YOUR_SOBOT_APP_KEY");
                // The remark passed to the chat carries the stored user id, which is null until a
                // profile response has saved it.
                info.setRemark(MyApp.getData("user_id"));
                SobotApi.startSobotChat(getActivity(), info);

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The home launcher is looked up on every key press, but its result is used only for the
        // back key.
        final PackageManager pm = this.getPackageManager();
        final ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // Back opens the device's home launcher instead of finishing, so this activity stays alive
        // in the background, and returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityInfo ai = homeInfo.activityInfo;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
            startActivitySafely(startIntent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void startActivitySafely(Intent intent) {
        // NEW_TASK is added because the launcher activity belongs to another app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Both failure cases only show a toast, so a failed launch leaves the user on this
            // screen.
            Toast.makeText(this, "ActivityNotFoundExceptionnull", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, "SecurityExceptionnull", Toast.LENGTH_SHORT).show();
        }
    }

    private static final int MSG_SET_ALIAS = 1001;

    private void setAlias() {
        // The stored user id is the alias; it is sent through the Handler so that a retry can go
        // through the same path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, MyApp.getData("user_id")));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // Result code 6002 re-posts the same alias after 1000 * 60 = 60000 ms; every
                    // other code ends the attempt, so retries repeat only while 6002 is returned.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The Handler is created when the activity is constructed, so it binds to that thread's looper
     * and runs the alias call there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Only an alias is set; tags are passed as null, and the result comes back
                    // through mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every grid item opens the shop screen; the position and id of the tapped item are not
        // passed along.
        startActivity(ShopActivity.class);
    }
}

package me.lannonex.ordinary.IMUtils.Nio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * 长连接服务：后台通过 Mina 连接消息服务器，收到的每一行以本地广播发出（"message"）
 */
public class MinaService extends Service {
    private static final String TAG = "MinaService";
    public static final String BROADCAST_ACTION = "me.lannonex.ordinary.MINA_MESSAGE";
    /**
     * 消息服务器地址，可用系统属性修改
     */
    private static final String HOST = System.getProperty("ordinary.mina.host", "service.example");
    private static final int PORT = Integer.getInteger("ordinary.mina.port", 9123);

    private NioSocketConnector connector;

    @Override
    public void onCreate() {
        super.onCreate();
        connector = new NioSocketConnector();
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                Intent intent = new Intent(BROADCAST_ACTION);
                intent.putExtra("message", message.toString());
                LocalBroadcastManager.getInstance(MinaService.this).sendBroadcast(intent);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectFuture future = connector.connect(new InetSocketAddress(HOST, PORT));
                future.awaitUninterruptibly();
                if (!future.isConnected()) {
                    Log.i(TAG, "连接失败 " + HOST + ":" + PORT);
                }
            }
        }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connector.dispose();
    }
}

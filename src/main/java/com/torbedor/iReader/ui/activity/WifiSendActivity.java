package com.torbedor.iReader.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WifiSendlistFragment;
import com.vellelor.xingmei.R;

import java.io.IOException;

import app.wifi.server.WifiServer;

/**
 * The WLAN transfer screen: shows whether the phone is on a WLAN and its address there, which the
 * computer sending books must be able to reach. While the screen shows, the transfer server listens
 * on port 10123 there, and the send list below follows the files coming in.
 */
public class WifiSendActivity extends ActivityBase {
    private TextView addressText;
    private final WifiServer server = new WifiServer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        int pad = Util.dipToPixel2(24);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("WLAN传输");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        addressText = new TextView(this);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addressText.setGravity(Gravity.CENTER);
        addressText.setPadding(0, pad, 0, 0);
        root.addView(addressText);
        FrameLayout sendList = new FrameLayout(this);
        sendList.setId(R.id.wifi_send_list);
        root.addView(sendList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wifi_send_list, new WifiSendlistFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            server.start(null, WifiServer.PORT);
        } catch (IOException e) {
            LOG.e(e);
            addressText.setText("传输服务启动失败，请稍后重试");
            return;
        }
        addressText.setText(describeWifi());
    }

    @Override
    protected void onPause() {
        super.onPause();
        server.stop();
    }

    private String describeWifi() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null && wifi.isWifiEnabled() ? wifi.getConnectionInfo() : null;
        int ip = info != null ? info.getIpAddress() : 0;
        if (ip == 0) {
            return "请先连接WLAN，并让电脑和手机处于同一WLAN下";
        }
        String address = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
        return "在电脑浏览器中打开：http://" + address + ":" + WifiServer.PORT + "\n请让电脑和手机处于同一WLAN下";
    }
}

package com.bravavik.baselibrary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bravavik.baselibrary.net.NetWorkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcasts and tells its listeners, on the main thread, when the
 * network comes back or goes away. Only changes are told: the state at register() is the start.
 */
public class NetWorkConnectStatusManager {
    private static NetWorkConnectStatusManager instance;
    // Copy-on-write: listeners may be added or removed while others are being told.
    private final List<NetWorkConnectStatusListener> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;
    private boolean connected;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean nowConnected = NetWorkUtils.isNetworkConnected(context);
            if (nowConnected == connected) {
                return;
            }
            connected = nowConnected;
            for (NetWorkConnectStatusListener listener : listeners) {
                if (nowConnected) {
                    listener.onNetWorkConnected();
                } else {
                    listener.onNetWorkDisconnected();
                }
            }
        }
    };

    private NetWorkConnectStatusManager() {
    }

    public static synchronized NetWorkConnectStatusManager getInstance() {
        if (instance == null) {
            instance = new NetWorkConnectStatusManager();
        }
        return instance;
    }

    /**
     * Starts watching, once per process; pass the application context.
     */
    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        connected = NetWorkUtils.isNetworkConnected(context);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(NetWorkConnectStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetWorkConnectStatusListener listener) {
        listeners.remove(listener);
    }

    public interface NetWorkConnectStatusListener {
        void onNetWorkConnected();

        void onNetWorkDisconnected();
    }
}

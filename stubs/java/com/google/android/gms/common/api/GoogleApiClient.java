// Stand-in for Google Play services (not served here; no Play services app runs on this host).
// Connecting always succeeds: the callbacks hear of it on the main thread. An auto-managed
// client connects when it is built, as the real one does when its activity starts; as with the
// real one, an activity auto-manages one client per id until stopAutoManage frees the id.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private static final Map<FragmentActivity, Set<Integer>> MANAGED_IDS = new WeakHashMap<>();

    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;
    private int managedId;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        if (connected) {
            return;
        }
        // isConnected is true from here on, before onConnected has run; in Play services it stays
        // false until the connection completes.
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    return;
                }
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void stopAutoManage(FragmentActivity activity) {
        Set<Integer> ids = MANAGED_IDS.get(activity);
        if (ids != null) {
            ids.remove(managedId);
        }
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private boolean autoManage;
        private FragmentActivity activity;
        private int clientId;

        public Builder(Context context) {
        }

        /**
         * The api is ignored here; Play services refuses calls for an API that was not added to
         * the client.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            autoManage = true;
            this.activity = activity;
            this.clientId = clientId;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(callbacks);
            client.managedId = clientId;
            if (autoManage) {
                Set<Integer> ids = MANAGED_IDS.get(activity);
                if (ids == null) {
                    ids = new HashSet<>();
                    MANAGED_IDS.put(activity, ids);
                }
                if (!ids.add(clientId)) {
                    throw new IllegalStateException("Already managing a GoogleApiClient with id " + clientId);
                }
                // Nothing here disconnects it when the activity stops, as a real auto-managed
                // client does.
                client.connect();
            }
            return client;
        }
    }
}

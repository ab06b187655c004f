/*
 * Turns each broadcast it receives into one connected-or-not flag for a listener. The flag comes
 * from RESTful.netIsConnected() at that moment, and the intent's contents are not read.
 */
package cn.net.evvotor.bcapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.net.evvotor.iframework.http.RESTful;

public class NetStateReceiver extends BroadcastReceiver {

    public interface INetState {
        void onNet(boolean isConnect);
    }

    INetState netStateListener;

    public NetStateReceiver(INetState netStateListener) {
        this.netStateListener = netStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener, broadcasts are ignored.
        if (netStateListener != null) {
            netStateListener.onNet(RESTful.netIsConnected());
        }
    }
}

/*
 * Reports phone call state to a CallStateListener, so a screen can react when a call starts or
 * ends. Each received broadcast looks up the TelephonyManager and registers the shared
 * PhoneStateListener for call state changes. From then on, ringing and off-hook both report
 * onCallActive, and idle reports onCallIdle. stopListening unregisters the listener and does
 * nothing if no broadcast has arrived yet.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallReceiver extends BroadcastReceiver {

    TelephonyManager telephonyManager;
    Context context;
    CallStateListener callStateListener;

    /**
     * The context stored here is replaced by the context of each received broadcast.
     */
    public PhoneCallReceiver(Context context, CallStateListener callStateListener) {
        this.context = context;
        this.callStateListener = callStateListener;
    }

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: {
                        callStateListener.onCallIdle();
                        break;
                    }
                    case TelephonyManager.CALL_STATE_OFFHOOK: {
                        callStateListener.onCallActive();
                        break;
                    }
                    // Ringing counts as active, the same as an answered call.
                    case TelephonyManager.CALL_STATE_RINGING: {
                        callStateListener.onCallActive();
                        break;
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown by the listener callbacks are only logged.
                Log.d("ReceiverError", "" + e);
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /** Stops the call state updates that a broadcast started; the screen calls it when it goes. */
    public void stopListening() {
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public interface CallStateListener {
        void onCallActive();

        void onCallIdle();
    }
}

/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. Written for this project from
 * what FCMIntentService uses; a plain Service with nothing delivering messages to it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base for the app's push service; subclasses override the two callbacks.
 */
public class FirebaseMessagingService extends Service {

    /** Called with a received push message. Does nothing here. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called with a new registration token. Does nothing here. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

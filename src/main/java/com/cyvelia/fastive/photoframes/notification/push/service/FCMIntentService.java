/*
 * Receives Firebase push messages and turns them into a system notification unless ad removal was
 * bought. onMessageReceived derives the channel id, the message id and a time-based notification
 * id into fields, then sendOtherNotification reads them to build the notification. Its tap Intent
 * opens SplashActivity when BaseApplication allows it, or is otherwise empty.
 */
package com.cyvelia.fastive.photoframes.notification.push.service;

import android.content.Intent;

import com.cyvelia.fastive.photoframes.activities.SplashActivity;
import com.cyvelia.fastive.photoframes.application.BaseApplication;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.utils.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {

    public int notificationId = 0;
    String action = "";
    public long id;
    String channelId = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        // The channel id is the package name with "PUSH" appended.
        channelId = getPackageName().concat("PUSH");
        Map<String, String> data = remoteMessage.getData();

        action = data.get("action");
        try {
            // A missing or non-numeric "id" throws NumberFormatException and leaves the field at
            // its earlier value.
            id = Long.parseLong(data.get("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            Date d = new Date();
            // Seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int; for
            // example, 1,700,000,000,000 ms gives 1,700,000,000, which stays unchanged.
            notificationId = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback lies in 10 to 9008, since nextInt(8999) yields 0 to 8998.
            notificationId = new Random().nextInt(9000 - 1) + 10;
        }

        sendOtherNotification(data, remoteMessage);

    }

    private void sendOtherNotification(Map<String, String> data, RemoteMessage message) {
        // Data-only messages carry no notification payload and show nothing.
        if (message.getNotification() == null)
            return;
        // The notification's body, not its title, is used as the displayed title.
        String title = message.getNotification().getBody();
        boolean isOpen = true;
        try {
            // If reading the flag fails, including a class initialization error, the default of
            // true still opens the splash screen.
            isOpen = BaseApplication.canOpenSplash;
        } catch (ExceptionInInitializerError | Exception |
                NoClassDefFoundError e) {
            e.printStackTrace();
        }
        String summary = data.get("description");
        Intent i = null;
        if (isOpen)
            i = new Intent(getApplicationContext(), SplashActivity.class);
        if (i == null)
            i = new Intent();
        // Users who bought ad removal get no push notification at all.
        boolean isRemoveAdsPurchase = AppPref.getInstance(this).getValue(AppPref.REMOVE_ADS_KEY, false);
        if (!isRemoveAdsPurchase)
            AppUtils.showNotification(this, channelId, notificationId, title, summary, i);
    }

    @Override
    public void onNewToken(String fcmToken) {
        // The new token is only handed to the superclass and is not stored here.
        super.onNewToken(fcmToken);
    }


}

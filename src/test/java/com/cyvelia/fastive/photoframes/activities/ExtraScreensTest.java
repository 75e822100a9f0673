/*
 * Drives the app's secondary screens end to end under Robolectric by building each activity from
 * the intent the previous screen recorded as started, then checking its views, dialogs and the
 * next started intent. Ad data flows from the test server into the stored ad JSON preference, and
 * most screens here read it from there. Tests that change what the server serves for APP_KEY undo
 * that in a finally block so the altered file cannot leak further. Small helpers take the next
 * started intent, flatten dialog text and check the no-internet dialog, while isPublished runs
 * PlayStoreChecker against a listing set for the test.
 */
package com.cyvelia.fastive.photoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;
import com.cyvelia.fastive.photoframes.notification.push.service.FCMIntentService;
import com.cyvelia.fastive.photoframes.update.PlayStoreChecker;
import com.cyvelia.fastive.photoframes.utils.AdUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.store.Billing;
import standin.store.StoreListing;

/**
 * Exit screen, app center, remove-ads purchase, settings, status-change screen, update check and
 * push notifications, through MainActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraScreensTest extends AppTestSupport {

    /**
     * The five apps the server's ad file lists for this app, in served order: the exit screen must
     * show four distinct names from it, and the app center's row at index 1 must show its second
     * entry.
     */
    private static final List<String> SERVED_APPS = Arrays.asList("Photo Collage", "Greeting Cards",
            "Sticker Maker", "Face Filters", "Video Status");
    /**
     * Privacy URL carried by the served ad data; settings and the exit screen must pass it
     * unchanged in the url extra, and the policy web view must load it.
     */
    private static final String PRIVACY_URL = "http://ads.example/privacy";

    /** Starts MainActivity and waits until its start has fetched and stored the served ad data. */
    private MainActivity startMainWithAdData() throws Exception {
        // setup() runs the activity through create, start and resume, so its start has already
        // issued the ad request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The response arrives later, so this polls until the stored ad JSON is non-empty rather
        // than reading it right away.
        waitFor(() -> !AdUtils.getStoredAdJson(app).isEmpty());
        return main;
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following start or null; tests expecting no start call the shadow directly
        // with assertNull.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    /**
     * Collects, depth first, the text of every TextView in the tree, each followed by a bar; for
     * example, a dialog with a title and one button yields "Title|Button|". Other leaf views add
     * nothing, and a TextView's own children are not visited.
     */
    private static String dialogText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(dialogText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Matches the no-internet title anywhere in the dialog's text, so the check holds whatever
     * layout wraps the title.
     */
    private void assertInternetDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(dialogText(dialog.getWindow().getDecorView()).contains(app.getString(R.string.no_internet_title)));
    }

    /** Back on the home screen, ExitActivity for ad-free users, else the screen closes. */
    @Test
    public void backOpensExitScreenForAdFreeUsers() throws Exception {
        // Without the remove-ads flag, back on the home screen finishes it and starts nothing.
        MainActivity notAdFree = startMainWithAdData();
        assertFalse("unchanged status keeps the home screen", notAdFree.isFinishing());
        notAdFree.onBackPressed();
        assertTrue(notAdFree.isFinishing());
        assertNull(shadowOf(notAdFree).getNextStartedActivity());

        // With the flag set, a fresh MainActivity is built; back now leaves it open and starts
        // ExitActivity instead.
        prefs().setValue(AppPref.REMOVE_ADS_KEY, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Intent exitIntent = nextStarted(main);
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        // Built from the recorded intent, so ExitActivity gets whatever extras MainActivity
        // passed.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // Collecting the four names into a set proves they are distinct: any repeated pick would
        // leave fewer than four entries.
        Set<String> shown = new HashSet<>();
        for (TextView name : new TextView[]{exit.tvAds1, exit.tvAds2, exit.tvAds3, exit.tvAds4}) {
            assertTrue(name.getText().toString(), SERVED_APPS.contains(name.getText().toString()));
            shown.add(name.getText().toString());
        }
        assertEquals("four different apps", 4, shown.size());
        // With five served apps, the ad area and both rows are visible.
        assertEquals(View.VISIBLE, exit.rlAdLayout.getVisibility());
        assertEquals(View.VISIBLE, exit.llHorizontal1.getVisibility());
        assertEquals(View.VISIBLE, exit.llHorizontal2.getVisibility());

        click(exit.rlPolicy);
        Intent policy = nextStarted(exit);
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(PRIVACY_URL, policy.getStringExtra("url"));
        // With no ad data stored (the ad request refused), the privacy row still opens the page.
        server.setAdsFile(APP_KEY, Paths.get("no-such-file"));
        try {
            // Clearing the stored JSON makes ExitActivity start with no ad data; only the target
            // class is checked here, not the url extra.
            prefs().setValue(AdUtils.AD_DATA, "");
            ExitActivity noData = Robolectric.buildActivity(ExitActivity.class).setup().get();
            click(noData.rlPolicy);
            assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(noData).getComponent().getClassName());
        } finally {
            server.setAdsFile(APP_KEY, null);
        }

        // btnYes is clicked on the first ExitActivity, still live after the privacy checks, and it
        // finishes that screen.
        click(exit.btnYes);
        assertTrue(exit.isFinishing());
    }

    /** Two or three apps fill only the first row; a single app hides the ad area. */
    @Test
    public void exitScreenRowsFollowTheAppCount() {
        prefs().setValue(AppPref.REMOVE_ADS_KEY, true);
        // Ad JSON written straight into preferences: one category holding three apps, with no
        // server involved.
        prefs().setValue(AdUtils.AD_DATA, "{\"data\":[{\"adsOfThisCategory\":[{\"appName\":\"A\"},{\"appName\":\"B\"},{\"appName\":\"C\"}]}]}");
        // With three apps only the first row shows; the test checks that its two names differ and
        // come from the three, not which two were picked.
        ExitActivity three = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, three.rlAdLayout.getVisibility());
        assertEquals(View.VISIBLE, three.llHorizontal1.getVisibility());
        assertEquals(View.GONE, three.llHorizontal2.getVisibility());
        String first = three.tvAds1.getText().toString();
        String second = three.tvAds2.getText().toString();
        assertNotEquals(first, second);
        assertTrue(Arrays.asList("A", "B", "C").containsAll(Arrays.asList(first, second)));

        // A single app leaves the whole ad area hidden.
        prefs().setValue(AdUtils.AD_DATA, "{\"data\":[{\"adsOfThisCategory\":[{\"appName\":\"A\"}]}]}");
        ExitActivity one = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.GONE, one.rlAdLayout.getVisibility());
    }

    /** App center online, ad-free and offline. */
    @Test
    public void appCenterListsAppsOrAsksForRatingOrInternet() throws Exception {
        MainActivity main = startMainWithAdData();
        click(main.ivAppCenter);
        Intent advertise = nextStarted(main);
        assertEquals(AdvertisementActivity.class.getName(), advertise.getComponent().getClassName());

        AdvertisementActivity center = Robolectric.buildActivity(AdvertisementActivity.class, advertise).setup().get();
        RecyclerView list = center.findViewById(R.id.rvAdvertise);
        // The adapter holds one item per served app.
        assertEquals(SERVED_APPS.size(), list.getAdapter().getItemCount());
        // Child views exist only once layout has run; the second child must then show the second
        // served app.
        idle();
        View row = list.getChildAt(1);
        assertEquals(SERVED_APPS.get(1), ((TextView) row.findViewById(R.id.tvAdvAppName)).getText().toString());
        // Download opens a confirmation dialog naming the app, and its yes button starts a view
        // intent for that app's store page.
        click(row.findViewById(R.id.tvBtnDownLoad));
        Dialog storeDialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(storeDialog.getWindow().getDecorView()).contains(SERVED_APPS.get(1)));
        click(storeDialog.findViewById(R.id.tvYes));
        Intent store = nextStarted(center);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.cards", store.getDataString());

        // Opened before anything is stored, the app center fetches the ad data itself.
        prefs().setValue(AdUtils.AD_DATA, "");
        // A center built after the stored JSON is cleared starts empty; waitFor passes once its
        // own fetch fills the adapter with all five apps.
        RecyclerView fetched = Robolectric.buildActivity(AdvertisementActivity.class).setup().get().findViewById(R.id.rvAdvertise);
        waitFor(() -> fetched.getAdapter().getItemCount() == SERVED_APPS.size());

        // Ad-free users get a rating dialog instead of the center, and its rate button opens this
        // app's own store page.
        prefs().setValue(AppPref.REMOVE_ADS_KEY, true);
        click(main.ivAppCenter);
        assertNull("no app center for ad-free users", shadowOf(main).getNextStartedActivity());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvRateNow));
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString(), rate.getDataString().endsWith("details?id=" + app.getPackageName()));

        prefs().setValue(AppPref.REMOVE_ADS_KEY, false);
        // Offline and not ad-free, tapping the center starts nothing and shows the no-internet
        // dialog.
        setOnline(false);
        click(main.ivAppCenter);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertInternetDialog();
    }

    /** The in-app button of a store install; unpaid, paid and offline purchase. */
    @Test
    public void removeAdsPurchase() {
        // SplashActivity starts MainActivity, and building MainActivity from that intent follows a
        // real launch; with no installer recorded, the in-app button stays hidden.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity sideloaded = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        assertEquals("no in-app button outside the store", View.GONE, sideloaded.ivInApp.getVisibility());

        // Recording the store as installer makes the next launch count as a store install and show
        // the in-app button.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        assertEquals(View.VISIBLE, main.ivInApp.getVisibility());

        // While Billing is not marked paid, buying shows the not-completed toast and leaves both
        // the flag and the button as they were.
        click(main.ivInApp);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy));
        assertEquals(app.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getValue(AppPref.REMOVE_ADS_KEY, false));
        assertEquals(View.VISIBLE, main.ivInApp.getVisibility());

        // Once Billing reports paid, the same flow stores the remove-ads flag, hides the in-app
        // button and swaps the app-center icon to the rate-us drawable.
        Billing.setPaidForTest(true);
        click(main.ivInApp);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy));
        assertTrue(prefs().getValue(AppPref.REMOVE_ADS_KEY, false));
        assertEquals(View.GONE, main.ivInApp.getVisibility());
        assertEquals(R.drawable.ic_rate_us, shadowOf(main.ivAppCenter.getDrawable()).getCreatedFromResId());

        // The flag is reset so the tap takes the purchase path again; offline, that path shows the
        // no-internet dialog.
        prefs().setValue(AppPref.REMOVE_ADS_KEY, false);
        setOnline(false);
        click(main.ivInApp);
        assertInternetDialog();
    }

    /** Settings rows open the license asset and the stored privacy URL. */
    @Test
    public void settingsOpenLicenseAndPrivacyPolicy() throws Exception {
        MainActivity main = startMainWithAdData();
        click(main.ivEnd);
        Intent settingsIntent = nextStarted(main);
        assertEquals(SettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();

        click(settings.findViewById(R.id.tvLicense));
        Intent licenseIntent = nextStarted(settings);
        assertEquals(LicenseDetailActivity.class.getName(), licenseIntent.getComponent().getClassName());
        LicenseDetailActivity license = Robolectric.buildActivity(LicenseDetailActivity.class, licenseIntent).setup().get();
        // The license page loads the first file listed in the license asset folder through its
        // android_asset file URL.
        assertEquals("file:///android_asset/license/" + app.getAssets().list("license")[0],
                shadowOf(license.wvAll).getLastLoadedUrl());

        click(settings.findViewById(R.id.tvPrivacy));
        Intent policyIntent = nextStarted(settings);
        assertEquals(PrivacyPolicyActivity.class.getName(), policyIntent.getComponent().getClassName());
        // The privacy URL arrives in the url extra, and the policy web view loads exactly that.
        assertEquals(PRIVACY_URL, policyIntent.getStringExtra("url"));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, policyIntent).setup().get();
        assertEquals(PRIVACY_URL, shadowOf(policy.wvAll).getLastLoadedUrl());
    }

    /** Served data with a changed status replaces the home screen with DemoActivity. */
    @Test
    public void changedStatusOpensPromotion() throws Exception {
        // Locates the normal served ad file under apps/<APP_KEY>.json in the directory named by
        // the standin.data system property, or stubs/server/data when it is unset.
        Path served = Paths.get(System.getProperty("standin.data", "stubs/server/data"), "apps", APP_KEY + ".json").toAbsolutePath();
        Path changed = Files.createTempFile("ads", ".json");
        String json = new String(Files.readAllBytes(served), StandardCharsets.UTF_8);
        // The flag is flipped by plain text replacement, so the served file must contain exactly
        // that spacing; otherwise the copy is unchanged and MainActivity never finishes.
        Files.write(changed, json.replace("\"isStatusChanged\": false", "\"isStatusChanged\": true").getBytes(StandardCharsets.UTF_8));
        server.setAdsFile(APP_KEY, changed);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With a changed status, MainActivity finishes itself once the data arrives, stores
            // isStatusChanged in preferences and starts DemoActivity.
            waitFor(main::isFinishing);
            assertTrue(prefs().getValue("isStatusChanged", false));
            Intent demoIntent = nextStarted(main);
            assertEquals(DemoActivity.class.getName(), demoIntent.getComponent().getClassName());

            DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, demoIntent).setup().get();
            // Name, button label and description come from the served data's changeStatus block.
            assertEquals("Festive Frames", demo.tvName.getText().toString());
            assertEquals("Open", demo.tvNavigate.getText().toString());
            assertTrue(demo.tvDescription.getText().toString().startsWith("This app has moved"));
            // The button opens the store page of the app the data promotes.
            click(demo.tvNavigate);
            Intent store = nextStarted(demo);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.festiveframes", store.getDataString());
        } finally {
            server.setAdsFile(APP_KEY, null);
            Files.delete(changed);
        }

        // A button text without "##" is the link's label alone.
        prefs().setValue(AdUtils.AD_DATA, "{\"changeStatus\":{\"buttonText\":\"Install\",\"description\":\"d\"}}");
        DemoActivity plain = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals("Install", plain.tvNavigate.getText().toString());
        // The name view must then differ from the label.
        assertNotEquals("Install", plain.tvName.getText().toString());
    }

    /** A newer store listing shows the update dialog, whose button opens the store. */
    @Test
    public void newerListingOffersUpdate() {
        // A listed version far above the installed one forces the update path, and the dialog
        // quotes the listed version.
        StoreListing.setListingForTest("99.0", "2030-01-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvAppVersion)).getText().toString().contains("99.0"));
        // Update now opens this app's store page and finishes MainActivity.
        click(dialog.findViewById(R.id.tvUpdateNow));
        Intent store = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + app.getPackageName()));
        assertTrue(main.isFinishing());
    }

    /** Listed versions compare part by part as numbers. */
    @Test
    public void updateCheckComparesVersionsAsNumbers() {
        // Installed 1.9: 1.10 is newer because 10 > 9 as numbers, where a string compare would put
        // it first; 2 wins at the first part; 1.9.0 counts as equal, so a missing part acts as
        // zero; 1.8.9 loses at the second part.
        PackageInfo installed = new PackageInfo();
        installed.versionName = "1.9";
        assertTrue(isPublished("1.10", installed));
        assertTrue(isPublished("2", installed));
        assertFalse("equal is not newer", isPublished("1.9.0", installed));
        assertFalse(isPublished("1.8.9", installed));
        // With no listing, the callback reports the installed version and no newer release.
        assertFalse("no listing: the installed version", isPublished(null, installed));
    }

    /**
     * Sets the listing, runs checkForUpdate and captures the version and publish flag from the
     * callback in one-element arrays, since a lambda may only capture effectively final locals.
     * The version assertion needs the callback to have run before checkForUpdate returns;
     * otherwise version[0] would still be null.
     */
    private boolean isPublished(String listed, PackageInfo installed) {
        StoreListing.setListingForTest(listed, "2030-01-01");
        boolean[] publish = new boolean[1];
        String[] version = new String[1];
        new PlayStoreChecker(app).checkForUpdate(installed, (info, v, date, isPublish) -> {
            version[0] = v;
            publish[0] = isPublish;
        });
        assertEquals(listed == null ? installed.versionName : listed, version[0]);
        return publish[0];
    }

    /** A push with a notification part posts one that opens SplashActivity, not for ad-free users. */
    @Test
    public void pushMessagePostsNotification() {
        // The manager's shadow records every notification posted, which is what the counts below
        // read.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();

        // A message with only a data map posts nothing.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("description", "New frames"), null, null));
        assertEquals("no notification part, nothing shown", 0, shadowOf(manager).getAllNotifications().size());

        // With title and body present, one notification is posted; its text is the data map's
        // description, not the body string.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("description", "New frames"), "Title", "Diwali frames"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New frames", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved pending intent shows that a tap opens SplashActivity.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // cancelAll clears the earlier notification so the count below covers only the ad-free
        // message.
        manager.cancelAll();
        prefs().setValue(AppPref.REMOVE_ADS_KEY, true);
        // Even with a notification part, nothing is posted once the remove-ads flag is set.
        service.onMessageReceived(new RemoteMessage(null, "Title", "Diwali frames"));
        assertEquals("none for ad-free users", 0, shadowOf(manager).getAllNotifications().size());
    }
}

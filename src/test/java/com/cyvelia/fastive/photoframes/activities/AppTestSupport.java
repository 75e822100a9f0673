package com.cyvelia.fastive.photoframes.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.fastive.photoframes.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Retrofit;
import standin.server.ApiServer;
import standin.store.Billing;
import standin.store.StoreListing;

/**
 * What every app test shares: fresh preferences and store answers, the API server stand-in that the
 * proxy settings point the app at, and waits for the app's background work.
 */
public abstract class AppTestSupport {

    /** The key the app asks the ad API with: its package name. */
    protected static final String APP_KEY = "com.cyvelia.fastive.photoframes";
    protected static ApiServer server;
    protected Application app;

    @Before
    public void resetApp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
        // AppPref keeps its first Context in a static field; each test has a new Application.
        Field instance = AppPref.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        callbacksOnMainThread();
        // FileProvider keeps the roots it read in a static cache; each test has other app dirs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Billing.setPaidForTest(false);
        StoreListing.setListingForTest(null, null);
        setOnline(true);
    }

    /**
     * On a device Retrofit answers on the main thread; on the JVM (java.vm.name is not "Dalvik")
     * it answers on OkHttp's threads, where the app's toasts fail. Rebuilds the app's two Retrofit
     * instances with the main-thread executor Android gives them.
     */
    private static void callbacksOnMainThread() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        String[][] instances = {{"retrofitForImageCall", "getRetrofitForImageCall"}, {"adRetrofit", "getAdRetrofit"}};
        for (String[] instance : instances) {
            Method getter = RetrofitProvider.class.getDeclaredMethod(instance[1]);
            getter.setAccessible(true);
            Retrofit retrofit = (Retrofit) getter.invoke(null);
            Field field = RetrofitProvider.class.getDeclaredField(instance[0]);
            field.setAccessible(true);
            field.set(null, retrofit.newBuilder().callbackExecutor(main::post).build());
        }
    }

    @After
    public void idleAfter() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the server stand-in once, on a free port, and points the JVM proxy settings at it: the
     * app keeps its own host names and reaches this machine through the proxy.
     */
    private static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    protected AppPref prefs() {
        return AppPref.getInstance(app);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Clicks and runs the main looper: ButterKnife's listeners ignore a click until then. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** The text of the latest styled toast (AppUtils.makeStyledToast). */
    protected static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMessage)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (background tasks and network answer meanwhile). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}

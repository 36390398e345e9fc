package com.dalletia.easydown.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import com.dalletia.easydown.retrofit.ApiClient;
import com.dalletia.easydown.retrofit.BackendHosts;
import backend.BackendServer;

/**
 * The app's start, run by AppStart (it is not a test of the suite): the backend stand-in runs on
 * this machine and the app is pointed at it; the launcher activity is found from the manifest's
 * MAIN/LAUNCHER filter and started; the main looper runs, and each activity the app starts is
 * followed, printed and drawn to target/start/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        useBackend(server);
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames (animations, layout) follow the looper's clock, as on a device, instead of all
        // running at once whenever the looper idles.
        ShadowChoreographer.setPaused(true);
        playPhone(app);
        if ("granted".equals(System.getProperty("start.permissions"))) {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            shadowOf(app.getSystemService(PowerManager.class))
                    .setIgnoringBatteryOptimizations(app.getPackageName(), true);
            ShadowSettings.setCanDrawOverlays(true);
        }
        if ("true".equals(System.getProperty("start.onboarded"))) {
            app.getSharedPreferences("ezdown_pref", Context.MODE_PRIVATE).edit()
                    .putBoolean("KEY_IS_FIRST_LAUNCH", true).apply();
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
        launch.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String uri = System.getProperty("start.uri", "");
        if (!uri.isEmpty()) {
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        }
        String text = System.getProperty("start.text", "");
        if (!text.isEmpty()) {
            launch = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(launch, 0);
            launch.setClassName(app.getPackageName(), takers.get(0).activityInfo.name);
        }

        File out = new File("target/start");
        out.mkdirs();
        File[] old = out.listFiles((dir, name) -> name.endsWith(".png"));
        if (old != null) for (File file : old) file.delete();
        // The time bound counts from the launcher activity's creation (the first one loads the host).
        long seconds = Long.parseLong(System.getProperty("start.seconds", "20"));
        long end = Long.MAX_VALUE;
        int n = 0;
        Intent next = launch;
        Activity current = null;
        while (next != null && System.currentTimeMillis() < end) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            current = controller.get();
            if (n++ == 0) end = System.currentTimeMillis() + 1000L * seconds;
            System.out.println("activity " + n + ": " + type.getSimpleName());
            next = null;
            boolean shot = false;
            for (int tick = 0; next == null && System.currentTimeMillis() < end; tick++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                if (tick == 10) {
                    screenshot(current, new File(out, n + "-" + type.getSimpleName() + ".png"));
                    shot = true;
                }
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) next = shadowOf(current).getNextStartedActivity();
                if (next != null && next.getComponent() == null) next = null;
            }
            if (!shot) screenshot(current, new File(out, n + "-" + type.getSimpleName() + ".png"));
        }
    }

    /**
     * Points the app at the backend stand-in. The app's REST clients are built anew on first use,
     * as in a new process, rather than kept with an earlier test's context and tokens.
     */
    public static void useBackend(BackendServer server) {
        System.setProperty(BackendHosts.PROPERTY, server.url());
        ApiClient.authRetrofit = null;
        ApiClient.refreshRetrofit = null;
    }

    /**
     * The phone the app runs on: online on a validated Wi-Fi network, with free storage, and with
     * the public Downloads folder under the external storage root (as FileProvider's external-path
     * expects). Tests that need such a phone call this too.
     */
    public static void playPhone(Context context) throws IOException {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // 4 GiB free of 16 GiB, in 4 KiB blocks, for every path.
        ShadowStatFs.registerStats("/", 4 << 20, 1 << 20, 1 << 20);
        Path root = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage");
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screen: " + file.getPath());
    }
}

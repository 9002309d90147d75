package com.fendalio.jjkandian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.activity.BaseGameJs;
import com.cmcm.cmgame.activity.H5GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as a tap on the app icon does. */
    private Activity launch() throws Exception {
        ShadowLog.stream = System.out;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-thread work until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (idle(); !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("cmgamesdk_Main2Activity").stream().anyMatch(l -> l.msg.equals(text));
    }

    static WebView webViewOf(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsTheGameList() throws Exception {
        GameView gameView = launch().findViewById(R.id.gameView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < gameView.getChildCount(); i++) {
            names.add(((TextView) gameView.getChildAt(i).findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_name_tv)).getText().toString());
        }
        System.out.println("Screen: LbGameActivity, games " + names);
        assertEquals(Arrays.asList("Bubble Shooter", "Block Puzzle", "Sky Runner"), names);
        assertTrue(logged("onGameListReady"));
    }
}

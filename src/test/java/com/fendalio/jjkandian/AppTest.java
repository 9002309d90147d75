/*
 * Robolectric tests that drive the app's real screens and SDK code end to end. They cover
 * launching the launcher activity and reading the game rows, tapping a game and following the H5
 * page through its lifecycle reports, the game tab fragment and its callback cleanup, the
 * JavaScript bridge answers, first-packet download and interception against a local HTTP server,
 * and circle-cropped image loading. Helpers drain the main looper, poll for a condition with a
 * timeout, search the host's log tag for callback messages, and serve fixed bytes over HTTP on a
 * loopback port.
 */
package com.fendalio.jjkandian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.activity.BaseGameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.home.adapter.QuitGameItemHorAdapter;
import com.cmcm.cmgame.utils.FirstPacketUtil;
import com.cmcm.cmgame.utils.IWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fendalio.jjkandian.widget.GlideImageLoader;
import com.fendalio.jjkandian.ui.fragment.game.GameFragment;
import com.lechuan.midunovel.view.FoxWallView;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application Robolectric builds for the test, used for package lookups, started intents,
     * settings and data directories.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as a tap on the app icon does. */
    private Activity launch() throws Exception {
        // Sends log output to stdout so SDK logs show in the test run.
        ShadowLog.stream = System.out;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolves the launcher class by name from the manifest, so the test follows whichever
        // activity the manifest declares.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
        // Drains posted work, such as GameView's list fill.
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every main-looper task due now; in paused looper mode nothing runs until asked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-thread work until the condition holds, for at most thirty seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        // Idles before each check so tasks posted to the main thread from worker threads, such as
        // download results, get to run.
        for (idle(); !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps in real time so HTTP and download threads can make progress.
            Thread.sleep(20);
        }
    }

    static boolean logged(String text) {
        // The host logs callback events under this tag; a message must match exactly.
        return ShadowLog.getLogsForTag("cmgamesdk_Main2Activity").stream().anyMatch(l -> l.msg.equals(text));
    }

    /** A server on 127.0.0.1 answering path with body and anything else with 404; counts requests. */
    static HttpServer serve(String path, byte[] body, AtomicInteger hits) throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counts every request, 404s included, so a test can prove that no second download
            // happened.
            hits.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals(path);
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(found ? body : new byte[0]);
            // Closing ends the exchange so the client sees a complete response.
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static WebView webViewOf(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // Relies on H5GameActivity's layout: the content view holds the FrameLayout root, whose
        // first child is the WebView.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsTheGameList() throws Exception {
        // After launch the posted list fill has already run, so the rows are laid out.
        GameView gameView = launch().findViewById(R.id.gameView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < gameView.getChildCount(); i++) {
            names.add(((TextView) gameView.getChildAt(i).findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_name_tv)).getText().toString());
        }
        System.out.println("Screen: LbGameActivity, games " + names);
        // Row order follows the bundled game list.
        assertEquals(Arrays.asList("Bubble Shooter", "Block Puzzle", "Sky Runner"), names);
        assertTrue(logged("onGameListReady"));
        // a recycled row bound to a game without info keeps nothing of the previous game
        ((QuitGameItemHorAdapter) gameView.getAdapter()).setItems(Arrays.asList("no_such_game"));
        // Measuring and laying out make the RecyclerView rebind its existing row to the new item.
        gameView.measure(400, 100);
        gameView.layout(0, 0, 400, 100);
        assertEquals("", ((TextView) gameView.getChildAt(0).findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_name_tv)).getText().toString());
        // With no click listener, tapping a row for an unknown game cannot launch anything.
        assertFalse(gameView.getChildAt(0).hasOnClickListeners());
    }

    @Test
    public void tapOpensTheGamePageAndLeavingReportsIt() throws Exception {
        ((GameView) launch().findViewById(R.id.gameView)).getChildAt(1).performClick();
        // The logged name and id show that the click callback fired with the cached name of the
        // second game.
        assertTrue(logged("Block Puzzle----tetris"));
        // Takes the intent sent by startH5Game so the page can be built from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<H5GameActivity> page = Robolectric.buildActivity(H5GameActivity.class, started).setup();
        WebView webView = webViewOf(page.get());
        // The bridge must be registered under the name the game scripts use.
        assertTrue(shadowOf(webView).getJavascriptInterface("GameJs") instanceof BaseGameJs);
        // the first packet can't be downloaded here, so the page still loads the game's URL
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The page loads the target URL from the cached entry for tetris.
        assertEquals("https://games.example/h5/tetris/2.1.0/index.html", shadowOf(webView).getLastLoadedUrl());
        // The resume done by setup reports state 1.
        assertTrue(logged("gameStateCallback: 1"));

        // Advances the clock 5 seconds between resume and pause, so the page counts 5 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // pause adds the 5 000 ms stint, and destroy reports it as 5 seconds to both exit hooks.
        page.pause().stop().destroy();
        assertTrue(logged("gameStateCallback: 0"));
        assertTrue(logged("play game ：tetrisplayTimeInSeconds : 5"));
        assertTrue(logged("gameExitInfoCallback: {\"gameId\":\"tetris\",\"playTime\":5}"));

        CmGameSdk.startH5Game("no_such_game");
        // An unknown id must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void gameTabShowsTheListAndLetsGoOfCallbacksWhenDestroyed() {
        // A bare host activity tests the fragment apart from the app's own screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameFragment fragment = GameFragment.newInstance();
        // commitNow creates the fragment's view synchronously.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        // All three games are listed once the posted fill has run.
        assertEquals(3, ((GameView) fragment.getView().findViewById(R.id.gameView)).getChildCount());
        assertTrue(fragment.getView().findViewById(R.id.ta_float) instanceof FoxWallView);
        assertTrue(logged("onGameListReady"));
        CmGameSdk.reportGameState(1);
        assertTrue(logged("gameStateCallback: 1"));
        // Removing the fragment destroys it; the report that follows must not reach its state
        // callback, which proves the callback was cleared.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        CmGameSdk.reportGameState(0);
        assertFalse(logged("gameStateCallback: 0"));
    }

    @Test
    public void jsBridgeAnswersFromRealData() {
        // Opens the runner game through the real launch path.
        CmGameSdk.startH5Game("runner");
        Activity page = Robolectric.buildActivity(H5GameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        BaseGameJs js = (BaseGameJs) shadowOf(webViewOf(page)).getJavascriptInterface("GameJs");
        List<String> accounts = new ArrayList<>();
        // Registered before any account read so that the first guest login is captured.
        CmGameSdk.setGameAccountCallback(accounts::add);
        // Sets a known Android ID so the bridge's device JSON can be checked against it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JsonObject device = JsonParser.parseString(js.getDeviceInfo()).getAsJsonObject();
        assertEquals("a1b2c3", device.get("android_id").getAsString());
        assertTrue(device.has("model") && device.get("screen_width").getAsInt() > 0);
        String user = js.getUserInfo();
        // The uid must be digits, and the token a 36-character string of hex digits and dashes.
        assertTrue(user, user.matches("\\{\"uid\":\"\\d+\",\"token\":\"[-0-9a-f]{36}\"}"));
        // A second read must return the same account rather than create a new one.
        assertEquals(user, js.getUserInfo());
        // Exactly one account was reported across the two reads.
        assertEquals(Arrays.asList(user), accounts);
        assertEquals("[\"bubble\",\"tetris\",\"runner\"]", js.getGameList());
        assertEquals("Sky Runner", js.getGameNameByID("runner"));
        // An unknown id gives an empty name, not null.
        assertEquals("", js.getGameNameByID("no_such_game"));
        // The app id comes from SDK init, and the two flags come from the bundled config.
        assertEquals("jjkandian 3.0 false true", js.getAppId() + " " + js.getVersionCode() + " " + js.isShowVip() + " " + js.isShowReward());
    }

    @Test
    public void firstPacketIsDownloadedUnzippedAndServed() throws Exception {
        // Builds in memory a zip holding one page under game and version folders.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bubble/1.0/index.html"));
            out.write("<p>hi</p>".getBytes());
        }
        AtomicInteger hits = new AtomicInteger();
        // The server knows only the zip path, and the page URL itself answers 404, so any page
        // content must come from the unpacked zip.
        HttpServer server = serve("/games/bubble/1.0/resource_bubble_1.0.zip", zip.toByteArray(), hits);
        try {
            List<String> loaded = new ArrayList<>();
            // Records each loaded URL, or "off main" when loadUrl is called from another thread,
            // so the test also checks the callback thread.
            IWebView webView = u -> loaded.add(Looper.myLooper() == Looper.getMainLooper() ? u : "off main");
            String url = url(server, "/games/bubble/1.0/index.html");
            // Creates an empty loader.js in the app's "first" folder, which the interceptor is
            // expected to serve for the loader script URL.
            File first = new File(app.getApplicationInfo().dataDir, "first");
            first.mkdirs();
            assertTrue(new File(first, "loader.js").createNewFile());
            FirstPacketUtil firstPacket = new FirstPacketUtil(app);
            // The first load downloads and unzips the packet before it calls loadUrl.
            firstPacket.loadUrl(url, webView);
            waitFor(() -> !loaded.isEmpty());
            WebResourceResponse page = firstPacket.getInterceptResponse(url);
            assertEquals("text/html", page.getMimeType());
            // A query string does not stop the match against local files.
            assertEquals("text/html", firstPacket.getInterceptResponse(url + "?v=1").getMimeType());
            assertNotNull(firstPacket.getInterceptResponse("https://static.example/sdk/loader.js"));
            assertEquals("<p>hi</p>", new Scanner(page.getData()).nextLine());
            assertTrue(new File(app.getApplicationInfo().dataDir, "secret.js").createNewFile());
            // A path that climbs out with .. gets no local response, even though the file exists.
            assertNull(firstPacket.getInterceptResponse(url(server, "/games/../secret.js")));
            // Files missing from the packet are left to the network.
            assertNull(firstPacket.getInterceptResponse(url(server, "/games/bubble/1.0/missing.js")));
            // A second load reuses the unpacked packet, and the request count stays at one.
            firstPacket.loadUrl(url, webView);
            assertEquals(Arrays.asList(url, url), loaded);
            assertEquals(1, hits.get());

            // No zip exists for this game, so the download fails.
            String gone = url(server, "/games/gone/1.0/index.html");
            FirstPacketUtil missing = new FirstPacketUtil(app);
            missing.loadUrl(gone, webView);
            waitFor(() -> loaded.size() == 3);
            // The page still loads after the failed download.
            assertEquals(gone, loaded.get(2));
            assertNull(missing.getInterceptResponse(gone));
            // A URL without the games/game/version shape loads at once, so no wait is needed
            // before checking.
            new FirstPacketUtil(app).loadUrl("http://127.0.0.1/a.html", webView);
            assertEquals("http://127.0.0.1/a.html", loaded.get(3));
        } finally {
            server.stop(0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesLoadCircleCropped() throws Exception {
        // A 40×40 opaque square served as PNG; the test expects its centre to be white.
        BufferedImage white = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        white.getGraphics().fillRect(0, 0, 40, 40);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(white, "png", png);
        HttpServer server = serve("/white.png", png.toByteArray(), new AtomicInteger());
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            GlideImageLoader loader = new GlideImageLoader();
            // Checks both loader entry points.
            for (int i = 0; i < 2; i++) {
                ImageView view = new ImageView(activity);
                activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
                if (i == 0) {
                    loader.loadImage(activity, url(server, "/white.png"), view, 0);
                } else {
                    loader.displayImage(activity, url(server, "/white.png"), view);
                }
                waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // A transparent corner and a white centre show that the image was cropped to a
                // circle.
                assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
                assertEquals(Color.WHITE, bitmap.getPixel(20, 20));
            }
            // A null URL must not throw.
            loader.displayImage(activity, null, new ImageView(activity));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Speeds up the first load of an HTML game by serving its files from a local, unpacked copy of a
 * per-version zip. loadUrl parses the game URL into a base URL, a resource name and a version. It
 * loads the page at once when parsing fails or when that version is already on disk. Otherwise it
 * downloads and unzips the zip first, then loads the page on the main thread whether or not that
 * worked. While the page runs, getInterceptResponse maps request URLs onto files under the data
 * directory's first folder, or onto script files listed in cmplayFileMap, and returns null so the
 * network serves anything not found. loadUrl must run before the other instance methods, because
 * it sets firstPacketReady and the parsed fields they read.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.cmcm.cmgame.download.ZipDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTML 小游戏首包加速
 * 1. 在 App 端启动游戏前，先从游戏 URL 中解析，找到 zip 包地址并下载
 * 2. 解压到 App 的数据目录中
 * 3. 游戏启动时，H5 资源加载拦截，读取资源文件直接返回
 * 4. cmplay js 文件单独下载，拦截时按映射表读取本地文件
 */
public class FirstPacketUtil {
    // 首包加速控制开关
    public static boolean sFirstOpen = true;
    /**
     * Set by loadUrl from the parse result, then changed by the download outcome and by the miss
     * limit. Every interception returns null while it is false.
     */
    private Boolean firstPacketReady;
    private Boolean hasUpdate;
    private String zipVersion;
    private String firstZipUrl;
    private String baseUrl;
    private String resourceName;
    private String originalUrl;
    private String dataDir;
    private String firstDir;
    /**
     * Stays empty until a URL parses; downloadFirstZip treats empty as a parse failure.
     */
    private String firstZipName = "";
    /**
     * Counts local misses under baseUrl since the last loadUrl.
     */
    private int missCount = 0;
    private IWebView webView;
    /**
     * Page loads are posted through this handler so that they run on the main looper, whatever
     * thread delivers the download callbacks.
     */
    private Handler mainHandler;

    public FirstPacketUtil(Context context) {
        dataDir = context.getApplicationInfo().dataDir;
        firstDir = dataDir + "/first";
        hasUpdate = false;
        // The static switch is reset from the fpack config value, which defaults to true, each
        // time an instance is created.
        sFirstOpen = ConfigReader.getValue("", "fpack", true, boolean.class);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 加载URL, 自动检测下载首包zip
     */
    public void loadUrl(String url, IWebView webView) {
        Log.d("gamesdk_first_packet", "url: " + url);
        originalUrl = url;
        this.webView = webView;
        missCount = 0;
        firstPacketReady = parseUrl(originalUrl);
        // Set on every load, so haveUpdate reports true once any URL has been loaded through this
        // instance.
        hasUpdate = true;

        // Here the page load waits for the download callbacks. The else branch covers a URL that
        // does not parse and a version that is already unpacked.
        if (firstPacketReady && !hasCachedZip()) {
            // 首包 zip 地址已解析，但本地没有
            downloadFirstZip(originalUrl);
        } else {
            this.webView.loadUrl(url);
        }
    }

    public boolean haveUpdate() {
        return hasUpdate;
    }

    // 从游戏 url 中解析首包的 zip 包 url
    private boolean parseUrl(String url) {
        if (url == null) return false;
        String[] params = url.split("/");
        if (params.length > 5) {
            try {
                // 从请求URL里面拆分出关键信息
                baseUrl = params[0] + "//" + params[2] + "/" + params[3];
                resourceName = params[4];
                zipVersion = params[5];

                firstZipName = "resource_" + resourceName + "_" + zipVersion + ".zip";
                firstZipUrl = url.substring(0, url.lastIndexOf("/") + 1) + firstZipName;
                Log.d("gamesdk_first_packet", "mFirstZipFileUrl = " + firstZipUrl);
                Log.d("gamesdk_first_packet", "mVersion:" + zipVersion);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean hasCachedZip() {
        boolean isHave = false;
        // Besides checking, this prunes the resource folder: every entry not named after the
        // current version is deleted.
        List<File> files = FileUtil.listFiles(firstDir + "/" + resourceName);
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(zipVersion)) {
                    Log.d("gamesdk_first_packet", " haveFirstZip: " + firstZipName + " exist");
                    isHave = true;
                } else {
                    FileUtil.deleteFile(file);
                }
            }
        }
        if (!isHave) {
            Log.d("gamesdk_first_packet", " not haveFirstZip: " + firstZipName);
        }
        return isHave;
    }

    // 下载首包 URL 的 zip 包
    public void downloadFirstZip(String fullUrl) {
        // Reparses the given URL whenever the flag is false, which refreshes the parsed fields
        // before the download starts.
        if (!firstPacketReady) {
            firstPacketReady = parseUrl(fullUrl);
        }
        // These fields are set only by a successful parse, so this return happens only when no URL
        // has parsed yet.
        if (firstZipUrl == null || firstZipName.equals("")) {
            // 解析首包 zip 包 url 失败
            return;
        }

        final long startTime = System.currentTimeMillis();
        // download first packet zip.
        ZipDownloader.getInstance().download(firstZipUrl, dataDir, firstZipName,
                new ZipDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // remove this game's old first packet.
                        FileUtil.deleteDir(firstDir + "/" + resourceName);

                        // unzip first packet zip.
                        try {
                            // The resource's old folder was removed just before this, so unpacking
                            // never mixes files from two versions.
                            ZipUtil.unzip(file.getAbsolutePath(), firstDir);
                            firstPacketReady = true;
                            // Reached only when unzip did not throw. A failed unzip leaves the zip
                            // file in dataDir.
                            FileUtil.deleteFile(file);
                            Log.d("gamesdk_first_packet", "download and unzip onSuccess: time=" +
                                    (System.currentTimeMillis() - startTime));
                        } catch (Exception e) {
                            firstPacketReady = false;
                            Log.e("gamesdk_first_packet", e.getMessage());
                        } finally {
                            // The page is loaded in finally, so it opens whether unpacking worked
                            // or not. With the flag false, it simply loads from the network.
                            if (webView != null && mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(originalUrl);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e("gamesdk_first_packet", "onDownloadFailed: " + firstZipUrl + " not found");
                        // With the flag false, every interception returns null and the page loads
                        // entirely from the network.
                        firstPacketReady = false;
                        if (webView != null && mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(originalUrl);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Returns an open stream or null, and null lets the request go to the network. URLs in
     * cmplayFileMap are matched exactly, query included, and are checked first. A listed file that
     * is missing returns null without trying the base path.
     */
    public FileInputStream getInterceptResponseStream(String requestUrl) {
        if (!firstPacketReady) return null;
        try {
            // 首包本地文件映射
            if (cmplayFileMap != null && cmplayFileMap.containsKey(requestUrl)) {
                try {
                    String fullPath = firstDir + "/" + cmplayFileMap.get(requestUrl);
                    File file = new File(fullPath);
                    if (file.exists()) {
                        Log.d("gamesdk_first_packet", file.getAbsolutePath() + " exit");
                        return new FileInputStream(file);
                    } else {
                        Log.e("gamesdk_first_packet", file.getAbsolutePath() + " not exit");
                        return null;
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_first_packet", "shouldInterceptRequest: " + e.getMessage());
                }
            }

            if (requestUrl.startsWith(baseUrl) && firstDir != null) {
                String filePath = requestUrl;
                if (requestUrl.contains("?")) {
                    filePath = requestUrl.substring(0, requestUrl.lastIndexOf("?"));
                }
                try {
                    filePath = filePath.replace(baseUrl, firstDir);
                    File file = new File(filePath);
                    // Rejects any path that resolves outside the first folder, such as one built
                    // from dot-dot segments in the URL.
                    if (!isInsideDir(file, firstDir)) {
                        Log.e("gamesdk_first_packet", filePath + " not in first dir");
                        return null;
                    }
                    if (file.exists()) {
                        Log.d("gamesdk_first_packet", file.getAbsolutePath() + " exist");
                        return new FileInputStream(file);
                    } else {
                        missCount++;
                        // 如果离线包的miss次数太多了，就禁用离线模式
                        if (missCount > 10) {
                            firstPacketReady = false;
                        }
                        Log.e("gamesdk_first_packet", file.getAbsolutePath() + " not exist");
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_first_packet", "shouldInterceptRequest: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("gamesdk_first_packet", "getInterceptResponse: ", e);
        }
        return null;
    }

    private static boolean isInsideDir(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String path = file.getCanonicalPath();
        // Appending the separator makes both the folder itself and a sibling such as first2 fail
        // the check; only entries below the folder pass.
        return path.startsWith(base + File.separator);
    }

    // 如果首包解压获取文件成功，就使用本地文件代替服务端
    public WebResourceResponse getInterceptResponse(String requestUrl) {
        if (!firstPacketReady) return null;

        try {
            // The type is judged on the path without its query. For example, both .png and .jpg
            // give image/jpeg, and any other extension keeps the wildcard type.
            String mimeType = "*";
            String path = requestUrl.contains("?") ? requestUrl.substring(0, requestUrl.lastIndexOf("?")) : requestUrl;
            if (path.endsWith(".html")) {
                mimeType = "text/html";
            } else if (path.endsWith(".js")) {
                mimeType = "application/javascript";
            } else if (path.endsWith(".css")) {
                mimeType = "text/css";
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                mimeType = "image/jpeg";
            }
            FileInputStream fileInputStream = getInterceptResponseStream(requestUrl);
            if (null != fileInputStream) {
                return new WebResourceResponse(mimeType, "utf-8", fileInputStream);
            }
        } catch (Exception e) {
            Log.e("gamesdk_first_packet", "getInterceptResponse: ", e);
        }
        return null;
    }

    // cmplay js 下载地址与本地文件名
    static HashMap<String, String> cmplayFileMap = new HashMap() {{
        // Keys are full request URLs, and values are file names placed directly under the first
        // folder. The names differ, so downloads for similar URLs do not overwrite each other.
        put("https://static.example/sdk/loader.js", "loader.js");
        put("https://static.example/sdk2/loader.js", "loader2.js");
        put("https://static.example/sdk/js/player.2e834.js", "cmplay.2e834.js");
        put("https://static.example/sdk2/js/player.2e834.js", "cmplay.2e834_2.js");
    }};

    /**
     * Downloads each mapped script into the first folder under its mapped name with no callback,
     * so outcomes are not reported. Interception can serve a file only once it exists there.
     */
    public static void downloadCmplayJs(Context context) {
        String dir = context.getApplicationInfo().dataDir + "/first";
        for (Map.Entry<String, String> entry : cmplayFileMap.entrySet()
        ) {
            ZipDownloader.getInstance().download(entry.getKey(), dir, entry.getValue(), null);
        }
    }
}

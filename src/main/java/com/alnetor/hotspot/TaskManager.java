/*
 * Finds the hotspot's portal host and opens its status page in the WebView. checkHotspot shows the
 * overlay and starts DetectPortalTask. That task reads the redirect from a connectivity-check URL,
 * and if there is none it falls back to the Wi-Fi gateway's hostname. A host counts only if its
 * config.json holds that host's MD5 under "data". On success the host goes into
 * AppGlobals.portalHostname and RESOLVE_PORTAL is set; otherwise a polling Runnable retries every
 * 3 seconds. setUIManager must be called before init.
 */
package com.alnetor.hotspot;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class TaskManager {
    private MainActivity Main;
    private UIManager UI;
    private ExecutorService executorService;

    /**
     * Future of runnableCode's first run on the single-thread executor.
     */
    private Future longRunningTaskFuture;
    /**
     * Handler for the later runs of runnableCode; being non-null also marks that the loop has
     * started.
     */
    private Handler retrying;
    /**
     * Number of retries, used only for logging.
     */
    private Integer Counter = 0;

    private AsyncTask detectPortal;
    private Boolean RESOLVE_PORTAL = false;


    public TaskManager(MainActivity activity) {
        this.Main = activity;
    }

    public void setUIManager(UIManager uiManager) {
        this.UI = uiManager;
    }

    public void init() {

        executorService = Executors.newSingleThreadExecutor();

        UI.btnLogout.setOnClickListener(view -> {
            UI.webView.loadUrl("http://" + AppGlobals.portalHostname + "/logout");
            UI.btnLogout.setVisibility(View.GONE);
        });

        UI.btnLoginBack.setOnClickListener(view -> {
            UI.webView.loadUrl("http://" + AppGlobals.portalHostname + "/login");
            UI.btnLoginBack.setVisibility(View.GONE);
        });

        // The first check runs 300 ms later, on the Looper of the thread that calls init.
        new Handler().postDelayed(() -> {
            checkHotspot();
        }, 300);


    }

    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // A task that is still pending or running is left alone, so this loop starts at most
            // one detection at a time.
            if (detectPortal.getStatus() == AsyncTask.Status.PENDING
                    || detectPortal.getStatus() == AsyncTask.Status.RUNNING) {
                // TaskDetectPortal is running
            } else if (detectPortal.getStatus() == AsyncTask.Status.FINISHED) {
                // TaskDetectPortal is finished
                if (!RESOLVE_PORTAL) {
                    detectPortal = new DetectPortalTask().execute();
                    Counter++;
                    Log.d("RETRY", "Count = " + Counter);
                } else {
                    longRunningTaskFuture.cancel(true);
                }
            }
            // This line is reached in every branch, so polling goes on every 3 s. Runs after the
            // first one are posted through retrying, not through the executor.
            retrying.postDelayed(this, 3000);
        }
    };

    public void checkHotspot() {
        Main.showOverlay(true, "Sedang memeriksa jaringan...");
        Main.showLoading(true);

        detectPortal = new DetectPortalTask().execute();
        // Loop percobaan ulang dimulai sekali saja
        if (retrying == null) {
            retrying = new Handler();
            longRunningTaskFuture = executorService.submit(runnableCode);
        }
    }


    private class DetectPortalTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String resolveHostname = null;

            try {
                // Kirim request ke domain dummy untuk deteksi redirect
                URL url = new URL("http://connectivitycheck.gstatic.com/generate_204");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Redirects are not followed, so the Location header of a 3xx reply can be read. A
                // direct 204 reply has no Location and leads to the gateway fallback.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(3000);
                connection.connect();

                // Ambil lokasi redirect
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (location != null && !location.isEmpty()) {
                    resolveHostname = new URI(location).getHost();
                }

                // Fallback ke default gateway IP dan resolve hostname
                if (resolveHostname == null) {
                    Context appContext = Main.getApplicationContext();
                    WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                    DhcpInfo dhcpInfo = wm.getDhcpInfo();

                    // gateway is a packed IPv4 int, and 0 means there is no DHCP gateway to try.
                    if (dhcpInfo == null || dhcpInfo.gateway == 0) {
                        return null;
                    }
                    String gwAddress = Formatter.formatIpAddress(dhcpInfo.gateway);
                    InetAddress inetAddr = InetAddress.getByName(gwAddress);
                    // getHostName does a reverse lookup and returns the dotted address itself when
                    // no name is found.
                    resolveHostname = inetAddr.getHostName();
                }

                // Log hasil
                Log.d("HOSTNAME", resolveHostname + "|" + HashUtil.toMD5(resolveHostname));

                // Cek apakah config.json valid
                if (readConfigJson(resolveHostname)) {
                    return resolveHostname + "/";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any failure on the way, such as a connect timeout or a bad URI, ends here as null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                AppGlobals.portalHostname = result;
                RESOLVE_PORTAL = true;
                UI.webView.setVisibility(View.VISIBLE);
                UI.webView.loadUrl("http://" + AppGlobals.portalHostname + "status");
            } else {
                RESOLVE_PORTAL = false;
            }

            // The overlay is hidden after every attempt, whether or not a portal was found.
            Main.showLoading(false);
            Main.showOverlay(false);
        }
    }

    public Boolean isHttps(URL url) throws IOException {
        String scheme = url.getProtocol();
        if ("https".equals(scheme)) {
            return true;
        } else if ("http".equals(scheme)) {
            return false;
        }
        return false;
    }

    /**
     * getByName on a dotted address does no lookup by itself; the name comes from getHostName's
     * reverse lookup. An input that cannot be resolved is returned unchanged.
     */
    private String toHostname(String ip) {
        String hostname = ip;
        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            hostname = inetAddress.getHostName();
        } catch (UnknownHostException e) {
            // Host tidak ditemukan: tetap pakai nilai awal
        }
        return hostname;
    }

    private Boolean readConfigJson(String hostname) {
        Boolean validConfig = false;
        // The hash is taken of the name as passed in, not of the resolved host used in the URL.
        String hostname_md5 = HashUtil.toMD5(hostname);

        String baseUrl;
        if (!hostname.contains("http") || !hostname.contains("https")) {
            baseUrl = "http://" + toHostname(hostname) + "/";
        } else {
            baseUrl = hostname;
        }

        try {
            String getUrl = baseUrl + "config.json";
            HttpURLConnection connection = (HttpURLConnection) new URL(getUrl).openConnection();
            // Both connect and read time out after 3 s, and a timeout ends in the catch as false.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            br.close();
            connection.disconnect();
            JSONObject jsonObject = new JSONObject(result.toString());

            // getString throws if "data" is absent, and getInputStream throws on an error status;
            // the catch turns both into false.
            if (jsonObject != null && jsonObject.getString("data").equals(hostname_md5)) {
                validConfig = true;
            }
        } catch (Exception e) {
            validConfig = false;
        }
        return validConfig;
    }

}

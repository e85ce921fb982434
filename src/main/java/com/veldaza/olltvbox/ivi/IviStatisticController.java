/*
 * Process-wide singleton holding ivi viewing-statistics state: the user ids, app version and
 * session, plus the Retrofit clients used to report watch time and watched content.
 * initTimestampManager stores the cache repository and timestamp request body once.
 * initUserSession sets the session and builds the clients and a main-thread Handler, so it must
 * run before iviLogger, iviService or handler are used. The two callbacks only log, and a failed
 * post is not retried.
 */
package com.veldaza.olltvbox.ivi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.veldaza.olltvbox.rest.ServiceGenerator;
import com.veldaza.olltvbox.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public enum IviStatisticController {

    INSTANCE;

    private static final String TAG = "IviStatisticController";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final int SHORT_DELAY = 10;
    private static final int LONG_DELAY = 60;
    private static final int DELAYS_BOUND = 60;
    private static final String DELIM = "; ";

    /**
     * Generated once and kept for the life of the process, across session changes.
     */
    private String uid;
    private String iviUid;
    private int appVersion;
    private String session;
    private int movieDuration;
    private long postDelay;
    private long sumWatchedTime;
    private long lastLoggerScheduledTime;
    private boolean isLoggerScheduled;
    private boolean startLoggerImmediately;
    private String watchId;
    private int contentId;
    private ContentParams contentParams;
    private RequestBody timestampRequestBody;

    private CacheRepository cacheRepository;
    private IviLogger iviLogger;
    private IviService iviService;
    private Handler handler;

    /**
     * Completion handler for watch-time posts; it only logs, adding the stack trace on failure.
     */
    private Callback<Void> timeWatchCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            Log.d(TAG, "time post succeed");
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.d(TAG, "time post failed");
            t.printStackTrace();
        }
    };

    private Callback<Void> contentWatchedCallback = new Callback<Void>() {

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            Log.d(TAG, "content watch post succeed");
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.d(TAG, "content watch post failed");
            t.printStackTrace();
        }
    };

    public void initTimestampManager(CacheRepository cacheRepository,
                                     RequestBody requestBody) {
        // The first call wins, and later calls with another repository or body are ignored.
        if (this.cacheRepository != null)
            return;
        this.cacheRepository = cacheRepository;
        timestampRequestBody = requestBody;
    }

    public void initUserSession(String iviUid,
                                int appVersion,
                                String session) {
        // Repeating the current session is a no-op, so the clients are not rebuilt; any other
        // value, null included, resets the fields and builds new clients.
        if (this.session != null && this.session.equals(session))
            return;

        initUid();
        this.iviUid = iviUid;
        this.appVersion = appVersion;
        this.session = session;
        Log.d(TAG, "user session initialized: uid = " + uid
                + "; iviUid = " + iviUid
                + "; appVersion = " + appVersion);

        // Base URLs come from the system properties olltvbox.ivi.logger.url and olltvbox.ivi.url,
        // with built-in defaults when they are unset.
        iviLogger = ServiceGenerator.Companion.createService(IviLogger.class, System.getProperty("olltvbox.ivi.logger.url", "https://logger.valvonex.ru/logger/"));
        iviService = ServiceGenerator.Companion.createRxService(IviService.class, System.getProperty("olltvbox.ivi.url", "https://api.valvonex.ru/"));
        // Bound to the main looper, so work posted through it runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    private void initUid() {
        if (uid == null)
            uid = StringUtils.getUid();
    }

    /**
     * Gson writes app_version and watchid from SerializedName, and uid and session under their
     * field names.
     */
    private class ContentParams {

        @SerializedName("app_version")
        public int appVersion;
        public String uid;
        public String session;
        @SerializedName("watchid")
        public String watchId;

        public ContentParams(int appVersion,
                             String uid,
                             String session,
                             String watchId) {
            this.appVersion = appVersion;
            this.uid = uid;
            this.session = session;
            this.watchId = watchId;
        }
    }

    /**
     * Serializes as method da.content.watched with params holding contentId followed by the
     * ContentParams object.
     */
    private class ContentWatchedParams {
        public String method = "da.content.watched";
        public ArrayList<Object> params = new ArrayList<>();

        public ContentWatchedParams(int contentId,
                                    ContentParams contentParams) {
            params.add(contentId);
            params.add(contentParams);
        }
    }
}

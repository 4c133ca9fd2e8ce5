/*
 * Holds process-wide shared objects for the app: one lazily created Volley request queue, a job
 * manager, an MQTT manager and one fleet-tracking presenter. It also keeps single-slot listener
 * fields that screens register and unregister, so other code can reach them through getInstance().
 * Registering a listener replaces whatever was in that slot, and every notify method does nothing
 * while the slot is empty. sInstance is set in attachBaseContext, which runs before onCreate.
 * onCreate then sets up preferences, the sync account, logging, job scheduling and activity
 * lifecycle callbacks, and onLowMemory clears the cache directory.
 */
package com.bratador.trakomadmin.others.app;

import android.content.Context;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bratador.trakomadmin.facerecognize.SimilarityClassifier;
import com.bratador.trakomadmin.interfaces.BaseActivityListener;
import com.bratador.trakomadmin.interfaces.LocationShuttleListener;
import com.bratador.trakomadmin.interfaces.MenuOptionListener;
import com.bratador.trakomadmin.interfaces.MqttRideStatusListener;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.interfaces.ProgressListener;
import com.bratador.trakomadmin.interfaces.RequestPermissionListener;
import com.bratador.trakomadmin.interfaces.SearchViewListener;
import com.bratador.trakomadmin.interfaces.SyncFaceAttendanceListener;
import com.bratador.trakomadmin.interfaces.SyncFaceDataRecognizer;
import com.bratador.trakomadmin.interfaces.UpdateEmbedKeyListener;
import com.bratador.trakomadmin.interfaces.UpdateManageRidesListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.mqtt.MqttManager;
import com.bratador.trakomadmin.others.networking.HttpsSSLConnection;
import com.bratador.trakomadmin.others.sync.ActivityLifeCycleManager;
import com.bratador.trakomadmin.others.sync.SyncUtils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.TraceShuttleVehicleMqttPresenter;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ApplicationController extends MultiDexApplication {

    /**
     * Set as the tag on every request enqueued through addToRequestQueue, so those requests share
     * one tag in the queue.
     */
    public static final String TAG = ApplicationController.class
            .getSimpleName();
    /**
     * Assigned in attachBaseContext, and static so callers without a Context can reach the
     * application.
     */
    private static ApplicationController sInstance;
    /**
     * Static and created only once, with whichever HurlStack the first caller supplies; stacks
     * passed on later calls are ignored.
     */
    private static RequestQueue mRequestQueue;
    /**
     * Filled lazily from sInstance on the first getContextInstance call that finds sInstance set.
     */
    private static Context mContext;
    /**
     * Created at most once per process, by the first initJobScheduler call.
     */
    private static JobManager jobManager;
    private MqttManager mqttManager;
    private MqttRideStatusListener mqttRideStatusListener;
    private TraceShuttleVehicleMqttPresenter traceShuttleVehicleMqttPresenter;
    private UpdateManageRidesListener updateManageRidesListener;
    private MenuOptionListener menuOptionListener;
    private ProgressListener progressListener;
    private RequestPermissionListener requestPermissionListener;
    private SearchViewListener searchViewListener;
    /**
     * Only changes through setIsRunningForeGround; no code here updates it by itself.
     */
    private boolean isRunningForeGround;
    SyncFaceDataRecognizer syncFaceDataRecognizer;
    private SyncFaceAttendanceListener syncFaceAttendanceListener;
    private UpdateEmbedKeyListener updateEmbedKeyListener;
    private BaseActivityListener baseActivityListener;
    private PreferenceHelper preferenceHelper;

    public static synchronized ApplicationController getInstance() {
        return sInstance;
    }

    /**
     * Each call builds a new HttpsSSLConnection. Its stack is used only when the queue does not
     * exist yet; otherwise the existing queue is returned and stored back into the same field
     * unchanged.
     */
    public RequestQueue getRequestQueue() {

        HttpsSSLConnection httpsSSLConnection = new HttpsSSLConnection();
        HurlStack stack = httpsSSLConnection.hurlStack;

        return mRequestQueue = getInstance().getRequestQueue(stack);
    }

    /**
     * Lazy creation means the stack argument matters only on the first call. After that, every
     * caller shares the queue built with that first stack.
     */
    public RequestQueue getRequestQueue(HurlStack stack) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    /**
     * The stack matters only if no queue exists yet; otherwise the request joins the existing
     * shared queue.
     */
    public <T> void addToRequestQueue(Request<T> req, HurlStack stack) {
        req.setTag(TAG);
        getRequestQueue(stack).add(req);
    }

    /**
     * If sInstance is still null (before attachBaseContext), null is returned and the check
     * repeats on the next call rather than caching null.
     */
    public static Context getContextInstance() {
        if (mContext == null) {
            mContext = sInstance;
        }
        return mContext;
    }

    @Override
    public void onCreate() {
        // These steps run once per process start, after attachBaseContext has already set
        // sInstance.
        super.onCreate();
        preferenceHelper=new PreferenceHelper(this);
        SyncUtils.getSyncUtils().CreateSyncAccount(this);
        TrakomLogger.getTrakomLogger().enableLog();
        initJobScheduler(this);
        // The lifecycle manager receives callbacks for every activity in this process from here
        // on.
        registerActivityLifecycleCallbacks(new ActivityLifeCycleManager());
    }

    public static void initJobScheduler(Context appContext) {

        // Both flags are set on every call, even when the manager already exists; only the first
        // call creates the manager.
        JobConfig.setForceAllowApi14(true);
        JobConfig.setApiEnabled(JobApi.WORK_MANAGER, true);
        if (jobManager == null) {
            jobManager = JobManager.create(appContext);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before MultiDex.install and before onCreate, so getInstance and
        // getContextInstance are usable from onCreate and anything it starts.
        sInstance = this;
        // Must run in attachBaseContext so classes in secondary dex files can be loaded before
        // application code uses them.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Recursively removes the app's cache directory; failures are logged by deleteCache rather
        // than thrown.
        deleteCache(ApplicationController.getInstance());
    }

    /**
     * Calling this getter has a side effect: the manager is fetched only once, but the retry
     * counter is reset on every call, including when the cached manager is reused.
     */
    public MqttManager getMqttManager() {
        if (mqttManager == null) {
            mqttManager = MqttManager.getInstance(this);
        }
        MqttManager.resetRetryCounter();
        return mqttManager;
    }

    /**
     * Dropping the reference makes the next getMqttManager call fetch a manager again through
     * MqttManager.getInstance.
     */
    public void resetMqttManager() {
        mqttManager = null;
    }

    public MqttRideStatusListener getMqttRideStatusListener() {
        return mqttRideStatusListener;
    }

    public void addMqttRideStatusListener(MqttRideStatusListener mqttRideStatusListener) {
        this.mqttRideStatusListener = mqttRideStatusListener;
    }

    /**
     * Forwards a received location to the single registered ride-status listener, or drops it if
     * none is registered.
     */
    public void updateMqttRideStatusListener(TraceBusesModel traceBusesModel) {
        if (mqttRideStatusListener != null)
            mqttRideStatusListener.onMqttLocationReceived(traceBusesModel);
    }

    public void updateMqqtFailToReceiveListener(String reason) {
        if (mqttRideStatusListener != null)
            mqttRideStatusListener.onMqqtFailToReceive(reason);
    }

    public void removeMqttRideStatusListener() {
        this.mqttRideStatusListener = null;
    }

    /**
     * Only the first call creates the presenter. Later calls return the existing one and ignore
     * the context and listener passed, until one of the unregister methods clears it.
     */
    public TraceShuttleVehicleMqttPresenter registerTraceFleetListener(Context context, LocationShuttleListener listener) {
        if (traceShuttleVehicleMqttPresenter == null) {
            traceShuttleVehicleMqttPresenter = new TraceShuttleVehicleMqttPresenter(context, listener);
        }
        return traceShuttleVehicleMqttPresenter;
    }

    /**
     * A null channel name is ignored, as is the call when no presenter is registered.
     */
    public void addTraceShuttleVehicleMqqtChannel(String channelName) {
        if (traceShuttleVehicleMqttPresenter != null && channelName != null)
            traceShuttleVehicleMqttPresenter.reconnectChannel(channelName);
    }

    public void refreshTraceBusRideStatus(boolean isFromNotification) {
        if (traceShuttleVehicleMqttPresenter != null)
            traceShuttleVehicleMqttPresenter.refreshTrace(isFromNotification);

    }


    public void reconnectMqttChannels() {
        if (traceShuttleVehicleMqttPresenter != null) {
            traceShuttleVehicleMqttPresenter.reconnectMqttChannels();
        }
    }

    public void getTraceBusDetails(String reason, boolean isOnresume) {
        if (traceShuttleVehicleMqttPresenter != null) {
            traceShuttleVehicleMqttPresenter.getTraceBusDetails(reason, isOnresume);
        }
    }

    public void startTracingCabs(LinkedHashMap<Long, TraceBusesModel> traceBusesModelMap) {
        if (traceShuttleVehicleMqttPresenter != null) {
            traceShuttleVehicleMqttPresenter.startTracingCabs(traceBusesModelMap);
        }
    }

    public void startTrackAll24By7Cabs(LinkedHashMap<String, TraceVehicles24By7Model> traceBusesModelMap) {
        if (traceShuttleVehicleMqttPresenter != null) {
            traceShuttleVehicleMqttPresenter.startTrackAll24By7Cabs(traceBusesModelMap);
        }
    }

    /**
     * Clears the reference without calling stopCallTraceFleet, unlike
     * unRegisterTraceFleetWithMqttListener.
     */
    public void unRegisterTraceFleetListener() {
        traceShuttleVehicleMqttPresenter = null;
    }

    /**
     * Stops the presenter's tracing first, then drops it so registerTraceFleetListener creates a
     * fresh one.
     */
    public void unRegisterTraceFleetWithMqttListener() {
        if (traceShuttleVehicleMqttPresenter != null) {
            traceShuttleVehicleMqttPresenter.stopCallTraceFleet();
            traceShuttleVehicleMqttPresenter = null;
        }
    }

    /**
     * set Trace Notify
     * @param isFromNotification Trace Notify status
     */
    public void updateTraceFleetNotifyStatus(boolean isFromNotification) {
        if (traceShuttleVehicleMqttPresenter != null) {
            // Writes the presenter's public field directly; has no effect when no presenter is
            // registered.
            traceShuttleVehicleMqttPresenter.isFromNotification = isFromNotification;
        }
    }

    public void updateManageRidesData() {
        if (updateManageRidesListener != null)
            updateManageRidesListener.updateRides();

    }

    public void registerUpdateManageRidesListener(UpdateManageRidesListener updateManageRidesListener) {
        this.updateManageRidesListener = updateManageRidesListener;
    }

    public void unregisterManageRidesDataListener() {
        this.updateManageRidesListener = null;
    }

    /**
     * Returns the current listener after forwarding the filter, which may be null when none is
     * registered.
     */
    public MenuOptionListener updateSearchFilterListener(String filter) {
        if (menuOptionListener != null)
            menuOptionListener.onSearch(filter);
        return menuOptionListener;
    }

    public MenuOptionListener showMarkerChangesView() {
        if (menuOptionListener != null)
            menuOptionListener.onShowMarkerChange();
        return menuOptionListener;
    }

    public void registerSearchFilterListener(MenuOptionListener listener) {
        this.menuOptionListener = listener;
    }

    public void unregisterSearchFilterListener() {
        this.menuOptionListener = null;
    }

    public void registerSearchViewListener(SearchViewListener view) {
        searchViewListener = view;
    }

    public void unregisterSearchViewListener() {
        this.searchViewListener = null;
    }

    public void hideMenuProgressViewLister() {
        if (searchViewListener != null)
            searchViewListener.hidePro();
    }

    public void showMenuProViewLister() {
        if (searchViewListener != null)
            searchViewListener.showPro();
    }

    public void searchCollapseViewListener() {
        if (searchViewListener != null)
            searchViewListener.searchCollapseView();
    }

    /**
     * Reports false when no search view listener is registered.
     */
    public boolean isSerachActionViewExpanded() {
        if (searchViewListener != null)
            return searchViewListener.isSearchExpanded();
        return false;
    }

    public void showPro() {
        if (progressListener != null)
            progressListener.show();
    }

    public void hidePro() {
        if (progressListener != null)
            progressListener.hide();
    }

    public void registerPro(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void unregisterPro() {
        this.progressListener = null;
    }

    /**
     * A null argument is ignored, so it cannot clear the slot; unregisterRequestPermissionListener
     * does that.
     */
    public void registerRequestPermissionListener(RequestPermissionListener listener) {
        if (listener != null) {
            this.requestPermissionListener = listener;
        }
    }

    public void unregisterRequestPermissionListener() {
        if (requestPermissionListener != null) {
            requestPermissionListener = null;
        }
    }

    public void updateRequestPermissionListener(boolean isPermissionGranted, String[] permissions, int requestCode) {
        if (requestPermissionListener != null)
            requestPermissionListener.onSuccess(isPermissionGranted, permissions, requestCode);
    }

    /**
     * A null context is skipped, and any exception raised while deleting is logged and swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            if (context != null)
                ApplicationController.deleteDir(context.getCacheDir());
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * Works depth-first. Children are deleted before their parent, because File.delete fails on a
     * non-empty directory. The first failure returns false and leaves the remaining entries in
     * place. Example: cache holding a.txt and sub/b.txt removes a.txt, b.txt and sub in list
     * order, then cache, and returns true. A null or missing path returns false. If list() returns
     * null, it tries to delete the directory directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String aChildren : children) {
                    boolean success = deleteDir(new File(dir, aChildren));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    public void showToast(String msg, Context context) {
        if (context != null && context.getPackageName() != null) {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of failing.
            Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
        }
    }

    public void setIsRunningForeGround(boolean isRunningForeGround) {
        this.isRunningForeGround = isRunningForeGround;
    }

    public boolean isRunningForeGround() {
        return isRunningForeGround;
    }

    public void registerSyncFaceDataRecognizer(SyncFaceDataRecognizer syncFaceDataRecognizer) {
        this.syncFaceDataRecognizer = syncFaceDataRecognizer;
    }

    /**
     * Returns true only when a recognizer was registered and asked to sync, letting the caller
     * tell whether the request was dispatched.
     */
    public boolean syncFaceDataRecognizerListener(ObjectResultListener syncRegisteredFaceRecognizeDataListener) {
        if (syncFaceDataRecognizer != null) {
            syncFaceDataRecognizer.onSyncRegisteredFaceRecognizeData(syncRegisteredFaceRecognizeDataListener);
            return true;
        }
        return false;
    }

    public void registerSyncFaceAttendanceListener(SyncFaceAttendanceListener listener) {
        this.syncFaceAttendanceListener = listener;
    }

    /**
     * Does nothing when no attendance listener is registered.
     */
    public void startSyncFaceAttendanceListener() {
        if (syncFaceAttendanceListener != null) {
            syncFaceAttendanceListener.onSyncFaceAttendance();
        }
    }

    public void registerUpdateEmbedKeyListener(UpdateEmbedKeyListener listener) {
        this.updateEmbedKeyListener = listener;
    }

    /**
     * Passes the registered face map straight to the listener; it is ignored when no listener is
     * registered.
     */
    public void updateFaceEmbeddingKeys(HashMap<String, SimilarityClassifier.Recognition> registered) {
        if (updateEmbedKeyListener != null)
            updateEmbedKeyListener.updateFaceEmbeddingKeys(registered);
    }

    public void unregisterUpdateEmbedKeyListener() {
        this.updateEmbedKeyListener = null;
    }

    public void registerBaseActivityListener(BaseActivityListener baseActivityListener) {
        this.baseActivityListener = baseActivityListener;
    }

    /**
     * Returns whether an expired-login notice reached a registered base activity; false means no
     * activity was listening.
     */
    public boolean updateExpiredLoginBaseActivityListener() {
        if (baseActivityListener != null) {
            baseActivityListener.expiredLogin();
            return true;
        } else {
            return false;
        }
    }

    public void unregisterBaseActivityListener() {
        this.baseActivityListener = null;
    }

}

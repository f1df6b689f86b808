/*
 * Packs many unrelated deferred jobs into one Runnable. The kind fixed at construction picks the
 * branch of run(), and the untyped fields target and payload carry whatever that branch casts them
 * to. The branches deliver a background loader result to LiveData, drain a serial executor's
 * queue, finish API client connection and sign-in steps, and replay lifecycle callbacks. Others
 * answer billing listeners with a timeout result, run batches from a limited dispatch queue, and
 * carry out measurement jobs, the largest being one-time initialization of measurement components
 * and consent state on the worker thread. Because run() casts without checking, each kind must get
 * matching object types or a ClassCastException results. In the queue-running kinds, payload also
 * holds the task currently running, and toString() reads it back.
 */
package app.tasks;

import analytics.AnalyticsConfig;
import analytics.AnalyticsHost;
import analytics.AnalyticsPrefs;
import analytics.AnalyticsUtils;
import analytics.AppIdentity;
import analytics.AppInfo;
import analytics.AppResources;
import analytics.AuxiliaryComponent;
import analytics.ConsentSettings;
import analytics.ConsentState;
import analytics.ConsentTask;
import analytics.ConsentType;
import analytics.DelayedTask;
import analytics.DmaConsent;
import analytics.EventManager;
import event.EventRecord;
import analytics.FloatPair;
import analytics.HandlerComponent;
import analytics.HealthMonitor;
import analytics.InitParams;
import analytics.LocalStore;
import analytics.LogChannel;
import analytics.Logger;
import analytics.LongPreference;
import analytics.ReferrerClient;
import analytics.ReferrerConnection;
import analytics.SafeValue;
import analytics.ServiceClient;
import analytics.ServiceHandler;
import analytics.SessionTracker;
import analytics.TcfPreferenceListener;
import analytics.TcfTask;
import analytics.TriggerTask;
import analytics.TriggerUri;
import analytics.Worker;

import apicommon.AccountAccessor;
import parcel.creators.AuthParams;
import apicommon.Checks;
import apicommon.DialogMessages;

import apimanager.ClientConnection;
import apimanager.FailedConnection;
import apimanager.FragmentHost;
import apimanager.LifecycleHolder;
import apimanager.PackageAddedReceiver;
import apimanager.PendingValue;
import apimanager.ResolutionLifecycleHelper;
import apimanager.ServiceConnectionHelper;
import apimanager.SupportLifecycleFragment;
import apimanager.ValueListener;

import app.billing.FlagConverter;

import arch.MainThreadExecutor;

import binder.BaseProxy;

import callbacks.ListResponseListener;
import callbacks.SkuResponseListener;
import callbacks.StreetViewOptions;

import j2.Holder;

import client.ApiClient;

import messages.BillingResultWrapper;
import common.StringPreference;

import compat.ReceiverRegistrar;

import component.Component;

import connection.AccountTarget;
import connection.ServicesAvailability;
import connection.ServicesUtil;

import contexts.EmptyContext;

import coroutines.ExceptionHandlers;

import dispatch.LimitedQueue;

import executors.SerialExecutor;

import futures.FailureAccess;

import listeners.PurchaseUpdateListener;

import loaders.LoadTask;

import loading.AsyncLoader;
import app.platform.PluginState;

import purchases.BillingConnection;
import purchases.BundleTask;
import purchases.QueryParams;
import purchases.ResponseResult;
import purchases.StandardResults;

import receivers.TriggerReceiver;

import scheduling.TaskDispatcher;

import signin.SignInResult;


import threads.ThreadChecks;

import wrappers.InstantApps;
import wrappers.PackageWrappers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.common.internal.IAccountAccessor$Stub;
import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.InstallReferrerService;
import com.google.android.gms.internal.measurement.InstallReferrerServiceProxy;
import com.google.android.gms.internal.measurement.LaunchInfo;
import com.google.android.gms.internal.measurement.MeasurementFlags;
import com.google.android.gms.internal.measurement.MultiKindCallback;
import com.google.android.gms.internal.measurement.ParcelHelper;
import com.google.android.gms.internal.measurement.ServiceLookup;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.ImmutableList;
import com.google.android.gms.measurement.internal.zzic;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

// Runnable shared by many callers; kind selects the work done in run().
public final class MultiTaskRunner implements Runnable {
    /**
     * Set once by a constructor; run() and toString() switch on it, and any kind without its own
     * case in run() falls to the default branch, which handles a DMA consent update.
     */
    public final int kind;
    /**
     * Object the job acts on or reports to; its required type depends on kind, for example a
     * SerialExecutor for kind 1 or a LoadTask for kind 2.
     */
    public Object target;
    /**
     * Second argument of the job, also of a kind-specific type. Kinds 1 and 20 overwrite it with
     * the task being run, so its value changes while run() executes.
     */
    public Object payload;

    /**
     * Leaves target and payload null, so the caller must assign them before posting if the chosen
     * kind reads them.
     */
    public MultiTaskRunner(int kind) {
        this.kind = kind;
    }

    /**
     * Hands a finished LoadTask's result to its loader. The result is published only when the task
     * is still the loader's currentTask and the loader is not abandoned; otherwise the task is
     * only compared with cancellingTask. Status 3 is written on every path, including those that
     * drop the result.
     */
    private final void deliverResult() {
        LoadTask task = (LoadTask) this.target;
        Object result = this.payload;
        // A cancelled task never publishes its result; when it is the loader's cancellingTask,
        // that slot is cleared before executePendingTask is called.
        if (task.cancelled.get()) {
            AsyncLoader loader = task.loader;
            if (loader.cancellingTask == task) {
                loader.cancellingTask = null;
                loader.executePendingTask();
            }
        } else {
            AsyncLoader loader = task.loader;
            // A result from a task that is no longer currentTask is discarded the same way as a
            // cancelled one.
            if (loader.currentTask != task) {
                if (loader.cancellingTask == task) {
                    loader.cancellingTask = null;
                    loader.executePendingTask();
                }
            } else if (!loader.abandoned) {
                // currentTask is cleared before publishing, so a second delivery from the same
                // task would take the branch above and be discarded.
                loader.currentTask = null;
                LiveData liveData = loader.liveData;
                if (liveData != null) {
                    // On the main thread the value is set directly. Off it, the result is stored
                    // under the lock on liveData.dataLock, and a post to the main thread is queued only
                    // when liveData.pendingData held LiveData.NOT_SET before the store. Several off-thread
                    // results that arrive before the post runs therefore share one post, and the last one
                    // stored is the one seen.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        liveData.setValue(result);
                    } else {
                        boolean postNeeded;
                        synchronized (liveData.dataLock) {
                            postNeeded = liveData.pendingData == LiveData.NOT_SET;
                            liveData.pendingData = result;
                        }
                        if (postNeeded) {
                            MainThreadExecutor.getInstance().postToMainThread(liveData.postValueRunnable);
                        }
                    }
                }
            }
        }
        task.status = 3;
    }

    /**
     * Reacts to the failed connection in payload on behalf of the ResolutionLifecycleHelper in
     * target. In order, it tries launching the failure's own PendingIntent, then the availability
     * error dialog. Next comes a progress dialog tied to a package-added receiver for error code
     * 18. As a last resort it reports the failure to the API manager.
     */
    private final void resolveConnectionFailure() {
        // Nothing happens while the helper is not started; failureRef is not touched on this path.
        if (!((ResolutionLifecycleHelper) this.target).started) {
            return;
        }
        AccountTarget connectionResult = ((FailedConnection) this.payload).result;
        // A resolution is launched only for a non-zero error code that carries a PendingIntent;
        // code 0 or a missing resolution falls to the else branch.
        if (connectionResult.errorCode != 0 && connectionResult.resolution != null) {
            LifecycleCallback lifecycle = (ResolutionLifecycleHelper) this.target;
            Object fragment = lifecycle.fragment;
            Activity activity = lifecycle.getActivity();
            PendingIntent pendingIntent = connectionResult.resolution;
            Checks.checkNotNull(pendingIntent);
            int clientId = ((FailedConnection) this.payload).clientId;
            // The PendingIntent and failing client id travel as extras to GoogleApiActivity, which
            // the fragment starts with request code 1 and notify_manager set to false.
            Intent intent = new Intent(activity, GoogleApiActivity.class);
            intent.putExtra("pending_intent", pendingIntent);
            intent.putExtra("failing_client_id", clientId);
            intent.putExtra("notify_manager", false);
            ((FragmentHost) fragment).launchForResult(1, intent);
        } else {
            ResolutionLifecycleHelper lifecycle = (ResolutionLifecycleHelper) this.target;
            Activity activity = lifecycle.getActivity();
            // The error dialog is shown only when the availability helper yields a resolution
            // intent for this code; the helper itself is passed as the dialog's cancel listener.
            if (lifecycle.availability.getErrorResolutionIntent(connectionResult.errorCode, activity, null) != null) {
                ResolutionLifecycleHelper lifecycle2 = (ResolutionLifecycleHelper) this.target;
                Activity activity2 = lifecycle2.getActivity();
                Object fragment = lifecycle2.fragment;
                int errorCode = connectionResult.errorCode;
                ResolutionLifecycleHelper cancelListener = (ResolutionLifecycleHelper) this.target;
                lifecycle2.availability.showErrorDialog(activity2, (FragmentHost) fragment, errorCode, cancelListener);
            } else if (connectionResult.errorCode == 18) {
                ResolutionLifecycleHelper lifecycle2 = (ResolutionLifecycleHelper) this.target;
                Activity activity2 = lifecycle2.getActivity();
                // Error code 18 with no resolution intent gets an indeterminate large spinner
                // inside an AlertDialog, shown under the tag GooglePlayServicesUpdatingDialog.
                ProgressBar progressBar = new ProgressBar(activity2, null, android.R.attr.progressBarStyleLarge);
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
                builder.setView(progressBar);
                builder.setMessage(DialogMessages.getMessage(activity2, 18));
                builder.setPositiveButton("", null);
                AlertDialog alertDialog = builder.create();
                ServicesAvailability.showDialog(activity2, alertDialog, "GooglePlayServicesUpdatingDialog", lifecycle2);
                ResolutionLifecycleHelper lifecycle3 = (ResolutionLifecycleHelper) this.target;
                Context applicationContext = lifecycle3.getActivity().getApplicationContext();
                // The MultiKindCallback wraps this runner and the dialog with kind 11 and is
                // handed to the PackageAddedReceiver registered below for PACKAGE_ADDED broadcasts
                // with the package data scheme.
                MultiKindCallback onComplete = new MultiKindCallback(this, alertDialog, 11, false);
                IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                intentFilter.addDataScheme("package");
                PackageAddedReceiver receiver = new PackageAddedReceiver(onComplete);
                // RECEIVER_EXPORTED exists only from API 33, so older releases use the
                // two-argument registerReceiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applicationContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    applicationContext.registerReceiver(receiver, intentFilter);
                }
                // The receiver keeps the context it was registered on so it can be unregistered
                // later; a null context marks it as already unregistered.
                receiver.context = applicationContext;
                // If no update is in progress once the receiver is registered, the wait ends at
                // once: the stored failure is cleared, a what=3 message goes to the manager's
                // handler, the dialog is dismissed and the receiver is unregistered.
                if (!ServicesUtil.isUpdateInProgress(applicationContext)) {
                    ResolutionLifecycleHelper lifecycle4 = (ResolutionLifecycleHelper) this.target;
                    lifecycle4.failureRef.set(null);
                    Handler handler = lifecycle4.apiManager.handler;
                    handler.sendMessage(handler.obtainMessage(3));
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    // Unregistering and nulling context under the receiver's lock means a later
                    // attempt that checks context under the same lock does nothing, instead of
                    // hitting the IllegalArgumentException that unregisterReceiver throws for a
                    // receiver no longer registered.
                    synchronized (receiver) {
                        Context context = receiver.context;
                        if (context != null) {
                            context.unregisterReceiver(receiver);
                        }
                        receiver.context = null;
                    }
                }
            } else {
                // Any other failure is cleared from failureRef and handed to the API manager
                // together with the failing client id.
                ResolutionLifecycleHelper lifecycle5 = (ResolutionLifecycleHelper) this.target;
                int clientId = ((FailedConnection) this.payload).clientId;
                lifecycle5.failureRef.set(null);
                lifecycle5.apiManager.reportFailure(connectionResult, clientId);
            }
        }
    }

    /**
     * Runs on the measurement worker thread to build the components and apply startup state. It
     * creates the auxiliary component, identity, local store and service client, then initializes
     * utils, preferences and identity; each of these has an initialized flag that makes a second
     * call throw. It then handles triggers, consent, TCF, first-open time, stored app ids and
     * collection start. Each init bumps host.initializedCount, which is compared with
     * componentCount before host.initialized is set.
     */
    private final void initializeMeasurement() {
        AnalyticsHost host = (AnalyticsHost) this.target;
        Worker worker = host.worker;
        AnalyticsHost.checkActive(worker);
        worker.checkOnWorker();
        AuxiliaryComponent auxiliary = new AuxiliaryComponent(host);
        auxiliary.initializeComponent();
        host.auxiliary = auxiliary;
        InitParams params = (InitParams) this.payload;
        long configVersion = params.configVersion;
        AppIdentity appIdentity = new AppIdentity(host);
        // The new identity starts with no user id and reset time 0, and takes configVersion from
        // the init parameters.
        appIdentity.resetTime = 0L;
        appIdentity.currentUserId = null;
        appIdentity.configVersion = configVersion;
        appIdentity.initialize();
        host.identity = appIdentity;
        LocalStore localStore = new LocalStore(host);
        localStore.initialize();
        host.localStore = localStore;
        ServiceClient serviceClient = new ServiceClient(host);
        serviceClient.initialize();
        host.serviceClient = serviceClient;
        AnalyticsUtils utils = host.appUtils;
        if (utils.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorker();
        // The seed comes from SecureRandom and is redrawn once if it is 0; if the redraw is also
        // 0, a warning is logged and that value is stored.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                utils.log().warn.log("Utils falling back to Random for random id");
            }
        }
        utils.randomSeed.set(nextLong);
        utils.host.initializedCount.incrementAndGet();
        utils.initialized = true;
        AnalyticsPrefs prefs = host.appPrefs;
        if (prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        prefs.preferences = prefs.host.context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        // hasBeenOpened keeps the value read before the write below, so it is false during the
        // very first run and true on later ones; the true value is written only once.
        prefs.hasBeenOpened = prefs.preferences.getBoolean("has_been_opened", false);
        if (!prefs.hasBeenOpened) {
            SharedPreferences.Editor edit = prefs.preferences.edit();
            edit.putBoolean("has_been_opened", true);
            edit.apply();
        }
        // A negative configured window is clamped to 0 before the HealthMonitor is built, for
        // example -5 becomes 0 while 3600 stays 3600.
        long monitorWindow = Math.max(0L, ((Long) FloatPair.monitorWindow.get(null)).longValue());
        prefs.healthMonitor = new HealthMonitor(prefs, monitorWindow);
        prefs.host.initializedCount.incrementAndGet();
        prefs.initialized = true;
        AppIdentity identity = host.identity;
        if (identity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        AnalyticsHost identityHost = identity.host;
        Context context = identityHost.context;
        String resourcePackage = identityHost.resourcePackage;
        String packageName = context.getPackageName();
        Context appContext = identityHost.context;
        PackageManager packageManager = appContext.getPackageManager();
        String defaultAppId = "";
        // Fallbacks used when lookups fail: installer unknown, version name Unknown, and
        // versionCode Integer.MIN_VALUE as a sentinel.
        String installer = "unknown";
        String versionName = "Unknown";
        int versionCode = Integer.MIN_VALUE;
        if (packageManager == null) {
            Logger logger = identity.log();
            SafeValue safePackage = Logger.wrap(packageName);
            logger.error.logValue(safePackage, "PackageManager is null, app identity information might be inaccurate. appId");
            versionCode = Integer.MIN_VALUE;
        } else {
            try {
                // An IllegalArgumentException from the installer lookup is logged and the
                // installer stays unknown.
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                Logger logger = identity.log();
                SafeValue safePackage = Logger.wrap(packageName);
                logger.error.logValue(safePackage, "Error retrieving app installer package name. appId");
            }
            // A null installer becomes manual_install and the one store package named here becomes
            // an empty string; any other installer name is kept as returned.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            String appName = "Unknown";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    // An empty or null label leaves appName as Unknown; the name is used only in
                    // the error log below.
                    appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger logger = identity.log();
                SafeValue safePackage = Logger.wrap(packageName);
                logger.error.logValues("Error retrieving package info. appId, appName", safePackage, appName);
                versionCode = Integer.MIN_VALUE;
            }
        }
        identity.packageName = packageName;
        identity.installerPackage = installer;
        identity.versionName = versionName;
        identity.versionCode = versionCode;
        identity.gmpVersion = 0L;
        String customAppId = identityHost.customAppId;
        // A custom app id counts only when the host origin is am. It seeds admobAppId, which the
        // resource lookup below overwrites whenever google_app_id is found.
        boolean useCustomAppId = !TextUtils.isEmpty(customAppId) && "am".equals(identityHost.origin);
        int collectionState = identityHost.getCollectionState();
        // The state only selects a log message; collection is treated as enabled solely for state
        // 0, and values outside 0 to 8 are also logged as an invalid state.
        switch (collectionState) {
            case 0:
                identity.log().verbose.log("App measurement collection enabled");
                break;
            case 1:
                identity.log().info.log("App measurement deactivated via the manifest");
                break;
            case 2:
                identity.log().verbose.log("App measurement deactivated via the init parameters");
                break;
            case 3:
                identity.log().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                identity.log().info.log("App measurement disabled via the manifest");
                break;
            case 5:
                identity.log().verbose.log("App measurement disabled via the init parameters");
                break;
            case 6:
                identity.log().warnMinor.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                identity.log().info.log("App measurement disabled via the global data collection setting");
                break;
            case 8:
                identity.log().info.log("App measurement disabled due to denied storage consent");
                break;
            default:
                identity.log().info.log("App measurement disabled");
                identity.log().errorDetail.log("Invalid scion state in identity");
                break;
        }
        boolean collectionEnabled = collectionState == 0;
        identity.gmpAppId = "";
        identity.admobAppId = "";
        if (useCustomAppId) {
            identity.admobAppId = customAppId;
        }
        try {
            Resources resources = appContext.getResources();
            // The resource package is the host's resourcePackage when set, otherwise the one
            // AppResources derives from the context; getIdentifier returns 0 when no such resource
            // exists.
            int googleAppIdResId = resources.getIdentifier("google_app_id", "string", !TextUtils.isEmpty(resourcePackage) ? resourcePackage : AppResources.getResourcePackage(appContext));
            String googleAppId;
            if (googleAppIdResId != 0) {
                try {
                    googleAppId = resources.getString(googleAppIdResId);
                } catch (Resources.NotFoundException e) {
                    googleAppId = null;
                }
            } else {
                googleAppId = null;
            }
            // gmpAppId is empty when google_app_id is missing or blank. Example: with a custom id
            // from origin am and both resources present, admobAppId ends as the admob_app_id
            // resource. With google_app_id present but admob_app_id missing, it ends null rather
            // than as the custom id.
            identity.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : defaultAppId;
            if (!TextUtils.isEmpty(googleAppId)) {
                Resources resources2 = appContext.getResources();
                int admobAppIdResId = resources2.getIdentifier("admob_app_id", "string", TextUtils.isEmpty(resourcePackage) ? AppResources.getResourcePackage(appContext) : resourcePackage);
                String admobAppId;
                if (admobAppIdResId != 0) {
                    try {
                        admobAppId = resources2.getString(admobAppIdResId);
                    } catch (Resources.NotFoundException e) {
                        admobAppId = null;
                    }
                } else {
                    admobAppId = null;
                }
                identity.admobAppId = admobAppId;
            }
            if (collectionEnabled) {
                identity.log().verbose.logValues("App measurement enabled for app package, google app id", identity.packageName, TextUtils.isEmpty(identity.gmpAppId) ? identity.admobAppId : identity.gmpAppId);
            }
        } catch (IllegalStateException e) {
            Logger logger = identity.log();
            SafeValue safePackage = Logger.wrap(packageName);
            logger.error.logValues("Fetching Google App Id failed with exception. appId", safePackage, e);
        }
        // safelistedEvents stays null unless the metadata names a string-array resource whose list
        // passes the check below.
        identity.safelistedEvents = null;
        AnalyticsConfig config = identityHost.config;
        Checks.checkNotEmpty("analytics.safelisted_events");
        BaseBundle metadata = config.getMetadata();
        Integer resourceId;
        if (metadata == null) {
            config.log().error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            // The metadata value is a resource id for a string array, not the event names
            // themselves.
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        List list;
        if (resourceId != null) {
            try {
                String[] stringArray = config.host.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    list = Arrays.asList(stringArray);
                } else {
                    list = null;
                }
            } catch (Resources.NotFoundException e) {
                config.log().error.logValue(e, "Failed to load string array from metadata: resource not found");
                list = null;
            }
        } else {
            list = null;
        }
        // The list is kept only when it is non-empty and every name is valid.
        boolean listAccepted = true;
        if (list != null) {
            if (list.isEmpty()) {
                identity.log().warnMinor.log("Safelisted event list is empty. Ignoring");
                listAccepted = false;
            } else {
                for (Object eventName : list) {
                    if (!identity.utils().checkEventName("safelisted event", (String) eventName)) {
                        listAccepted = false;
                        break;
                    }
                }
            }
        }
        // Also reached with a null list, in which case safelistedEvents simply stays null; an
        // empty list or one invalid name leaves it null as well.
        if (listAccepted) {
            identity.safelistedEvents = list;
        }
        if (packageManager != null) {
            // Without a PackageManager the instant-app check is skipped and the flag is 0.
            identity.instantAppFlag = InstantApps.isInstantApp(appContext) ? 1 : 0;
        } else {
            identity.instantAppFlag = 0;
        }
        identityHost.initializedCount.incrementAndGet();
        identity.initialized = true;
        Logger logger = host.logger;
        AnalyticsHost.checkActive(logger);
        Long version = 106000L;
        LogChannel info = logger.info;
        info.logValue(version, "App measurement initialized, version");
        AnalyticsHost.checkActive(logger);
        info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        // The debug hint is printed only when no custom app id is set, and isDebugApp compares the
        // package from getPackageForDebug with the config's debugPackage to choose which hint.
        String debugPackage = appIdentity.getPackageForDebug();
        boolean noCustomAppId = TextUtils.isEmpty(host.customAppId);
        AnalyticsConfig hostConfig = host.config;
        if (noCustomAppId) {
            if (utils.isDebugApp(debugPackage, hostConfig.debugPackage)) {
                AnalyticsHost.checkActive(logger);
                info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                AnalyticsHost.checkActive(logger);
                info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + debugPackage);
            }
        }
        AnalyticsHost.checkActive(logger);
        logger.debug.log("Debug-level message logging enabled");
        int componentCount = host.componentCount;
        AtomicInteger initializedCount = host.initializedCount;
        // A mismatch, for example 5 components with 4 initialized, is only logged; the host is
        // still marked initialized.
        if (componentCount != initializedCount.get()) {
            AnalyticsHost.checkActive(logger);
            Integer expected = host.componentCount;
            Integer actual = initializedCount.get();
            logger.error.logValues("Not all components initialized", expected, actual);
        }
        host.initialized = true;
        LaunchInfo launchInfo = params.launchInfo;
        Worker worker2 = host.worker;
        AnalyticsHost.checkActive(worker2);
        worker2.checkOnWorker();
        MeasurementFlags.load();
        // Trigger registration needs both the feature flag and trigger mode 1. The same pair of
        // checks is repeated at the end of this method, where a TriggerTask thread is started.
        if (hostConfig.isFeatureEnabled(null, FloatPair.triggerRegistration)) {
            AnalyticsHost.checkCreated(utils);
            utils.checkOnWorker();
            if (utils.getTriggerMode() == 1L) {
                utils.checkOnWorker();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                AnalyticsHost utilsHost = utils.host;
                TriggerReceiver receiver = new TriggerReceiver(utilsHost);
                ReceiverRegistrar.register(utilsHost.context, receiver, intentFilter);
                utils.log().debug.log("Registered app receiver");
            }
        }
        AnalyticsHost.checkCreated(prefs);
        // consent starts as the stored settings and is replaced by defaultConsent when one of the
        // default sources below applies, before it reaches applyConsent.
        ConsentSettings consent = prefs.getConsent();
        ConsentState adStorage = hostConfig.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentState analyticsStorage = hostConfig.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentState uninitialized = ConsentState.UNINITIALIZED;
        ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
        long startTime = host.startTime;
        EventManager eventManager = host.eventManager;
        ConsentSettings defaultConsent;
        // Manifest defaults for ad or analytics storage become consent with source -10 only when
        // isAllowed accepts -10 against the stored consent_source, which reads as 100 when nothing
        // is stored.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized) && ConsentSettings.isAllowed(-10, prefs.getPrefs().getInt("consent_source", 100))) {
            EnumMap map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_STORAGE, adStorage);
            map.put(analyticsType, analyticsStorage);
            defaultConsent = new ConsentSettings(map, -10);
        } else {
            defaultConsent = null;
            boolean defaultApplied = false;
            // Without manifest defaults, an app with a gmp app id whose stored source is one of
            // the listed values gets an empty source -10 setting applied directly with false, and
            // no defaultConsent.
            if (!TextUtils.isEmpty(host.getIdentity().getGmpAppId())) {
                int source = consent.source;
                if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                    AnalyticsHost.checkSetUp(eventManager);
                    eventManager.setConsent(new ConsentSettings(-10), startTime, false);
                    defaultApplied = true;
                }
            }
            // The launch bundle is consulted only when there is no gmp app id and the previous
            // step did not apply anything.
            if (!defaultApplied && TextUtils.isEmpty(host.getIdentity().getGmpAppId()) && launchInfo != null) {
                Bundle launchBundle = launchInfo.launchBundle;
                if (launchBundle != null && ConsentSettings.isAllowed(30, prefs.getPrefs().getInt("consent_source", 100))) {
                    ConsentSettings launchConsent = ConsentSettings.fromBundle(30, launchBundle);
                    // Used only when at least one state is set.
                    for (Object state : launchConsent.states.values()) {
                        if (state != uninitialized) {
                            defaultConsent = launchConsent;
                            break;
                        }
                    }
                }
            }
        }
        // defaultConsent is applied with true as the last argument and then becomes the consent
        // passed to applyConsent.
        if (defaultConsent != null) {
            AnalyticsHost.checkSetUp(eventManager);
            eventManager.setConsent(defaultConsent, startTime, true);
            consent = defaultConsent;
        }
        AnalyticsHost.checkSetUp(eventManager);
        eventManager.applyConsent(consent);
        prefs.checkOnWorker();
        // The stored DMA source is parsed from the dma_consent_settings string, the same key the
        // default kind of run() writes.
        int dmaSource = DmaConsent.parse(prefs.getPrefs().getString("dma_consent_settings", null)).source;
        ConsentState adPersonalization = hostConfig.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        if (adPersonalization != uninitialized) {
            AnalyticsHost.checkActive(logger);
            logger.verbose.logValue(adPersonalization, "Default ad personalization consent from Manifest");
        }
        ConsentState adUserData = hostConfig.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        AnalyticsHost eventHost = eventManager.host;
        // An ad_user_data manifest default wins when isAllowed accepts source -10 against the
        // stored DMA source. Otherwise an app with a gmp app id and stored DMA source 0 or 30 gets
        // a DmaConsent with a null value.
        if (adUserData != uninitialized && ConsentSettings.isAllowed(-10, dmaSource)) {
            AnalyticsHost.checkSetUp(eventManager);
            EnumMap map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_USER_DATA, adUserData);
            eventManager.setDmaConsent(new DmaConsent(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(host.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            AnalyticsHost.checkSetUp(eventManager);
            eventManager.setDmaConsent(new DmaConsent((Boolean) null, -10, null, null), true);
        } else {
            // With no gmp app id, the launch bundle may supply DMA consent if any of its states is
            // set, and separately an allow_personalized_ads user property if none is stored yet;
            // the two checks run independently.
            if (TextUtils.isEmpty(host.getIdentity().getGmpAppId()) && launchInfo != null) {
                Bundle launchBundle = launchInfo.launchBundle;
                if (launchBundle != null && ConsentSettings.isAllowed(30, dmaSource)) {
                    DmaConsent launchDma = DmaConsent.fromBundle(30, launchBundle);
                    for (Object state : launchDma.consentStates.values()) {
                        if (state != uninitialized) {
                            AnalyticsHost.checkSetUp(eventManager);
                            eventManager.setDmaConsent(launchDma, true);
                            break;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(host.getIdentity().getGmpAppId()) && launchInfo != null) {
                Bundle launchBundle = launchInfo.launchBundle;
                if (launchBundle != null && prefs.personalization.get() == null) {
                    Boolean allowPersonalized = DmaConsent.adPersonalization(launchBundle);
                    if (allowPersonalized != null) {
                        AnalyticsHost.checkSetUp(eventManager);
                        String value = allowPersonalized.toString();
                        long currentTimeMillis = System.currentTimeMillis();
                        eventManager.setUserProperty(launchInfo.origin, "allow_personalized_ads", value, false, currentTimeMillis);
                    }
                }
            }
        }
        Boolean tcfEnabled = hostConfig.getFlag("google_analytics_tcf_data_enabled");
        // A missing google_analytics_tcf_data_enabled flag counts as enabled.
        if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
            AnalyticsHost.checkActive(logger);
            logger.debug.log("TCF client enabled.");
            AnalyticsHost.checkSetUp(eventManager);
            eventManager.checkOnWorker();
            eventManager.log().debug.log("Register tcfPrefChangeListener.");
            // The listener and TcfTask are created once and kept in fields. SharedPreferences
            // holds registered listeners only weakly, so the field reference is what keeps the
            // listener alive after registration.
            if (eventManager.prefListener == null) {
                eventManager.tcfTask = new TcfTask(eventManager, eventHost, 1);
                TcfPreferenceListener prefListener = new TcfPreferenceListener();
                prefListener.owner = eventManager;
                eventManager.prefListener = prefListener;
            }
            eventManager.prefs().getDefaultPrefs().registerOnSharedPreferenceChangeListener(eventManager.prefListener);
            AnalyticsHost.checkSetUp(eventManager);
            eventManager.refreshTcf();
        }
        LongPreference firstOpenTime = prefs.firstOpenTime;
        // First open time is written only while the stored value is 0, so later runs keep the
        // first start time; an app id change further down resets it to this start time.
        if (firstOpenTime.get() == 0L) {
            AnalyticsHost.checkActive(logger);
            Long firstOpen = startTime;
            logger.verbose.logValue(firstOpen, "Persisting first open");
            firstOpenTime.set(startTime);
        }
        AnalyticsHost.checkSetUp(eventManager);
        ReferrerClient referrer = eventManager.referrer;
        if (referrer.isAvailable() && referrer.shouldConnect()) {
            AnalyticsPrefs referrerPrefs = referrer.host.appPrefs;
            AnalyticsHost.checkCreated(referrerPrefs);
            referrerPrefs.pendingReferrer.set(null);
        }
        // When uploading is impossible, the else branch is skipped, so stored app ids, the app
        // instance id and collection start are left alone. The diagnostics are logged only when
        // measurement is enabled.
        if (!host.canUpload()) {
            if (host.isEnabled()) {
                AnalyticsHost.checkCreated(utils);
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    AnalyticsHost.checkActive(logger);
                    logger.error.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AnalyticsHost.checkActive(logger);
                    logger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context hostContext = host.context;
                // Receiver and service registration are checked only outside instant-app callers
                // and test environments.
                if (!PackageWrappers.get(hostContext).isInstantAppCaller() && !hostConfig.isTestEnvironment()) {
                    if (!AnalyticsUtils.isReceiverEnabled(hostContext)) {
                        AnalyticsHost.checkActive(logger);
                        logger.error.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!AnalyticsUtils.isServiceEnabled(hostContext)) {
                        AnalyticsHost.checkActive(logger);
                        logger.error.log("AppMeasurementService not registered/enabled");
                    }
                }
                AnalyticsHost.checkActive(logger);
                logger.error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            boolean noGmpAppId = TextUtils.isEmpty(host.getIdentity().getGmpAppId());
            StringPreference appInstanceId = prefs.appInstanceId;
            // App ids are compared and stored only when one of them is set.
            boolean hasAppId = true;
            if (noGmpAppId) {
                AppIdentity currentIdentity = host.getIdentity();
                currentIdentity.checkInitialized();
                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                    hasAppId = false;
                }
            }
            if (hasAppId) {
                host.checkIdentityReady();
                String gmpAppId = host.getIdentity().getGmpAppId();
                prefs.checkOnWorker();
                // Stored ids read as null on the first run or after a wipe, since null is the
                // default passed to getString.
                String storedGmpAppId = prefs.getPrefs().getString("gmp_app_id", null);
                AppIdentity currentIdentity = host.getIdentity();
                currentIdentity.checkInitialized();
                String admobAppId = currentIdentity.admobAppId;
                prefs.checkOnWorker();
                // When either id changed, every stored preference is wiped, but
                // measurement_enabled is read first and written back. Example: a stored true
                // survives as true; if the key was absent it stays absent rather than being
                // written with the default.
                if (AnalyticsUtils.appIdChanged(gmpAppId, storedGmpAppId, admobAppId, prefs.getPrefs().getString("admob_app_id", null))) {
                    AnalyticsHost.checkActive(logger);
                    logger.info.log("Rechecking which service to use due to a GMP App Id change");
                    prefs.checkOnWorker();
                    Boolean measurementEnabled;
                    if (prefs.getPrefs().contains("measurement_enabled")) {
                        measurementEnabled = prefs.getPrefs().getBoolean("measurement_enabled", true);
                    } else {
                        measurementEnabled = null;
                    }
                    SharedPreferences.Editor edit = prefs.getPrefs().edit();
                    edit.clear();
                    edit.apply();
                    if (measurementEnabled != null) {
                        prefs.checkOnWorker();
                        SharedPreferences.Editor edit2 = prefs.getPrefs().edit();
                        edit2.putBoolean("measurement_enabled", measurementEnabled);
                        edit2.apply();
                    }
                    // After the wipe, analytics data is reset, the service client's state is
                    // cleared and it reconnects, first open time restarts at this start time and
                    // the app instance id is cleared.
                    host.getDataStore().resetAnalyticsData();
                    host.serviceClient.clearState();
                    host.serviceClient.reconnect();
                    firstOpenTime.set(startTime);
                    appInstanceId.set(null);
                }
                // The current ids are stored on every run that has an app id, so the next run
                // compares against these values.
                String newGmpAppId = host.getIdentity().getGmpAppId();
                prefs.checkOnWorker();
                SharedPreferences.Editor edit3 = prefs.getPrefs().edit();
                edit3.putString("gmp_app_id", newGmpAppId);
                edit3.apply();
                AppIdentity latestIdentity = host.getIdentity();
                latestIdentity.checkInitialized();
                String newAdmobAppId = latestIdentity.admobAppId;
                prefs.checkOnWorker();
                SharedPreferences.Editor edit4 = prefs.getPrefs().edit();
                edit4.putString("admob_app_id", newAdmobAppId);
                edit4.apply();
            }
            // Without analytics storage consent the app instance id is cleared before the stored
            // value is read back for the event manager.
            if (!prefs.getConsent().isGranted(analyticsType)) {
                appInstanceId.set(null);
            }
            AnalyticsHost.checkSetUp(eventManager);
            eventManager.setAppInstanceId(appInstanceId.get());
            AnalyticsHost.checkCreated(utils);
            boolean hasRemoteConfig = false;
            // Remote config presence is detected by loading its class; a ClassNotFoundException
            // leaves hasRemoteConfig false, and any stored rollout state is then cleared with a
            // warning.
            try {
                utils.host.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                hasRemoteConfig = true;
            } catch (ClassNotFoundException e) {
            }
            if (!hasRemoteConfig) {
                StringPreference rolloutState = prefs.rolloutState;
                if (!TextUtils.isEmpty(rolloutState.get())) {
                    AnalyticsHost.checkActive(logger);
                    logger.warn.log("Remote config removed with active feature rollouts");
                    rolloutState.set(null);
                }
            }
            // Same test as hasAppId, evaluated after the id handling; with neither a gmp nor an
            // admob id, collection, the session timer reset and the BundleTask are all skipped.
            boolean appIdMissing = false;
            if (TextUtils.isEmpty(host.getIdentity().getGmpAppId())) {
                AppIdentity currentIdentity = host.getIdentity();
                currentIdentity.checkInitialized();
                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                    appIdMissing = true;
                }
            }
            if (!appIdMissing) {
                boolean enabled = host.isEnabled();
                SharedPreferences preferences = prefs.preferences;
                // deferred_analytics_collection is written only when absent and the deactivated
                // flag is not true, and it stores the opposite of isEnabled; a null preferences
                // object counts as absent.
                if (preferences == null ? true : !preferences.contains("deferred_analytics_collection")) {
                    Boolean deactivated = hostConfig.getFlag("firebase_analytics_collection_deactivated");
                    if (!(deactivated != null && deactivated.booleanValue())) {
                        prefs.setDeferredCollection(!enabled);
                    }
                }
                if (enabled) {
                    AnalyticsHost.checkSetUp(eventManager);
                    eventManager.startCollection();
                }
                SessionTracker sessionTracker = host.sessionTracker;
                AnalyticsHost.checkSetUp(sessionTracker);
                sessionTracker.timer.reset();
                host.getServiceClient().fetchInto(new AtomicReference<>());
                ServiceClient client = host.getServiceClient();
                Bundle defaultParams = prefs.defaultParams.getBundle();
                client.checkOnWorker();
                client.checkInitialized();
                AppInfo appInfo = client.createAppInfo(false);
                client.enqueue(new BundleTask(client, appInfo, defaultParams, 10));
            }
        }
        MeasurementFlags.load();
        // The receiver was registered near the start; here the TriggerTask runs on its own new
        // Thread, not on the worker.
        if (hostConfig.isFeatureEnabled(null, FloatPair.triggerRegistration)) {
            AnalyticsHost.checkCreated(utils);
            utils.checkOnWorker();
            if (utils.getTriggerMode() == 1L) {
                AnalyticsHost.checkSetUp(eventManager);
                TriggerTask triggerTask = new TriggerTask(0);
                triggerTask.target = eventManager;
                new Thread(triggerTask).start();
            }
        }
        // Set only at the very end, so an exception anywhere above leaves firstRunHandled unset.
        prefs.firstRunHandled.set(true);
    }

    /**
     * Runs tasks from the SerialExecutor's queue until it is empty. The first pass under the queue
     * lock claims the executor, setting RUNNING (state 4) and bumping runCount, or returns at once
     * if it is already RUNNING. Each pass then polls one task under the lock; when none is left,
     * the state becomes IDLE (state 1) before the lock is released.
     */
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((SerialExecutor) this.target).queue) {
                    if (!started) {
                        SerialExecutor executor = (SerialExecutor) this.target;
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = 4;
                        started = true;
                    }
                    if ((this.payload = ((SerialExecutor) this.target).queue.poll()) == null) {
                        ((SerialExecutor) this.target).state = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag before each task so one task's interrupt
                // does not carry into the next; the collected flag is restored in the outer
                // finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // RuntimeExceptions are logged and the loop moves to the next task; Errors
                    // escape to run(), which resets the state.
                    SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.payload, e);
                } finally {
                    // payload holds the task only while it runs, so toString() shows running= for
                    // it and the executor state otherwise.
                    this.payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ObservableResult future = (ObservableResult) this.payload;
                    // For a FailureAccess future that is a ReliableFuture holding a FailureHolder,
                    // the stored exception goes to onFailure without the retrieval call below.
                    boolean fastPath = future instanceof FailureAccess;
                    Holder callback = (Holder) this.target;
                    if (fastPath) {
                        BaseFuture baseFuture = (BaseFuture) future;
                        Throwable failure;
                        Object value;
                        if (baseFuture instanceof ReliableFuture && (value = baseFuture.value) instanceof FailureHolder) {
                            failure = ((FailureHolder) value).exception;
                        } else {
                            failure = null;
                        }
                        if (failure != null) {
                            callback.onFailure(failure);
                            return;
                        }
                    }
                    // An ExecutionException is unwrapped to its cause before onFailure; any other
                    // Throwable is passed on as is.
                    try {
                        com.google.android.gms.internal.auth.o_2.z(future);
                    } catch (ExecutionException e) {
                        callback.onFailure(e.getCause());
                        return;
                    } catch (Throwable e) {
                        callback.onFailure(e);
                        return;
                    }
                    // On success, callback.first is the EventManager and callback.second the
                    // TriggerUri that was being registered.
                    EventManager eventManager = (EventManager) callback.first;
                    eventManager.checkOnWorker();
                    boolean cacheTriggers = eventManager.host.config.isFeatureEnabled(null, FloatPair.triggerUriCache);
                    TriggerUri trigger = (TriggerUri) callback.second;
                    // With the cache feature, the trigger's timestamp is stored under its key,
                    // which is what kind 25 compares against to skip triggers that are no newer.
                    // registeringTrigger is cleared before registerNextTrigger on both paths.
                    if (cacheTriggers) {
                        Component component = (EventManager) callback.first;
                        SparseArray timestamps = component.prefs().getTriggerTimestamps();
                        TriggerUri registered = (TriggerUri) callback.second;
                        timestamps.put(registered.key, registered.timestamp);
                        component.prefs().setTriggerTimestamps(timestamps);
                        eventManager.registeringTrigger = false;
                        eventManager.triggerState = 1;
                        Logger logger = eventManager.log();
                        String uri = trigger.uri;
                        logger.debug.logValue(uri, "Successfully registered trigger URI");
                        eventManager.registerNextTrigger();
                    } else {
                        eventManager.registeringTrigger = false;
                        eventManager.registerNextTrigger();
                        Logger logger = eventManager.log();
                        String uri = trigger.uri;
                        logger.debug.logValue(uri, "registerTriggerAsync ran. uri");
                    }
                    return;
                }
            case 1:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SerialExecutor) this.target).queue) {
                        ((SerialExecutor) this.target).state = 1;
                    }
                    throw e;
                }
            case 2:
                deliverResult();
                return;
            case 3:
                {
                    // The connection result in payload is acted on only while the API manager
                    // still has a ClientConnection for this helper's apiKey.
                    ServiceConnectionHelper helper = (ServiceConnectionHelper) this.target;
                    ClientConnection connection = helper.apiManager.clients.get(helper.apiKey);
                    if (connection != null) {
                        AccountTarget connectionResult = (AccountTarget) this.payload;
                        // For sign-in clients the remote call waits only for an accessor. Kind 5
                        // stores accessor and scopes and connects if connected is already true, so
                        // whichever of kinds 3 and 5 runs second calls connectRemoteService.
                        if (connectionResult.errorCode == 0) {
                            helper.connected = true;
                            ApiClient client = helper.client;
                            if (client.requiresSignIn()) {
                                if (helper.connected) {
                                    AccountAccessor accessor = helper.accountAccessor;
                                    if (accessor != null) {
                                        client.connectRemoteService(accessor, helper.scopes);
                                    }
                                }
                            } else {
                                try {
                                    client.connectRemoteService(null, client.getScopes());
                                } catch (SecurityException e) {
                                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                    client.disconnect("Failed to get service from broker.");
                                    connection.handleConnectionFailed(new AccountTarget(10), null);
                                }
                            }
                        } else {
                            connection.handleConnectionFailed(connectionResult, null);
                        }
                    }
                    return;
                }
            case 4:
                {
                    // A null value is not forwarded, so the listener sees only non-null values.
                    PendingValue pending = (PendingValue) this.payload;
                    ValueListener listener = (ValueListener) this.target;
                    Object value = pending.value;
                    if (value != null) {
                        listener.onValue(value);
                    }
                    return;
                }
            case 5:
                {
                    SignInResult result = (SignInResult) this.payload;
                    AccountTarget connectionResult = result.connectionResult;
                    zact signIn = (zact) this.target;
                    // Every path below ends by calling signIn.signInClient.disconnect(), including the early
                    // return on an account failure.
                    if (connectionResult.errorCode == 0) {
                        AuthParams response = result.response;
                        Checks.checkNotNull(response);
                        AccountTarget accountResult = response.connectionResult;
                        if (accountResult.errorCode != 0) {
                            String description = String.valueOf(accountResult);
                            Exception exception = new Exception();
                            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(description),
                                    exception);
                            signIn.connectionHelper.onConnectionFailed(accountResult);
                            signIn.signInClient.disconnect();
                            return;
                        }
                        ServiceConnectionHelper helper = signIn.connectionHelper;
                        IBinder binder = response.accessorBinder;
                        AccountAccessor accessor = null;
                        // A missing binder leaves accessor null, which takes the same failure
                        // branch as missing scopes and reports a result with code 4.
                        if (binder != null) {
                            accessor = IAccountAccessor$Stub.asInterface(binder);
                        }
                        Set scopes;
                        // Accessor and scopes are saved on the helper even when it is not yet
                        // connected, so kind 3 can use them later.
                        if (accessor != null && (scopes = signIn.scopes) != null) {
                            helper.accountAccessor = accessor;
                            helper.scopes = scopes;
                            if (helper.connected) {
                                helper.client.connectRemoteService(accessor, scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            helper.onConnectionFailed(new AccountTarget(4));
                        }
                    } else {
                        signIn.connectionHelper.onConnectionFailed(connectionResult);
                    }
                    signIn.signInClient.disconnect();
                    return;
                }
            case 6:
                resolveConnectionFailure();
                return;
            case 7:
                {
                    // Replays the lifecycle stages the holder has reached onto the helper.
                    // Example: state 3 calls onCreate with the saved ConnectionlessLifecycleHelper
                    // bundle, then onStart and onResume; state 4 adds onStop; state 0 calls
                    // nothing.
                    LifecycleHolder holder = (LifecycleHolder) this.target;
                    int state = holder.state;
                    ResolutionLifecycleHelper lifecycle = (ResolutionLifecycleHelper) this.payload;
                    if (state > 0) {
                        Bundle savedState = holder.savedState;
                        lifecycle.onCreate(savedState != null ? savedState.getBundle("ConnectionlessLifecycleHelper") : null);
                    }
                    if (holder.state >= 2) {
                        lifecycle.onStart();
                    }
                    if (holder.state >= 3) {
                        lifecycle.onResume();
                    }
                    if (holder.state >= 4) {
                        lifecycle.onStop();
                    }
                    return;
                }
            case 8:
                {
                    // Same replay as kind 7, driven by the support fragment's state and saved
                    // bundle.
                    SupportLifecycleFragment fragment = (SupportLifecycleFragment) this.target;
                    int state = fragment.state;
                    ResolutionLifecycleHelper lifecycle = (ResolutionLifecycleHelper) this.payload;
                    if (state > 0) {
                        Bundle savedState = fragment.savedState;
                        lifecycle.onCreate(savedState != null ? savedState.getBundle("ConnectionlessLifecycleHelper") : null);
                    }
                    if (fragment.state >= 2) {
                        lifecycle.onStart();
                    }
                    if (fragment.state >= 3) {
                        lifecycle.onResume();
                    }
                    if (fragment.state >= 4) {
                        lifecycle.onStop();
                    }
                    return;
                }
            case 9:
                {
                    // Kinds 9, 10, 12, 13, 14, 16, 17, 18 and 19 are billing timeout paths: each
                    // answers the listener in target with StandardResults.TIMEOUT, either after
                    // logFailure or through a connection notify method. Here the list result is
                    // the shared empty ImmutableList.
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    connection.logFailure(24, 9, timeout);
                    ImmutableList emptyList = ImmutableList.EMPTY;
                    ((SkuResponseListener) this.target).onListResult(timeout, emptyList);
                    return;
                }
            case 10:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    // No logFailure call here; the listener, the timeout result, 24 and null go to
                    // notifyListener.
                    connection.notifyListener((SkuResponseListener) this.target, timeout, 24, null);
                    return;
                }
            case 11:
                {
                    // Cancels a future that has not finished, allowing interruption, and then runs
                    // the optional timeout callback in target. A future already done or cancelled
                    // is left alone and the callback is not run.
                    Future future = (Future) this.payload;
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        BillingHelper.logWarn("BillingClient", "Async task is taking too long, cancel it!");
                        Runnable timeoutCallback = (Runnable) this.target;
                        if (timeoutCallback != null) {
                            timeoutCallback.run();
                        }
                    }
                    return;
                }
            case 12:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    connection.logFailure(24, 4, timeout);
                    SkuResponseListener listener = (SkuResponseListener) this.target;
                    // The timeout is converted with FlagConverter before completing the listener's
                    // callback, which must be a StreetViewOptions.
                    BillingResultWrapper outcome = FlagConverter.toBillingResult(timeout);
                    ((StreetViewOptions) listener.callback).complete(outcome);
                    return;
                }
            case 13:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    // Details results get null on timeout rather than an empty collection.
                    connection.logFailure(24, 11, timeout);
                    ((SkuResponseListener) this.target).onDetailsResult(timeout, null);
                    return;
                }
            case 14:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    connection.logFailure(24, 7, timeout);
                    // The listener receives its own new empty ArrayList rather than a shared
                    // instance.
                    ArrayList skuDetailsList = new ArrayList<>();
                    ((ListResponseListener) this.target).onListResponse(timeout, skuDetailsList);
                    return;
                }
            case 15:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    // Here target holds the ResponseResult and payload the connection; without a
                    // broadcast listener the result is only logged as a warning.
                    ResponseResult result = (ResponseResult) this.target;
                    if (connection.broadcastManager.listener != null) {
                        ((PurchaseUpdateListener) connection.broadcastManager.listener).onUpdate(result, null);
                    } else {
                        BillingHelper.logWarn("BillingClient", "No valid listener is set in BroadcastManager");
                    }
                    return;
                }
            case 16:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    // Same as kind 10 but through notifyHandler.
                    connection.notifyHandler((SkuResponseListener) this.target, timeout, 24, null);
                    return;
                }
            case 17:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    connection.logFailure(24, 3, timeout);
                    ((SkuResponseListener) this.target).onResult(timeout);
                    return;
                }
            case 18:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    connection.logFailure(24, 13, timeout);
                    ((SkuResponseListener) this.target).onStatus(timeout);
                    return;
                }
            case 19:
                {
                    BillingConnection connection = (BillingConnection) this.payload;
                    ResponseResult timeout = StandardResults.TIMEOUT;
                    // Same as kind 10 but through notifyCallback.
                    connection.notifyCallback((SkuResponseListener) this.target, timeout, 24, null);
                    return;
                }
            case 20:
                {
                    // Runs up to 16 queued tasks, then hands the rest back to the dispatcher.
                    int count = 0;
                    LimitedQueue queue;
                    do {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable t) {
                            // Throwables from a task go to the coroutine exception handlers with
                            // an empty context, so one failing task does not stop the batch.
                            ExceptionHandlers.handle(EmptyContext.INSTANCE, t);
                        }
                        queue = (LimitedQueue) this.target;
                        // When the queue has nothing more, the runner returns without going back
                        // to the dispatcher.
                        Runnable next = queue.nextTask();
                        if (next == null) {
                            return;
                        }
                        // The fetched task is stored before the count check, so when the limit is
                        // hit it is already in payload and runs first when the dispatcher runs
                        // this runner again. Example: with 20 tasks in line, this pass runs 16 and
                        // the 17th waits in payload.
                        this.payload = next;
                    } while (++count < 16);
                    TaskDispatcher dispatcher = queue.dispatcher;
                    dispatcher.dispatch(queue, this);
                    return;
                }
            case 21:
                {
                    ((HandlerComponent) this.payload).checkAccess();
                    // When ThreadChecks asks for a repost, this same runner is posted to the
                    // component's handler and the task is decided on that later pass.
                    if (ThreadChecks.shouldRepost()) {
                        ((HandlerComponent) this.payload).handler().post(this);
                    } else {
                        // scheduledAt is cleared before runTask, and a value already at 0 means
                        // the task is not pending, so this post then does nothing.
                        boolean wasScheduled = ((DelayedTask) this.target).scheduledAt != 0L;
                        ((DelayedTask) this.target).scheduledAt = 0L;
                        if (wasScheduled) {
                            ((DelayedTask) this.target).runTask();
                        }
                    }
                    return;
                }
            case 22:
                {
                    ReferrerConnection connection = (ReferrerConnection) this.target;
                    ReferrerClient client = connection.client;
                    AnalyticsHost host = client.host;
                    Worker worker = host.worker;
                    AnalyticsHost.checkActive(worker);
                    worker.checkOnWorker();
                    // Asks the referrer service about this package through a raw binder
                    // transaction with code 1, sending a Bundle with package_name and reading a
                    // typed Bundle back; the reply parcel is recycled after reading.
                    InstallReferrerService service = (InstallReferrerService) this.payload;
                    Logger logger = host.logger;
                    Bundle request = new Bundle();
                    request.putString("package_name", connection.packageName);
                    try {
                        BaseProxy proxy = (InstallReferrerServiceProxy) service;
                        Parcel data = proxy.obtainData();
                        ParcelHelper.writeTypedObject(data, request);
                        Parcel reply = proxy.transact(data, 1);
                        Bundle response = (Bundle) ParcelHelper.readTypedObject(reply, Bundle.CREATOR);
                        reply.recycle();
                        if (response == null) {
                            AnalyticsHost.checkActive(logger);
                            logger.error.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        AnalyticsHost.checkActive(logger);
                        String message = e.getMessage();
                        logger.error.logValue(message, "Exception occurred while retrieving the Install Referrer");
                    }
                    Worker worker2 = client.host.worker;
                    AnalyticsHost.checkActive(worker2);
                    worker2.checkOnWorker();
                    throw new IllegalStateException("Unexpected call on client side");
                }
            case 23:
                initializeMeasurement();
                return;
            case 24:
                {
                    zzic service = (zzic) this.target;
                    // After ensureReady, the EventRecord is stored when it carries a value and
                    // cleared when the value is null; both need an AppInfo for the record's app
                    // id, and records for unknown apps are dropped.
                    service.serviceHandler.ensureReady();
                    EventRecord record = (EventRecord) this.payload;
                    Object value = record.value.get();
                    ServiceHandler handler = service.serviceHandler;
                    if (value == null) {
                        String appId = record.appId;
                        Checks.checkNotNull(appId);
                        AppInfo appInfo = handler.findAppInfo(appId);
                        if (appInfo != null) {
                            handler.clearEvent(record, appInfo);
                        }
                    } else {
                        String appId = record.appId;
                        Checks.checkNotNull(appId);
                        AppInfo appInfo = handler.findAppInfo(appId);
                        if (appInfo != null) {
                            handler.storeEvent(record, appInfo);
                        }
                    }
                    return;
                }
            case 25:
                {
                    EventManager eventManager = (EventManager) this.payload;
                    eventManager.checkOnWorker();
                    // Only on API 30 and higher; older releases ignore the list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        SparseArray timestamps = eventManager.prefs().getTriggerTimestamps();
                        for (TriggerUri trigger : (List<TriggerUri>) this.target) {
                            // A trigger is skipped when its key already has a stored timestamp at
                            // least as new. Example: a stored 500 for key 7 skips key 7 triggers
                            // stamped 400 or 500 and queues one stamped 600.
                            if (timestamps.contains(trigger.key) && (Long) timestamps.get(trigger.key) >= trigger.timestamp) {
                                continue;
                            }
                            eventManager.pendingTriggers().add(trigger);
                        }
                        // registerNextTrigger runs even when every trigger was filtered out.
                        eventManager.registerNextTrigger();
                    }
                    return;
                }
            case 26:
                {
                    AnalyticsHost host = ((EventManager) this.payload).host;
                    AppIdentity identity = host.getIdentity();
                    String previousId = identity.currentUserId;
                    String userId = (String) this.target;
                    // Identifiers are reset only when a previous id existed and differs: null to a
                    // does not reset, a to b resets, and a to null also resets.
                    boolean changed = previousId != null && !previousId.equals(userId);
                    identity.currentUserId = userId;
                    if (changed) {
                        host.getIdentity().resetIdentifiers();
                    }
                    return;
                }
            case 27:
                {
                    EventManager eventManager = (EventManager) this.target;
                    Component component = eventManager.asComponent();
                    Long sessionId;
                    // A session id is sent only with analytics storage consent, an unexpired
                    // session and a stored id other than 0; every other case sends null to the
                    // receiver.
                    if (!component.prefs().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        component.log().warnMinor.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        AnalyticsPrefs prefs = component.prefs();
                        if (!prefs.isSessionExpired(System.currentTimeMillis()) && component.prefs().sessionId.get() != 0L) {
                            sessionId = component.prefs().sessionId.get();
                        } else {
                            sessionId = null;
                        }
                    }
                    AnalyticsHost host = eventManager.host;
                    BundleReceiver receiver = (BundleReceiver) this.payload;
                    if (sessionId != null) {
                        AnalyticsUtils utils = host.appUtils;
                        AnalyticsHost.checkCreated(utils);
                        utils.sendLong(receiver, sessionId);
                    } else {
                        try {
                            // A RemoteException from the receiver is logged and not rethrown.
                            receiver.receive(null);
                        } catch (RemoteException e) {
                            Logger logger = host.logger;
                            AnalyticsHost.checkActive(logger);
                            logger.error.logValue(e, "getSessionId failed with exception");
                        }
                    }
                    return;
                }
            // payload is the Boolean to apply, and true is passed as the second argument.
            case 28:
                ((EventManager) this.target).setCollectionEnabled((Boolean) this.payload, true);
                return;
            default:
                {
                    // Stores a proposed DMA consent only if isAllowed accepts its source against
                    // the source in the stored settings, then passes it on to the service client.
                    Component component = (EventManager) this.target;
                    AnalyticsPrefs prefs = component.prefs();
                    prefs.checkOnWorker();
                    DmaConsent stored = DmaConsent.parse(prefs.getPrefs().getString("dma_consent_settings", null));
                    DmaConsent proposed = (DmaConsent) this.payload;
                    int storedSource = stored.source;
                    int proposedSource = proposed.source;
                    if (ConsentSettings.isAllowed(proposedSource, storedSource)) {
                        SharedPreferences.Editor editor = prefs.getPrefs().edit();
                        // The serialized form written here is what initialization later reads back
                        // through DmaConsent.parse.
                        editor.putString("dma_consent_settings", proposed.serialized);
                        editor.apply();
                        component.log().verbose.logValue(proposed, "Setting DMA consent(FE)");
                        AnalyticsHost host = component.host;
                        ServiceClient client = ServiceLookup.serviceClient(host);
                        // When the remote service is unavailable, or the client version is at
                        // least 241200, the update is queued as a ConsentTask; otherwise
                        // updateConsent(false) is called on the host's client.
                        if (!client.isRemoteAvailable() || client.utils().getClientVersion() >= 241200) {
                            ServiceClient consentClient = ServiceLookup.serviceClient(host);
                            ConsentTask consentTask = new ConsentTask(1);
                            consentTask.target = consentClient;
                            consentClient.enqueue(consentTask);
                        } else {
                            host.getServiceClient().updateConsent(false);
                        }
                    } else {
                        Integer source = proposedSource;
                        component.log().info.logValue(source, "Lower precedence consent source ignored, proposed source");
                    }
                    return;
                }
        }
    }

    @Override
    public String toString() {
        // Only kinds 0 and 1 have custom descriptions; every other kind uses Object.toString.
        switch (this.kind) {
            case 0:
                {
                    // The description links a new Holder after the helper's tertiary node and
                    // stores target in it before the helper's toString is called.
                    PluginState helper = new PluginState(MultiTaskRunner.class.getSimpleName(), 26);
                    Holder node = new Holder(19);
                    ((Holder) helper.tertiary).second = node;
                    helper.tertiary = node;
                    node.first = this.target;
                    return helper.toString();
                }
            case 1:
                {
                    Runnable running = (Runnable) this.payload;
                    String description;
                    if (running != null) {
                        description = "SequentialExecutorWorker{running=" + running + "}";
                    } else {
                        StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                        int state = ((SerialExecutor) this.target).state;
                        // State codes map to names: 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING, and
                        // anything else null.
                        description = builder.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING"
                                : "IDLE").append("}").toString();
                    }
                    return description;
                }
            default:
                return super.toString();
        }
    }

    /**
     * Fixes kind 12, the timeout path that completes the listener's callback with a converted
     * result.
     */
    public MultiTaskRunner(BillingConnection connection, SkuResponseListener listener, QueryParams params) {
        this.kind = 12;
        this.payload = connection;
        this.target = listener;
    }

    /**
     * Argument order is payload, kind, target; the four-argument constructor takes target first,
     * so mixing them up swaps the fields each kind casts.
     */
    public MultiTaskRunner(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Target comes first here, unlike the three-argument constructor.
     */
    public MultiTaskRunner(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind 22 with the referrer connection as target and the service as payload.
     */
    public MultiTaskRunner(ReferrerConnection connection, InstallReferrerService service, ReferrerConnection other) {
        this.kind = 22;
        this.payload = service;
        this.target = connection;
    }

    /**
     * payload stays null until drainQueue takes a task, so toString reports the executor state
     * until then.
     */
    public MultiTaskRunner(SerialExecutor executor) {
        this.kind = 1;
        this.target = executor;
    }
}

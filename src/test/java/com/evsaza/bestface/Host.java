package com.evsaza.bestface;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.IMBackgroundService;
import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The host's part where Android itself would act, for the tests and the start command (StartApp),
 * and nothing more: each intent given to startService reaches its service (created once, as Android
 * creates it), bindService on IMBackgroundService reaches that same service's binder as the binder
 * pool asks, a system broadcast is delivered, and a file that a picker or recorder would produce
 * (planted by the caller, since this host has no camera or microphone) is handed back to the screen
 * that asked for it, a scheduled job runs when a test says it is due, and the phone's address book
 * (this host has no SIM or contacts) is planted.
 * Usage: Host.start() before the app starts; Host.idle() or Host.await(...) where a test would
 * idle the main looper.
 */
public final class Host {

    private static Application application;
    private static final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
    private static int startId;

    private Host() {
    }

    /** Forgets the services of an earlier test and lets the app bind IMBackgroundService. */
    public static void start() {
        services.clear();
        application = RuntimeEnvironment.getApplication();
        bindable(IMBackgroundService.class);
    }

    /** The running service of that type, created (onCreate) on first use. */
    public static <T extends Service> T service(Class<T> type) {
        if (application != RuntimeEnvironment.getApplication()) {
            services.clear();
            application = RuntimeEnvironment.getApplication();
        }
        Service service = services.get(type);
        if (service == null) {
            service = Robolectric.buildService(type).create().get();
            services.put(type, service);
        }
        return type.cast(service);
    }

    /** Lets bindService on that service reach its onBind, as Android does for a declared service. */
    public static void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                service(type).onBind(new Intent(app, type)));
    }

    /** Delivers each intent given to startService so far to its service's onStartCommand; returns how many. */
    public static int deliverStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        int delivered = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null && app.getPackageManager().resolveService(intent, 0) != null) {
                component = new ComponentName(app, app.getPackageManager().resolveService(intent, 0)
                        .serviceInfo.name);
            }
            if (component == null) {
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                service(type).onStartCommand(intent, 0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No service " + component.getClassName(), e);
            }
            delivered++;
        }
        return delivered;
    }

    /** Runs what is due on the main looper and delivers started services until neither has more. */
    public static void idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (deliverStartedServices() > 0);
    }

    /**
     * Idles (see idle()) while background threads and servers answer, until the condition holds or
     * the time is up; returns whether it held.
     */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        // A loaded machine (CI runs two test JVMs) may take twice as long as a quiet one.
        long end = System.currentTimeMillis() + Math.max(millis, 30000);
        while (true) {
            idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the app's IM is online as that user and has settled: each login step may open the app's
     * connection again (a message sent meanwhile reaches the one that is closing), so the same connection
     * stays online for a second. Returns whether it did.
     */
    public static boolean imOnline(BackendServer server, String user) throws Exception {
        Object[] seen = new Object[1];
        long[] since = new long[1];
        return await(() -> {
            Object now = server.im.isOnline(user) && ConnectionManager.isOnline() ? ConnectionManager.connection : null;
            if (now != seen[0]) {
                seen[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return now != null && System.currentTimeMillis() - since[0] >= 1000;
        }, 20000);
    }

    /**
     * Starts the intent's activity as Android does while one of its class runs (given, on top): an
     * activity that the manifest declares singleTask or singleTop gets the intent through
     * onNewIntent; any other is created anew. Returns the activity that has it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent, ActivityController<T> running) throws Exception {
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            running.newIntent(intent);
            idle();
            return running.get();
        }
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Android's part once the screen on top has finished (the user left it, or it closed itself): it
     * pauses, the screen under it comes to the front again (restarts, starts, resumes), and the one on
     * top stops and is destroyed. The tests open a screen without stopping the one it covers: that one
     * is paused and stopped first, as Android did when it was covered.
     */
    public static void back(ActivityController<?> top, ActivityController<?> under) {
        if (!top.get().isFinishing()) {
            throw new IllegalStateException(top.get().getClass().getSimpleName() + " is still open");
        }
        top.pause();
        under.pause().stop().restart().start().resume();
        top.stop().destroy();
        idle();
    }

    /** The app's task as ActivityManager.getRunningTasks reports it: the activity on top. */
    public static void runningTask(Activity top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        task.baseActivity = top.getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Runs the job scheduled under that id, as the job scheduler does when it is due (what it starts is
     * delivered at the next idle()); returns onStartJob's answer.
     */
    public static boolean runJob(int jobId) throws ClassNotFoundException {
        JobInfo job = ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(jobId);
        return Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class))
                .create().get().onStartJob(null);
    }

    /** Delivers a broadcast that the system would send. */
    public static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /**
     * Answers the activity's latest startActivityForResult (a picker or recorder) with RESULT_OK and
     * the given data, e.g. the uri or path of a file the caller planted; returns the request.
     */
    public static Intent handBack(Activity activity, Intent data) {
        ShadowActivity.IntentForResult request = request(activity);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
        return request.intent;
    }

    /**
     * The same, when Android recreated the screen (short of memory) while the picker or camera ran: the
     * new screen gets the answer; returns it.
     */
    public static <T extends Activity> T handBackRecreated(ActivityController<T> screen, Intent data) {
        ShadowActivity.IntentForResult request = request(screen.get());
        T recreated = screen.recreate().get();
        shadowOf(recreated).callOnActivityResult(request.requestCode, Activity.RESULT_OK, data);
        idle();
        return recreated;
    }

    /** The picker's or camera's request: one for a result (permission prompts and plain starts stay unanswered). */
    private static ShadowActivity.IntentForResult request(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        while (request != null && (request.requestCode < 0
                || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()))) {
            request = shadow.getNextStartedActivityForResult();
        }
        if (request == null) {
            throw new IllegalStateException(activity.getClass().getSimpleName() + " asked for no result");
        }
        return request;
    }

    /**
     * Writes what a recorder (the microphone's MediaRecorder, the camera) would have written at that
     * path, as this host has neither; returns the file.
     */
    public static File recorded(String path, byte[] content) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** Plants the phone's address book, as its contacts provider gives it: pairs of a name and a number. */
    public static void contacts(final String... nameAndNumber) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(projection);
                for (int i = 0; i + 1 < nameAndNumber.length; i += 2) {
                    Object[] row = new Object[projection.length];
                    for (int column = 0; column < projection.length; column++) {
                        String name = projection[column];
                        row[column] = name.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? (Object) (i / 2 + 1)
                                : name.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? nameAndNumber[i]
                                : name.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? nameAndNumber[i + 1] : null;
                    }
                    rows.addRow(row);
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The device's back camera, and the user's leave for the app to use it and the microphone. */
    public static void camera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(10,
                CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /** Lays the screen out and makes each preview's surface available, as the display does once it shows. */
    public static void showPreview(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        surfaces(root);
        idle();
    }

    private static void surfaces(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                    view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * What the camera records while the app's recorder runs (this host has none): a video of that
     * size in the file the recorder gave the media recorder (its newest ".temp" file under the
     * cache's Video folder), and the frame the media decoder reads from the file it is renamed to.
     */
    public static void recording(Activity activity, int width, int height) throws IOException {
        File newest = null;
        File[] files = new File(activity.getCacheDir(), "Video").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".temp") && (newest == null || files[i].lastModified() >= newest.lastModified())) {
                newest = files[i];
            }
        }
        if (newest == null) {
            throw new IllegalStateException("The recorder gave no file");
        }
        recorded(newest.getPath(), ("video " + width + "x" + height).getBytes(StandardCharsets.UTF_8));
        // The temp file is the output path followed by the time the recording started.
        String output = newest.getPath().replaceAll("(\\.mp4)\\d+\\.temp$", "$1");
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(output), 1, frame);
    }

    /** Lets the device's media player play the file at that path, a video of that length. */
    public static void playable(String path, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }
}

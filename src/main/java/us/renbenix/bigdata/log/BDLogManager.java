/*
 * Keeps a single manager that timestamps log lines and queues them for background threads that
 * append them to files. init(Context) chooses a file key, either saved in the preferences or a new
 * timestamp, and stores it back. It then calls init(Context, Set) to build a queue, a file name
 * and a BDWriteLogThread for each key. start() must come after init, because it reads the key set
 * and thread map that init builds; it launches the threads and counts them. log() puts every
 * message into the queue of mSingleFileKey only, whatever key it is given, and onServiceShutdown
 * counts threads down and drops all maps when the count reaches zero.
 */
package us.renbenix.bigdata.log;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.bigdata.BDServiceInfo;
import us.renbenix.bigdata.filecache.BDPreferences;
import us.renbenix.common.log.L;

public class BDLogManager {

    /**
     * Keyed by file key: mFileMap holds the file name "bd_<key>.log", mQueueMap the message queue
     * and mThreadMap the writer thread; all three are rebuilt by init(Context, Set) and set to
     * null by clear().
     */
    protected Map mFileMap = null;
    protected Map mQueueMap = null;

    protected Map mThreadMap = null;
    private static BDLogManager sInstance = null;

    private BDWriteLogThread mWriteLogThread;

    /**
     * Only the queue under this key ever receives messages from log(); init(Context) replaces the
     * default.
     */
    private String mSingleFileKey = "COMMON";

    /**
     * start() adds one for each key and onServiceShutdown removes one, never going below zero;
     * reaching zero triggers clear().
     */
    protected AtomicInteger mRunningServiceCount = new AtomicInteger(0);

    private Set mKeys = null;

    private String mUid = "";
    private String mEid = "";

    private String mUploadType = BDServiceInfo.UploadType.batchInQuantum.name();

    private float mUploadSize = 2.0F;

    /**
     * Passed to the upload listener each time a writer thread switches to a new file.
     */
    private String mCurrentFileKey = "";

    BDLogManager.LogUploadListener mUploadListener;

    private BDLogManager() {

    }

    public interface LogUploadListener {

        public void onLogUpload(final String extra);

    }

    /**
     * After clear() the maps are null, so saveLogInMap returns early and new messages are dropped;
     * writer threads keep the queue references they took when they were built.
     */
    private void clear() {
        L.i("clear enter");

        mKeys = null;

        if (mQueueMap != null) {
            mQueueMap.clear();
            mQueueMap = null;
        }

        if (mFileMap != null) {
            mFileMap.clear();
            mFileMap = null;
        }

        if (mThreadMap != null) {
            mThreadMap.clear();
            mThreadMap = null;
        }
    }

    /**
     * Lazily creates the one instance; synchronized so that two threads calling it first at the
     * same moment cannot create two.
     */
    public static synchronized BDLogManager getInstance() {

        if (sInstance == null) {
            sInstance = new BDLogManager();
        }
        return sInstance;
    }

    private void initWithKey(Context context, String key) {
        // Each queue holds at most 300 unread messages.
        mQueueMap.put(key, new ArrayBlockingQueue(300));
        String fileName = "bd_" + key.toLowerCase(Locale.ENGLISH) + ".log";
        mFileMap.put(key, fileName);

        // The thread must be built after both map entries exist, because its constructor reads its
        // queue and file name from these maps.
        mWriteLogThread = new BDWriteLogThread(context, this, key);
        mWriteLogThread.setLogWriteFinishListener(new BDWriteLogThread.LogWriteFinishListener() {
            @Override
            public void onLogWriteFinish(boolean log) {
                if (mUploadListener != null) {
                    mUploadListener.onLogUpload(getCurrentFileKey());
                }
            }
        });
        mThreadMap.put(key, mWriteLogThread);
    }

    /**
     * offer() does not block, so when the queue already holds 300 unread messages the new one is
     * dropped and the caller goes on; the stored text is lowercased.
     */
    private void saveLogInMap(String msg) {

        Map queueMap = mQueueMap;
        if (queueMap == null) {
            return;
        }

        if (mSingleFileKey == null) {
            return;
        }

        ArrayBlockingQueue queue = (ArrayBlockingQueue) queueMap.get(mSingleFileKey);
        if (queue != null) {
            queue.offer(msg.toLowerCase(Locale.ENGLISH));
        }
    }

    public String getCurrentFileKey() {
        return mCurrentFileKey;
    }

    public Map getFileMap() {
        return mFileMap;
    }

    public Map getQueueMap() {
        return mQueueMap;
    }

    public String getUid() {
        // An empty uid falls back to the eid; once a non-empty eid is copied in, later setEid
        // calls no longer change the result.
        if (mUid.equals("")) {
            mUid = mEid;
        }
        return mUid;
    }

    public float getUploadSize() {
        return mUploadSize;
    }

    public String getUploadType() {
        return mUploadType;
    }

    public void init(Context context) {

        L.i("init with single queue mode");
        if (context == null) {
            return;
        }

        // Example of key choice: a saved name "123", type batchInQuantum and
        // "pref_upload_on_start" set to "false" keep "123", so logging appends to the old file;
        // any other upload-on-start value or batchOnStartup switches to the fresh timestamp key.
        Properties properties = BDPreferences.getProperties(context);

        Set keys = new HashSet();
        String key = String.valueOf(System.currentTimeMillis());

        mSingleFileKey = properties.getProperty("pref_upload_file_name", key);
        mUploadType = properties.getProperty("pref_upload_type", BDServiceInfo.UploadType.batchInQuantum.name());


        // A missing preference counts as "true", so by default each init starts a new file key.
        boolean bUp = Boolean.parseBoolean(properties.getProperty("pref_upload_on_start", String.valueOf("true")));

        if (BDServiceInfo.UploadType.batchOnStartup.name().equals(mUploadType) || bUp) {
            mSingleFileKey = key;
        }

        // Saved so that a later init that keeps the name appends to the same file.
        properties.setProperty("pref_upload_file_name", mSingleFileKey);
        setCurrentFileKey(mSingleFileKey);

        BDPreferences.saveProperties(context, properties);

        keys.add(mSingleFileKey);

        init(context, keys);
    }

    public void init(Context context, Set keys) {

        L.i("init with keys=" + keys.toString());
        // An empty set returns before anything changes, so maps from an earlier init stay in
        // place.
        if (keys.size() == 0) {
            return;
        }

        this.mKeys = keys;

        mQueueMap = new HashMap();

        mFileMap = new HashMap();

        mThreadMap = new HashMap();

        for (String key : (Set<String>) mKeys) {
            initWithKey(context, key);
        }
    }

    public void log(String key, String msg) {

        // Example: key "a" and msg "x" at time 1000 give "1000_a x", and a null key gives "1000
        // x"; the key is only text inside the line and does not pick a queue.
        if (key == null) {
            msg = System.currentTimeMillis() + " " + msg;
        } else {
            msg = System.currentTimeMillis() + "_" + key + " " + msg;
        }

        saveLogInMap(msg);
    }

    /**
     * 服务结束后，运行服务数减1. count 为0时清除数据
     */
    public void onServiceShutdown(String key) {
        L.i("onServiceShutdown enter, key=" + key);
        int count = mRunningServiceCount.get();
        // Compare-and-set loop: if another thread changes the count between get and set, it reads
        // again and retries, and it stops at zero instead of going negative.
        while (count > 0 && !mRunningServiceCount.compareAndSet(count, count - 1)) {
            count = mRunningServiceCount.get();
        }

        L.d("omRunningServiceCount=" + mRunningServiceCount.get());
        if (mRunningServiceCount.get() == 0) {
            clear();
        }
    }


    public void setCurrentFileKey(String currentFileKey) {
        this.mCurrentFileKey = currentFileKey;
    }

    public void setEid(String eid) {
        this.mEid = eid;
    }


    public void setLogUploadListener(BDLogManager.LogUploadListener listener) {
        this.mUploadListener = listener;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public void setUploadSize(float uploadSize) {
        this.mUploadSize = uploadSize;
    }


    public void setUploadType(String uploadType) {
        this.mUploadType = uploadType;
    }

    public void start() {
        L.i("start enter");

        // Requires init to have run; a thread is started only if it is not already alive, but the
        // count grows by one for every key on each call.
        for (String key : (Set<String>) mKeys) {
            BDWriteLogThread thread = (BDWriteLogThread) mThreadMap.get(key);
            if (thread != null && !thread.isAlive()) {
                thread.start();
            }

            mRunningServiceCount.getAndIncrement();
        }
    }
}

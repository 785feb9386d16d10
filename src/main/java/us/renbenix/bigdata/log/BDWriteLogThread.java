/*
 * A thread that writes one key's queued messages, one line each, to an app-private file. It takes
 * the queue and file name from the manager's maps when built, blocks on the queue and, before each
 * write, checks whether the file is large enough to switch to a new one, telling its listener when
 * it does. Any exception, such as an interrupt while waiting, ends the thread, and the finally
 * block closes the stream and reports shutdown to the manager so it can count down.
 */
package us.renbenix.bigdata.log;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;

import us.renbenix.bigdata.BDLogFileManager;
import us.renbenix.bigdata.BDUtils;
import us.renbenix.common.log.L;

/**
 * 写日志线程
 */

public class BDWriteLogThread extends Thread {

    private Context mContext = null;

    protected BDLogManager mFeedbackMgr = null;

    protected String mKey = null;

    protected ArrayBlockingQueue mQueue = null;

    protected String mFilePath = null;

    /**
     * Opened lazily by writeLog and closed on file switch and on shutdown.
     */
    private PrintStream out = null;           //打印输出流，用于输出到文件

    protected String mLastMsg = null;

    private BDWriteLogThread.LogWriteFinishListener mListener;

    private volatile boolean mShutdownRequested = false;

    public BDWriteLogThread(Context context, BDLogManager feedbackMgr, String key) {

        this.mFeedbackMgr = feedbackMgr;

        this.mContext = context;

        this.mKey = key;

        // Both lookups give null if the key has no entry in the manager's maps.
        this.mQueue = (ArrayBlockingQueue) mFeedbackMgr.getQueueMap().get(key);

        this.mFilePath = (String) mFeedbackMgr.getFileMap().get(key);
    }


    private void updateWriteFile() {

        if (mContext == null || mFilePath == null) {
            return;
        }

        // When BDUtils reports the file large enough, the old stream is closed and mFilePath
        // switches to a new file from BDLogFileManager; the next write then opens that file, and
        // the listener is told with true.
        if (BDUtils.logFileSizeBigEnough(mContext.getFilesDir().getPath(), mFilePath)) {

            if (out != null) {
                out.close();
                out = null;
            }

            mFilePath = BDLogFileManager.getInstance().createNewFile(mContext);

            if (mListener != null) {
                mListener.onLogWriteFinish(true);
            }

        }
    }

    /**
     * 释放所有资源
     **/
    protected void doShutdown() {
        L.i("doShutdown enter");
        L.d("last msg=" + mLastMsg);

        if (out != null) {
            L.d("close PrintWriter with file path=" + mFilePath);
            out.close();
            out = null;
        }

        mFeedbackMgr.onServiceShutdown(mKey);
    }

    /**
     * Never returns normally: take() blocks until a message arrives, and only an exception, such
     * as InterruptedException on interrupt, leaves the loop.
     */
    protected void doWork() throws InterruptedException {

        L.d("doWork enter");

        while (true) {

            mLastMsg = (String) mQueue.take();
            L.d("take msg " + mLastMsg);

            writeLog(mLastMsg);
        }

    }

    /**
     * 主流程函数
     **/
    @Override
    public final void run() {
        L.i("run enter");
        try {
            // Because doWork only ends by throwing, this loop body runs once and control goes to
            // catch and finally.
            while (!mShutdownRequested) {
                doWork();
            }
        } catch (Exception e) {
            L.e("run has been interrupted");
        } finally {
            doShutdown();
        }
    }

    public void setLogWriteFinishListener(BDWriteLogThread.LogWriteFinishListener listener) {

        this.mListener = listener;
    }

    /**
     * The file switch check runs before every write; the file is opened in append mode with UTF-8
     * encoding, and if opening fails the message is skipped and opening is tried again with the
     * next message.
     */
    protected void writeLog(String msg) {

        updateWriteFile();
        if (out == null) {

            try {
                FileOutputStream op = mContext.openFileOutput(mFilePath, Context.MODE_APPEND);
                out = new PrintStream(op, false, "UTF-8");

            } catch (Exception e) {
                L.e(" " + e);
            }
        }

        if (out != null) {
            out.println(msg);
        }
    }

    public interface LogWriteFinishListener {

        public void onLogWriteFinish(boolean log);

    }
}

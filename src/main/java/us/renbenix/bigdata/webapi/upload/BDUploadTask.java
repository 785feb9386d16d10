/*
 * A Runnable that uploads pending log data chunk by chunk until none is left or an upload fails.
 * Each pass gets bytes from BDLogFileManager, posts them with BDUploader and deletes the last log
 * file after a successful post. The final state code is then turned into one listener callback,
 * run on the given Handler's thread or, without a Handler, inline on the caller's thread. The
 * codes are 0 success, 1 no data, 2 request error and 3 uploader busy.
 */
package us.renbenix.bigdata.webapi.upload;

import android.content.Context;
import android.os.Handler;

import us.renbenix.bigdata.BDLogFileManager;
import us.renbenix.bigdata.fail.BDFailTypes;
import us.renbenix.bigdata.listener.BDSimpleListener;
import us.renbenix.bigdata.listener.BDUploadListener;
import us.renbenix.common.log.L;

public class BDUploadTask  implements Runnable{
    private final Context mContext;
    private final BDUploader mBdUploader;
    private  Handler mHandler;

    BDUploadListener mCheckListener;



    private String mUrl = "";
    public BDUploadTask(final BDUploader service,
                        final String url, final Context context,final Handler handler,final BDUploadListener checkListener) {
        mBdUploader = service;
        mUrl = url;
        mContext = context;
        mHandler = handler;
        mCheckListener = checkListener;
        // A default listener is put in place so the fire methods always have one to call.
        if(null == mCheckListener){
            mCheckListener = new BDSimpleListener();
        }
    }

    @Override
    public void run() {

        // Stops a second run of the same task instance while one is in progress; the state is
        // reset to 0 so the loop runs.
        if (isTaskRunning) {
            return;
        }
        isTaskRunning = true;
        mUploadState = 0;

        try {
            if(mBdUploader == null || mUrl == null || mContext == null ) {
                L.e("BDUploadTask data is error");
                fireErrorEvent(null, BDFailTypes.TYPES_CHECKER_NULL);
                return;
            }

            //循环上传文件
            while (mUploadState == 0){

                byte[] data = BDLogFileManager.getInstance().getUploadData(mContext);
                if(data == null){
                    //表示没有错误,已经全部上传完了.
                    mUploadState = 1;
                    break;
                }

                // A result of 2 (failure) or 3 (uploader busy) ends the loop without deleting the
                // file, so the same data is tried on a later run.
                mUploadState = mBdUploader.bdUpload(mUrl, data);
                if(mUploadState == 0){
                    //上传成功的话就删除文件
                    BDLogFileManager.getInstance().deleteLastLogFile();
                }
            }

            isTaskRunning = false;
        } catch (Exception e) {
            L.e("BDUploadTask is error");
            isTaskRunning = false;
            // Any exception, from the file manager or the uploader, is reported with the
            // TYPES_CHECKER_NULL type.
            fireErrorEvent(e, BDFailTypes.TYPES_CHECKER_NULL);
            return;
        }


        if (mUploadState == 0) {
            fireSuccessEvent(true);
        } else if (mUploadState == 1){  //0是成功 1是空数据 2是请求错误 3是正在上传
            fireFinishEvent();
        } else  if(mUploadState == 3){
            fireSuccessEvent(false);
        }else {

            fireErrorEvent(null, BDFailTypes.TYPES_REQUEST_ERROR);
        }

    }




    private int mUploadState = 0; //上传结果


    private boolean isTaskRunning = false;


    private void fireSuccessEvent(final boolean result) {

        if(null != mCheckListener) {
            Runnable listenerTask = new Runnable() {
                @Override
                public void run() {
                    mCheckListener.onBDRemoteFinished(result);
                }
            };
            runTask(mHandler, listenerTask);
        }
    }

    private void fireErrorEvent(final Throwable exception, final BDFailTypes type) {

        if(null != mCheckListener) {
            Runnable listenerTask = new Runnable() {
                @Override
                public void run() {
                    mCheckListener.onBDRemoteError(exception, type);
                }
            };
            runTask(mHandler, listenerTask);
        }
    }

    private void fireFinishEvent() {

        if(null != mCheckListener) {

            Runnable listenerTask = new Runnable() {
                @Override
                public void run() {
                    mCheckListener.onUploadNoData();
                }
            };
            runTask(mHandler, listenerTask);
        }
    }


    private static void runTask(Handler handler, Runnable task) {

        // With no Handler the callback runs at once on the calling thread; otherwise it is posted
        // to the Handler's thread and runs later.
        if (handler == null) {

            task.run();

        } else {

            handler.post(task);
        }
    }


}

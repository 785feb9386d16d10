/*
 * Custom view for short video capture: a camera preview surface above a horizontal progress bar.
 * The camera opens when the surface is created and is released when it is destroyed. record() sets
 * up a MediaRecorder on the unlocked camera and posts a one-second tick that advances the bar. At
 * RECORD_MAX_TIME ticks the recording stops and the finish listener runs. stop() and
 * releaseRecorder() hand the camera back by locking it. The recorded file stays available through
 * the getters after stopping.
 */
package com.evranor.icebreaker.view.common;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

/**
 * 短视频录制: 相机预览加录制进度条. 按秒计时, 到最长时间自动停止并回调OnRecordFinishListener.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

    /** 最长录制秒数 */
    private static final int RECORD_MAX_TIME = 10;
    /**
     * Recording frame size passed to setVideoSize.
     */
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ProgressBar progressBar;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File mVecordFile;
    /**
     * Seconds recorded so far, advanced by tick and reset by record(). It also serves as the
     * progress bar value.
     */
    private int timeCount;
    private boolean recording = false;

    private OnRecordFinishListener recordFinishListener;
    private StartFailedListener failedListener;
    private CameraFailure cameraFailure;

    /**
     * Bound to the main looper so tick runs on the UI thread, where it can update the progress
     * bar.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        surfaceView = new SurfaceView(context);
        // Height 0 with weight 1 lets the preview take all the vertical space the progress bar
        // does not use.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar counts whole seconds, so its maximum equals the time limit: 10 ticks fill it.
        progressBar.setMax(RECORD_MAX_TIME);
        progressBar.setProgress(0);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    public void setFailedListener(StartFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public void setCameraFailureListener(CameraFailure cameraFailure) {
        this.cameraFailure = cameraFailure;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is stopped and released first, which re-locks the camera, before the camera
        // itself is released.
        stop();
        freeCamera();
    }

    private void initCamera() {
        // Guards against opening the camera twice if the surface is created again while a camera
        // is still held.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // A 90-degree display rotation matches the 90-degree orientation hint given to the
            // recorder.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            // A partly opened camera is released before the failure callback runs.
            freeCamera();
            if (cameraFailure != null) {
                cameraFailure.startCameraFailure();
            }
        }
    }

    private void freeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                // 已释放
            }
            camera = null;
        }
    }

    /**
     * 开始录制. 启动失败时回调StartFailedListener.
     */
    public void record(OnRecordFinishListener listener) {
        // A second call while recording is ignored, so the listener and the file of the running
        // recording are kept.
        if (recording) {
            return;
        }
        this.recordFinishListener = listener;
        timeCount = 0;
        progressBar.setProgress(0);
        try {
            // Falls back to internal cache when external storage is unavailable and
            // getExternalCacheDir returns null.
            File dir = getContext().getExternalCacheDir();
            if (dir == null) {
                dir = getContext().getCacheDir();
            }
            // Each recording gets a new uniquely named temp file, so an earlier recording's file
            // is not overwritten.
            mVecordFile = File.createTempFile("recording", ".mp4", dir);
            initRecorder();
            mediaRecorder.start();
            // recording is set only after start() succeeds, so the failure path never leaves the
            // view in the recording state.
            recording = true;
            // The first tick comes one second after start, so after n ticks timeCount equals n
            // seconds.
            handler.postDelayed(tick, 1000);
        } catch (Exception e) {
            releaseRecorder();
            if (failedListener != null) {
                failedListener.onStartMediaRecordFailed();
            }
        }
    }

    private void initRecorder() throws Exception {
        mediaRecorder = new MediaRecorder();
        if (camera != null) {
            // The camera is unlocked so the recorder process can use the camera held here for
            // preview. releaseRecorder locks it again.
            camera.unlock();
            mediaRecorder.setCamera(camera);
        }
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        // MediaRecorder requires sources before the output format, and size, encoders and output
        // file after it. prepare must come last.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
        mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
        mediaRecorder.prepare();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that was already queued when recording ended.
            if (!recording) {
                return;
            }
            timeCount++;
            progressBar.setProgress(timeCount);
            // With RECORD_MAX_TIME 10, the tenth tick stops the recording and runs the finish
            // callback instead of posting another tick.
            if (timeCount >= RECORD_MAX_TIME) {
                stop();
                if (recordFinishListener != null) {
                    recordFinishListener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 停止录制, 保留已录文件; 未在录制时只停计时.
     */
    public void stop() {
        // Pending ticks are removed first, so no tick runs after stop.
        handler.removeCallbacks(tick);
        if (recording) {
            recording = false;
            try {
                // The recording flag is cleared before stop(), so a throwing stop still leaves the
                // view not recording.
                mediaRecorder.stop();
            } catch (Exception e) {
                // 录制太短时stop会抛异常
            }
        }
        // Runs even when not recording, so a recorder left from a failed start is released.
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                // 已释放
            }
            mediaRecorder = null;
            // Locking again gives the camera back to this view for preview after the recorder is
            // done with it.
            if (camera != null) {
                try {
                    camera.lock();
                } catch (Exception e) {
                    // 相机已释放
                }
            }
        }
    }

    /** 已录制的秒数 */
    public int getTimeCount() {
        return timeCount;
    }

    /**
     * Returns the last recording's file, or null before any record() call. A failed start may
     * still have created the file.
     */
    public File getmVecordFile() {
        return mVecordFile;
    }

    public String getSavePath() {
        return mVecordFile == null ? null : mVecordFile.getAbsolutePath();
    }

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    public interface StartFailedListener {
        void onStartMediaRecordFailed();
    }

    public interface CameraFailure {
        void startCameraFailure();
    }
}

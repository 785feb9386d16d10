// Stand-in for the NetEase live capture SDK's com.netease.LSMediaCapture.lsMediaCapture (not
// served by any registry). No camera, encoder or network: it keeps the capture's state (preview,
// stream url and parameters, camera, filter, streaming on/off) and reports the preview as started
// to its lsMessageHandler on the main thread. Nothing is captured or pushed.
package com.netease.LSMediaCapture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yi.evranor.livestreaming.OpenGLSurfaceView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class lsMediaCapture {
    /** Message code: the camera preview is running. */
    public static final int MSG_START_PREVIEW_FINISHED = 23;

    private static final int CAMERA_POSITION_BACK = 0;
    private static final int CAMERA_POSITION_FRONT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private lsMessageHandler messageHandler;
    private final Context context;
    private final int previewWidth;
    private final int previewHeight;

    private OpenGLSurfaceView previewView;
    private int cameraPosition;
    private GPUImageFilter filter;
    private String url;
    private LSLiveStreamingParaCtx paraCtx;
    private boolean streaming;

    public lsMediaCapture(lsMessageHandler handler, Context context, int width, int height, boolean useFilter) {
        this.messageHandler = handler;
        this.context = context;
        this.previewWidth = width;
        this.previewHeight = height;
        this.filter = useFilter ? new GPUImageFilter() : null;
    }

    public void startVideoPreviewOpenGL(OpenGLSurfaceView view, int cameraPosition) {
        this.previewView = view;
        this.cameraPosition = cameraPosition;
        view.setPreviewSize(previewWidth, previewHeight);
        post(MSG_START_PREVIEW_FINISHED, null);
    }

    /**
     * False without a url or parameters.
     */
    public boolean initLiveStream(String url, LSLiveStreamingParaCtx paraCtx) {
        if (url == null || paraCtx == null) {
            return false;
        }
        this.url = url;
        this.paraCtx = paraCtx;
        return true;
    }

    /**
     * This stub always returns the same fixed string, whereas the SDK reports its own version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    /**
     * Only after initLiveStream.
     */
    public void startLiveStreaming() {
        streaming = url != null;
    }

    public void stopLiveStreaming() {
        streaming = false;
    }

    public void switchCamera() {
        cameraPosition = cameraPosition == CAMERA_POSITION_FRONT ? CAMERA_POSITION_BACK : CAMERA_POSITION_FRONT;
    }

    public void setFilterType(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * There is no camera lens to focus.
     */
    public void setCameraFocus() {
    }

    public void stopVideoPreview() {
        previewView = null;
    }

    public void destroyVideoPreview() {
        previewView = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void uninitLsMediaCapture(boolean stopped) {
        streaming = false;
        url = null;
        paraCtx = null;
        messageHandler = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void post(final int msg, final Object arg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (messageHandler != null) {
                    messageHandler.handleMessage(msg, arg);
                }
            }
        });
    }

    /**
     * Live streaming parameters; its parts are inner classes made with ctx.new X().
     */
    public class LSLiveStreamingParaCtx {
        public HardWareEncEnable eHaraWareEncType;
        public OutputFormatType eOutFormatType;
        public OutputStreamType eOutStreamType;
        public LSAudioParaCtx sLSAudioParaCtx;
        public LSVideoParaCtx sLSVideoParaCtx;
        public LSQoSParaCtx sLSQoSParaCtx;

        public class HardWareEncEnable {
            public boolean hardWareEncEnable;
        }

        public class OutputFormatType {
            public int outputFormatType;
        }

        public class OutputStreamType {
            public int outputStreamType;
        }

        public class LSAudioParaCtx {
            public int samplerate;
            public int bitrate;
            public int frameSize;
            public int audioEncoding;
            public int channelConfig;
            public LSAudioCodecType codec;

            public class LSAudioCodecType {
                public int audioCODECType;
            }
        }

        public class LSVideoParaCtx {
            public int fps;
            public int bitrate;
            public int width;
            public int height;
            public LSVideoCodecType codec;
            public CameraPosition cameraPosition;
            public CameraOrientation interfaceOrientation;

            public class LSVideoCodecType {
                public int videoCODECType;
            }

            public class CameraPosition {
                public int cameraPosition;
            }

            public class CameraOrientation {
                public int interfaceOrientation;
            }
        }

        public class LSQoSParaCtx {
            public int qosType;
        }
    }
}

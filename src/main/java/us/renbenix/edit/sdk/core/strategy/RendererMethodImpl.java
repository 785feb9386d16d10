/*
 * Runs one render pass inside the SDK's render call. rendererAction first checks that the input,
 * output and process strategies and their objects are all set, then applies an optional background
 * color. The input strategy loads the image, the process strategy applies effects, and the output
 * strategy fetches the result. It reports through IRenderCallback with code 0 and the result, or
 * with -1 and null at the first failed step. The setters only store references, which the owner
 * fills in before asking the SDK to render.
 */
package us.renbenix.edit.sdk.core.strategy;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.strategy.input.IPGRenderInputStrategy;
import us.renbenix.edit.sdk.core.strategy.output.IPGRenderOutputStrategy;
import us.renbenix.edit.sdk.core.strategy.process.IPGRenderProcessStrategy;
import us.renbenix.edit.sdk.core.utils.SdkLog;

/**
 * 渲染封装类, 处理输入、处理、输出
 */
public class RendererMethodImpl extends PGRendererMethod {
    private Object mInputImage;
    private Bundle mInputParams;
    private IPGRenderInputStrategy mInputStrategy;

    private Object mOutputImage;
    private Bundle mOutputParams;
    private IPGRenderOutputStrategy mOutputStrategy;

    private Object mProcessImageInfo;
    private IPGRenderProcessStrategy mProcessStrategy;

    private IRenderCallback mRenderCallback;

    private int counter = 0;
    private int timeTotal = 0;


    @Override
    public void rendererAction() {
        long currentTime = System.currentTimeMillis();
        // Any nonzero code from isRenderInfoValid aborts before the renderer is touched. The code
        // appears only in the log; in this branch the callback gets -1.
        if (isRenderInfoValid() != 0) {
            if (mRenderCallback != null) {
                SdkLog.e("11111111", "render info is not valid" + ":" + isRenderInfoValid());
                mRenderCallback.onRenderFinish(-1, null);
            }

            return;
        }

        SdkLog.i("11111111", "Render info check time:" + (System.currentTimeMillis() - currentTime));

        setCleanColor();
        if (mInputParams != null) {
            // 背景色以 ARGB 整数形式传入
            int intImageBackground = mInputParams.getInt("image_background", Integer.MAX_VALUE);
            if (Integer.MAX_VALUE != intImageBackground) {
                // The unsigned shift keeps alpha in 0..255 when the top bit is set: 0x80FF0000
                // gives alpha 128, red 255, green 0, blue 0, where a signed shift would give alpha
                // -128.
                int alpha = (intImageBackground >>> 24);
                int red = (intImageBackground >> 16) & 0xFF;
                int green = (intImageBackground >> 8) & 0xFF;
                int blue = intImageBackground & 0xFF;
                setBackground(red, green, blue, alpha);
            }
        }

        currentTime = System.currentTimeMillis();
        // 设置输入内容
        if (!mInputStrategy.setInputImage(this, mInputImage, mInputParams)) {
            if (mRenderCallback != null) {
                SdkLog.e("11111111", "setInputImage failed");
                mRenderCallback.onRenderFinish(-1, null);
            }

            return;
        }


        SdkLog.i("11111111", "Set input image time:" + (System.currentTimeMillis() - currentTime));

        currentTime = System.currentTimeMillis();
        // 处理输入图片
        if (!mProcessStrategy.processImage(this, mProcessImageInfo)) {
            if (mRenderCallback != null) {
                SdkLog.e("11111111", "processImage failed");
                mRenderCallback.onRenderFinish(-1, null);
            }

            return;
        }


        SdkLog.i("11111111", "Process image time:" + (System.currentTimeMillis() - currentTime));

        currentTime = System.currentTimeMillis();
        // 获取输出结果
        Object rst = mOutputStrategy.getOutputImage(this, mOutputImage, mOutputParams);

        SdkLog.i("11111111", "Get output image time:" + (System.currentTimeMillis() - currentTime));



        // Runs only after the output has been read, and every early return above skips it.
        this.clearImage(0);

        // 输出内容
        if (mRenderCallback != null) {
            mRenderCallback.onRenderFinish(0, rst);
        }
    }


    /**
     * Returns the first missing piece in a fixed order, from 1 for the input strategy to 6 for the
     * process info, or 0 when all six are set.
     */
    private int isRenderInfoValid() {
        if (mInputStrategy == null) {
            return 1;
        }
        if (mInputImage == null) {
            return 2;
        }
        if (mOutputStrategy == null) {
            return 3;
        }
        if (mOutputImage == null) {
            return 4;
        }
        if (mProcessStrategy == null) {
            return 5;
        }
        if (mProcessImageInfo == null) {
            return 6;
        }
        return 0;
    }

    // setter and getter

    public Object getInputImage() {
        return mInputImage;
    }


    public Bundle getInputParams() {
        return mInputParams;
    }


    public IPGRenderInputStrategy getInputStrategy() {
        return mInputStrategy;
    }


    /**
     * The input bundle also carries the optional image_background color that rendererAction reads.
     */
    public void setInputImage(Object inputImage, Bundle inputParams) {
        mInputImage = inputImage;
        mInputParams = inputParams;
    }


    public void setInputStrategy(IPGRenderInputStrategy inputStrategy) {
        mInputStrategy = inputStrategy;
    }


    public void setOutputImage(Object outputImage, Bundle outputParams) {
        mOutputImage = outputImage;
        mOutputParams = outputParams;
    }


    public void setOutputStrategy(IPGRenderOutputStrategy outputStrategy) {
        mOutputStrategy = outputStrategy;
    }


    public void setProcessImageInfo(Object info) {
        mProcessImageInfo = info;
    }


    public void setProcessStrategy(IPGRenderProcessStrategy processStrategy) {
        mProcessStrategy = processStrategy;
    }


    public void setRenderCallback(IRenderCallback callback) {
        mRenderCallback = callback;
    }

    public static interface IRenderCallback {
        public void onRenderFinish(int code, Object obj);
    }

}

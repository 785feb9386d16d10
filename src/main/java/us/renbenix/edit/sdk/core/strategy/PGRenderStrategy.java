/*
 * Drives one render job. The caller sets an input object and an output object; each is turned into
 * a matching strategy by its factory and stored, with its bundle, on one shared
 * RendererMethodImpl. The caller then calls processImage or renderImage, which picks a process
 * strategy for the given info and hands that same RendererMethodImpl to the SDK or to a GL surface
 * view to run. The result comes back through onRenderFinish, which this object receives because
 * the constructor registers it, and is passed on to the caller's callback. Both setters must be
 * called first, or the render reports code -1.
 */
package us.renbenix.edit.sdk.core.strategy;

import android.os.Bundle;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.edit.sdk.core.strategy.input.IPGRenderInputStrategy;
import us.renbenix.edit.sdk.core.strategy.input.PGRenderInputStrategyFactory;
import us.renbenix.edit.sdk.core.strategy.output.IPGRenderOutputStrategy;
import us.renbenix.edit.sdk.core.strategy.output.PGRenderOutputStrategyFactory;
import us.renbenix.edit.sdk.core.strategy.process.IPGRenderProcessStrategy;
import us.renbenix.edit.sdk.core.strategy.process.PGRenderProcessStrategyFactory;

public class PGRenderStrategy implements RendererMethodImpl.IRenderCallback {
    /**
     * A single instance is reused by every call, and each setter overwrites the input, output or
     * process state stored before.
     */
    private final RendererMethodImpl mRenderMethod = new RendererMethodImpl();

    private IPGRenderInputStrategy mRenderInputStrategy;
    private IPGRenderOutputStrategy mRenderOutputStrategy;
    private IPGRenderProcessStrategy mRenderProcessStrategy;

    private IPGRenderStrategyCallback mRenderStrategyCallback;


    public PGRenderStrategy() {
        mRenderMethod.setRenderCallback(this);
    }


    public void setInputImage(final Object inputObject, final Bundle inputBundle) {
        mRenderInputStrategy = PGRenderInputStrategyFactory.create(inputObject);
        mRenderMethod.setInputImage(inputObject, inputBundle);
        mRenderMethod.setInputStrategy(mRenderInputStrategy);
    }


    public void setOutputImage(final Object outputObject, final Bundle outputBundle) {
        mRenderOutputStrategy = PGRenderOutputStrategyFactory.create(outputObject);
        mRenderMethod.setOutputImage(outputObject, outputBundle);
        mRenderMethod.setOutputStrategy(mRenderOutputStrategy);
    }


    public void processImage(PGImageSDK pgImageSDK, Object obj) {
        // The false flag here and toggleNeedCleanColor(false) below are what separate this path
        // from renderImage, which passes true to both.
        mRenderProcessStrategy = PGRenderProcessStrategyFactory.create(obj, false);
        mRenderMethod.setProcessImageInfo(obj);
        mRenderMethod.setProcessStrategy(mRenderProcessStrategy);

        mRenderMethod.toggleNeedCleanColor(false);
        if (pgImageSDK != null) {
            pgImageSDK.renderAction(mRenderMethod);
        } else {
            if (mRenderStrategyCallback != null) {
                mRenderStrategyCallback.onRenderStrategyFinish(-1, null);
            }
        }
    }


    public void renderImage(PGGLSurfaceView pgglSurfaceView, Object obj) {
        mRenderProcessStrategy = PGRenderProcessStrategyFactory.create(obj, true);
        mRenderMethod.setProcessImageInfo(obj);
        mRenderMethod.setProcessStrategy(mRenderProcessStrategy);

        mRenderMethod.toggleNeedCleanColor(true);
        if (pgglSurfaceView != null) {
            pgglSurfaceView.renderAction(mRenderMethod);
        } else {
            if (mRenderStrategyCallback != null) {
                mRenderStrategyCallback.onRenderStrategyFinish(-1, null);
            }
        }
    }


    public void setRenderStrategyCallback(IPGRenderStrategyCallback cb) {
        mRenderStrategyCallback = cb;
    }


    @Override
    public void onRenderFinish(final int renderCode, final Object outputObject) {
        if (mRenderStrategyCallback != null) {
            mRenderStrategyCallback.onRenderStrategyFinish(renderCode, outputObject);
        }
        // 回调结束 置空回调
        mRenderStrategyCallback = null;
        if (mRenderMethod != null) {
            mRenderMethod.setRenderCallback(null);
        }
    }


    public static interface IPGRenderStrategyCallback {
        public void onRenderStrategyFinish(final int renderCode, final Object outputObject);
    }

}

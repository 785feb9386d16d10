/*
 * Renders a watermark as the process step. The PGEft info supplies the mark description in
 * cpu_cmd, and the canvas width and height as numbers in gpu_cmd and preview_cmd. WaterMark turns
 * these into Mark items, and genWaterMark draws them onto a bitmap. The PNG bytes of that bitmap
 * are loaded into the renderer and blended over the image with a fixed DrawObject effect.
 */
package us.renbenix.edit.sdk.core.strategy.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.List;

import us.renbenix.edit.sdk.core.model.PGEft;
import us.renbenix.edit.sdk.core.model.watermark.Mark;
import us.renbenix.edit.sdk.core.model.watermark.WaterMark;
import us.renbenix.edit.sdk.core.strategy.RendererMethodImpl;

/**
 * PGImageSDK 处理水印的策略类
 */
public class PGRenderWaterMarkProcessStrategy implements IPGRenderProcessStrategy {
    private final static String TAG = "WaterMarkProcessStrategy";

    /**
     * 画笔
     */
    private Paint mPaint = new Paint();

    @Override
    public boolean processImage(RendererMethodImpl rendermethod, Object info) {
        // Any info that is not a PGEft fails here with a ClassCastException.
        return processImage(rendermethod, (PGEft) info);
    }

    public boolean processImage(RendererMethodImpl rendermethod, final PGEft curEft) {
        long startTime = System.currentTimeMillis();
        boolean success = false;
        String cpuCmd = curEft.cpu_cmd;
        // Integer.valueOf throws NumberFormatException if either field is not a plain integer.
        int width = Integer.valueOf(curEft.gpu_cmd);
        int height = Integer.valueOf(curEft.preview_cmd);

        List<Mark> mMarks = WaterMark.extractMarkItems(width, height, cpuCmd);
        Bitmap mark = genWaterMark(mMarks, width, height);
        if (null == mark) {
            Log.d(TAG, "Failed genWaterMark()");
        } else {
            byte[] bytesWaterMark = bitmap2Bytes(mark);
            rendermethod.setSupportImageFromPNG(7, bytesWaterMark);
            // The PNG bytes already exist, so the bitmap can be freed before the effect runs.
            mark.recycle();

            success = rendermethod.setEffect("Effect=DrawObject;objectPosition=0.5,0.5,1;objectBlendParam=1,1");
            if (!success) {
                Log.e(TAG, "Set effect failed, gpu cmd:Effect=DrawObject;objectPosition=0.5,0.5,1;objectBlendParam=1,1");
            } else {
                // True comes back only when bitmap generation, setEffect and make all succeed.
                success = rendermethod.make();
                if (!success) {
                    Log.e(TAG, "Make failed, gpu cmd:" + curEft.gpu_cmd);
                }
                Log.d(TAG, "processImage cost " + (System.currentTimeMillis() - startTime) + " ms");
            }
        }

        return success;
    }

    /**
     * 生成水印图片
     */
    private Bitmap genWaterMark(List<Mark> Marks, int width, int height) {
        Bitmap markBmp = null;
        // A null list gives null, so processImage returns false; an empty list gives a fully
        // transparent bitmap.
        if (Marks == null) {
            Log.e(TAG, "Arguments 0 marks = null");
            return markBmp;
        }

        try {
            // A width or height of zero or less makes createBitmap throw, which is caught and
            // returned as null.
            markBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            Log.e(TAG, "Failed createBitmap for WaterMark");
            return markBmp;
        }

        if (null == markBmp) {
            Log.d(TAG, "Bitmap.createBitmap() return null");
            return markBmp;
        }
        Canvas mCanvas = new Canvas(markBmp);
        // Marks are drawn in list order, so later ones cover earlier ones where they overlap.
        for (int i = 0; i < Marks.size(); i++) {
            Mark oneMark = Marks.get(i);
            oneMark.onDraw(mCanvas);
        }
        return markBmp;
    }

    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}

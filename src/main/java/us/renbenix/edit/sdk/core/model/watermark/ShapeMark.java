/*
 * Draws a mark from an SVG asset. setKey picks the asset path, setColor and setAlpha feed the
 * parser, and loadSVG turns the file into a PictureDrawable. Drawing scales and rotates the canvas
 * about the box centre and fits the picture into mRect, which translateXY keeps in step with the
 * position and size. Call setKey, setColor and setAlpha before loadSVG, and set mWidth and mHeight
 * before translateXY.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

/**
 * Title: SVG形状水印标志类
 */

public class ShapeMark extends Mark {

    //形状水印标志svg文件路径
    private String mSvgPath;

    //编辑显得时候用到图标的Key
    private String mKey;
    //标志的颜色，仅当标志为shape类型的时候才有效
    private int color;
    //子类型,仅当shape类型的时候才有效
    private int subclass;
    private PictureDrawable mDrawable;

    public ShapeMark() {
        mType = "Shape";
        //默认为白色
        color = Color.WHITE;
    }

    @Override
    public ShapeMark clone() throws CloneNotSupportedException {
        ShapeMark obj = (ShapeMark) super.clone();
        // Requires a loaded drawable; the copy gets its own PictureDrawable wrapping the same
        // Picture.
        PictureDrawable drawable = new PictureDrawable(mDrawable.getPicture());
        obj.mDrawable = drawable;
        obj.color = color;
        obj.subclass = subclass;
        obj.mKey = mKey ;
        obj.mSvgPath = mSvgPath;
        return obj;
    }

    /*
     * 取得shape水印标志对应的PictureDrawable
     */
    public PictureDrawable getDrawable() {
        return mDrawable;
    }

    /**
     * @return true if successfully parse svg file, “false” otherwise
     */
    public boolean loadSVG() {
        boolean ret = true;
        InputStream is = null;
        try {
           is = getClass().getResourceAsStream("/assets/"+mSvgPath);
           // Color and alpha are applied at parse time, so changing them afterwards takes another
           // loadSVG call.
           SVG svg = SVGParser.getSVGFromInputStream(is, color,mAlpha);
            mDrawable = svg.createPictureDrawable();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure mDrawable keeps whatever it held before, which is null if nothing was
            // loaded yet.
            ret = false;
            String err = "Failed parse svg file:"+mSvgPath;
            err += "," + e.getMessage();
            Log.e("ShapeMark", err);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }


    /*
    * 根据当前矩阵参数以及画笔，在画布上作图
    */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        float pts[] = new float[2];
        pts[0] = mWidth / 2.0f;
        pts[1] = mHeight / 2.0f;
        // mMatrix only supplies the pivot here; where the picture lands comes from mRect.
        mMatrix.mapPoints(pts);
        canvas.scale(mZoomFactor,mZoomFactor,pts[0],pts[1]);
        canvas.rotate(mAngle,pts[0],pts[1]);
        mDrawable.setAlpha((int)(255*mAlpha));
        canvas.drawPicture(mDrawable.getPicture(),mRect);
        canvas.restore();
    }
    /**
     * 设置颜色
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setKey(String key) {
        mKey = key;
        // A key such as logo becomes watermark/svg/logo.svg, which loadSVG reads from /assets/ on
        // the classpath.
        mSvgPath = "watermark/svg/"+key+".svg";
    }

    @Override
    public void translateXY(float dx, float dy) {
        super.translateXY(dx,dy);
        // Coordinates are truncated to int: mX 10.7 with mWidth 50 gives left 10 and right 60.
        mRect.left = (int) (mX);
        mRect.right = (int) (mX + mWidth);
        mRect.top = (int) (mY);
        mRect.bottom = (int) (mY + mHeight);
    }


}

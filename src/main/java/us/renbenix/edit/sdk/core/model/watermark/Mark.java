/*
 * Holds the position, scale, rotation, alpha, size and paint common to every watermark mark, and
 * leaves the drawing to subclasses. Each translation, rotation and zoom is recorded twice: in its
 * scalar field, and appended to mMatrix with a post operation, so later calls apply on top of
 * earlier ones in call order. Rotations and zooms pivot on the box centre (mWidth/2, mHeight/2)
 * mapped through the current matrix, so mWidth and mHeight should be set before those calls.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Title:水印标志
 * Description:所有的水印标志的父类,定义了水印的基本属性和基本操作
 */

public abstract class Mark implements Cloneable{
    /**
     * 统一采用canvas左上角为坐标原点的坐标系统
     */
    //水印标志在画布上的横坐标
    protected float mX = (float) 0.0;
    //水印标志在画布上的纵坐标
    protected float mY = (float) 0.0;

    //覆盖位图缩放倍数
    protected float mZoomFactor = (float)1.0;
    //水印标志覆盖位图所转角度
    protected float mAngle = (float)0.0;

    //水印标志透明度
    protected float mAlpha = (float)1.0;
    //进行平移、旋转、缩放操作的矩阵
    protected Matrix mMatrix = new Matrix();
    //反转矩阵
    protected Matrix invertMatrix = new Matrix();
    //水印标志占据的画布矩形区域
    protected Rect mRect = new Rect();
    //标志的宽度、高度
    protected float mWidth, mHeight;
    //是否绘制阴影
    protected boolean mShadow;
    //画笔
    protected Paint mPaint = new Paint();

    //水印类型,可为"shape",“text”,"image"
    protected String mType;

    protected Object clone() throws CloneNotSupportedException {
        //注意不能对Bitmap进行clone，引用对象clone只是拷贝了引用。
        Mark obj = (Mark) super.clone();
        // Object.clone copies references, so the matrix and rect are rebuilt; otherwise later
        // transforms on the copy would also move the original. mPaint and invertMatrix stay shared
        // between the two.
        obj.mMatrix = new Matrix(mMatrix);
        obj.mRect = new Rect(mRect);
        return obj;
    }

    public float getHeight() {
        return mHeight;
    }

    public String getType() {
        return mType;
    }


    public float getWidth() {
        return mWidth;
    }

    /**
     * 根据当前矩阵参数，将标志子水印标志画到画布上
     * @param canvas
     */
    public abstract void onDraw(Canvas canvas);

    /**
     * 将标志旋转一定角度
     * @param angle 以画布左上角为坐标原点，水平向右为x轴正方向，水平向下为y轴正方向，
     * 顺时针旋转为正。
     */
    public void postAngle(float angle) {
        mAngle += angle;
        // Keeps the angle within (-360, 360) with the sign of the sum, e.g. 350 + 20 gives 10 and
        // -350 - 20 gives -10.
        mAngle = mAngle % 360.0f;
        float pts[] = new float[2];
        pts[0] = mWidth / 2;
        pts[1] = mHeight / 2;
        // Turns the local centre into canvas coordinates so the rotation happens in place rather
        // than around the origin.
        mMatrix.mapPoints(pts);
        mMatrix.postRotate(angle, pts[0], pts[1]);
    }

    /**
     * 将覆盖位图放大一定倍数
     *
     * @param zoomFactor 放大倍数
     */
    public void postZoomFactor(float zoomFactor) {
        // The factor is cumulative: zooming by 2 and then by 1.5 leaves 3.
        mZoomFactor *= zoomFactor;
        float pts[] = new float[2];
        pts[0] = mWidth / 2;
        pts[1] = mHeight / 2;
        mMatrix.mapPoints(pts);
        mMatrix.postScale(zoomFactor, zoomFactor, pts[0], pts[1]);
    }

    /**
     * 设定透明度
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
    }

    /**
     * 设定是否绘制阴影
     * @param drawShadow 是否绘制阴影
     */
    public void setShadow(boolean drawShadow) {
        mShadow = drawShadow;
    }
    /**
     * 设定类型
     */
    public void setType(String type) {

        mType = type;
    }


    /**
     * 将基准位置移到(x+dx,y+dy)
     *
     * @param dx x方向偏移量
     * @param dy y方向偏移量
     */
    public void translateXY(float dx, float dy) {
        mX += dx;
        mY += dy;
        mMatrix.postTranslate(dx, dy);
    }
}

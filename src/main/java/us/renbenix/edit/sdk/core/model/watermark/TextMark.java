/*
 * Lays out and draws multi-line text one character at a time, either in horizontal rows or in
 * vertical columns read right to left. setContent splits the text on newlines, and commit measures
 * the bounds into mWidth and mHeight from the current font, size and spacing. onDraw then prepares
 * the paint and dispatches on mDirection. In vertical mode the spacings swap roles: mColumnSpace
 * separates the characters in a column and mLineSpace separates the columns. Each character's
 * anchor is mapped through mMatrix, then scaled and rotated on the canvas about itself.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

/**
 * Title: 文本水印标志
 */

public class TextMark extends Mark {
    //字体名称
    protected String mFontName;
    //文字内容
    protected String mContent;
    //行间距
    protected int mLineSpace;
    //列间距
    protected int mColumnSpace;
    //字体大小
    protected float mFontSize;
    //文字颜色
    protected int mTextColor;
    //0为横向，1为纵向
    protected int mDirection;

    /**
     * The lines of mContent; setContent replaces this array and never changes it in place, so
     * clones can share it.
     */
    private String[] splitContent;

    public TextMark() {
        mType = "Text";
        mFontSize = 40.0f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // mContent must be non-null here; mFontName may be null.
        TextMark obj = (TextMark) super.clone();

        obj.mFontName = mFontName == null ? null : new String(mFontName);
        obj.mContent = new String(mContent);
        return obj;
    }

    /**
     * 计算文本最终所占的矩形区域
     */
    private void calculateBoundRect() {
        // This check also guards splitContent, which stays null until setContent receives non-null
        // text.
        if (mContent == null) {
            Log.e("TextMark", "have no content in TextWaterMark");
            return;
        }
        Typeface tf = null;
        int i;
        mPaint.setTextSize(mFontSize);
        if (mFontName != null) {
            tf = TypefaceManager.getsInstance().findByName(mFontName);
            if (tf != null) {
                mPaint.setTypeface(tf);
            }
        }
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float height = (metrics.bottom - metrics.top);
        if (mDirection == 0) {
            //横向排版时，宽度是最长一行的宽度，高度是倒数第一行的底部位置
            float maxWidth = 0;
            for (i = 0; i < splitContent.length; ++i) {
                float width = 0;
                width += mPaint.measureText(splitContent[i]);
                // Column gaps go between characters, so n characters add n - 1 gaps; an empty line
                // comes out negative and is never the widest.
                width += (splitContent[i].length() - 1) * mColumnSpace;
                if (maxWidth < width) {
                    maxWidth = width;
                }
            }

            mWidth = maxWidth;
            //前面所有行前面所占据的距离
            float bottom= height*splitContent.length + (splitContent.length-1) * mLineSpace;
            // Two lines of height 50 with mLineSpace 10 give 2*50 + 10 = 110.
            mHeight = bottom;
        }else {
            //找出最长一列的字符数
            int maxCount = 0;
            for (i = 0; i < splitContent.length; i++) {
                if (maxCount < splitContent[i].length()) {
                    maxCount = splitContent[i].length();
                }
            }
            //前面所有行所占的高度height*maxCount
            float firstRowHeight = maxCount*height+(maxCount-1) * mColumnSpace;
            // Height follows the longest column: 3 characters of height 50 with mColumnSpace 4
            // give 150 + 8 = 158.
            mHeight =firstRowHeight;

            int lastRowNum = splitContent.length - 1;
            // Width is the sum of the widest character in each non-empty column, plus one
            // mLineSpace between each pair of columns.
            float bottom =  calculateVerticalTextWidth(lastRowNum);
            bottom += (splitContent.length - 1) * mLineSpace;
            mWidth = bottom;

        }
    }
    private float calculateVerticalTextWidth(int sumLine) {
        float sum = 0;
        for (int k = 0; k <= sumLine; ++k) {
            if(splitContent[k].length()>0) {
                sum += getItemMaxWidth(splitContent[k]);
            }
        }
        return sum;
    }
    /**
     * Walks back from the last line, adding widest-character widths for rowNum + 1 lines, that is,
     * lines length - 1 - rowNum through the end. Empty lines add nothing but still count toward
     * the total.
     */
    private float calculateVerticalX(int rowNum) {
        float x = 0;
        for (int i = splitContent.length - 1; i >= 0; --i) {
            if(splitContent[i].length()>0){
                x += getItemMaxWidth(splitContent[i]);
            }
            if(rowNum <= 0){
                break;
            }
            rowNum--;
        }
        return x;
    }

    /**
     * 横向排版
     *
     * @param canvas 作为画图工具
     */
    private void drawHorizonText(Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();

        for (int i = 0; i < splitContent.length; ++i) {
            // Row i starts i line heights plus i line gaps down in the untransformed box.
            float top = (i * (metrics.bottom - metrics.top + mLineSpace));
            float left = 0;
            for (int j = 0; j < splitContent[i].length(); ++j) {
                // This is the width of the prefix through character j, so the anchor sits at that
                // character's trailing edge before the j column gaps are added. Widths 20 and 30
                // with gap 4 give anchors 20 and 54.
                left = mPaint.measureText(splitContent[i], 0, j + 1);
                float[] pts = new float[2];
                pts[0] = left + mColumnSpace * j;
                pts[1] = top;
                mMatrix.mapPoints(pts);
                canvas.save();
                canvas.scale(mZoomFactor,mZoomFactor,pts[0],pts[1]);
                canvas.rotate(mAngle,pts[0],pts[1]);
                //让文本在中轴线上
                canvas.drawText(splitContent[i], j, j + 1,  pts[0] - mPaint.measureText(splitContent[i], j, j + 1) / 2, pts[1] - metrics.top, mPaint);
                canvas.restore();
            }

        }

    }

    /**
     * 纵向排版
     *
     * @param canvas 作为画图工具
     */
    private void drawVerticalText(Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();

        for (int i = 0; i < splitContent.length; i++) {

            // Empty lines draw nothing but still take a slot in the column numbering and spacing.
            if (splitContent[i] == null || splitContent[i].length() <= 0) {
                continue;
            }
            //当前列
            int rowNum = splitContent.length - 1 - i;
            //需要绘画的列的左上角的X坐标
            float left = calculateVerticalX(rowNum) + rowNum * mLineSpace;

            for (int j = 0; j < splitContent[i].length(); j++) {
                //计算顶部Y的坐标
                float top = (j * (metrics.bottom - metrics.top + mColumnSpace));
                float[] pts = new float[2];
                pts[0] = left;
                pts[1] = top;
                mMatrix.mapPoints(pts);
                canvas.save();
                canvas.scale(mZoomFactor, mZoomFactor, pts[0], pts[1]);
                canvas.rotate(mAngle, pts[0], pts[1]);
                //注意这里要做 让字符在中轴线上
                canvas.drawText(splitContent[i], j, j + 1, pts[0] - mPaint.measureText(splitContent[i], j, j + 1) / 2, pts[1] - metrics.top, mPaint);
                canvas.restore();
            }
        }


    }

    /**
     * 找出当前一行元素中最宽的宽度
     *
     * @param itemStr 当前列的字符串的值
     * @return 当前项中的最大宽度
     */
    private float getItemMaxWidth(String itemStr) {
        // Returns the width of the widest single character; an empty string gives 0.
        float maxWidth = 0.0f;
        for (int i = 0; i < itemStr.length(); ++i) {
            float tmp = mPaint.measureText(itemStr, i, i + 1);
            if (tmp > maxWidth) {
                maxWidth = tmp;
            }
        }
        return maxWidth;
    }
    /**
     *
     * 计算文本对象的矩形区域，在绘制文本对象之前必须调用此方法
     */
    public void commit() {
        // Rerun this after any change to content, font, size or spacing, because callers position
        // the mark from the size it stores.
        calculateBoundRect();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Every paint attribute used for text is set here on each draw, since the paint is shared
        // with any clone.
        mPaint.setColor(mTextColor);
        //设置阴影
        if(mShadow){
            if(mDirection == 0){
                // The shadow is offset 5 along the reading direction: to the right for rows,
                // downward for columns.
                mPaint.setShadowLayer((float)3.0,5,0,Color.GRAY);
            }else{
                mPaint.setShadowLayer((float)3.0,0,5,Color.GRAY);
            }

        }else {
            // Clears any shadow left on the paint by an earlier draw that had mShadow set.
            mPaint.setShadowLayer((float)0.0, 0, 0, Color.TRANSPARENT);
        }
        Typeface tf = null;
        if (mFontName != null) {
            tf = TypefaceManager.getsInstance().findByName(mFontName);
            if(tf!=null)
                mPaint.setTypeface(tf);
        }

        // Alpha 0..1 maps to 0..255 with truncation, so 0.5 gives 127.
        mPaint.setAlpha((int) (255 * mAlpha));
        mPaint.setTextSize(mFontSize);
        if (mDirection == 0) {
            //横向排版
            drawHorizonText(canvas);
        }else {
            //纵向排版
            drawVerticalText(canvas);
        }
    }

    public void setColumnSpace(int mColumnSpace) {
        this.mColumnSpace = mColumnSpace;
    }

    public void setContent(String mContent){
        if (mContent == null) {
            Log.e("TextMark", "content = null in setContent");
            return;
        }
        // Unchanged text skips the split. Java's split drops trailing empty strings, so "a\n\n"
        // yields one line, while "" yields one empty line.
        if (!mContent.equals(this.mContent)) {
            this.mContent = mContent;
            splitContent = this.mContent.split("\n");
        }
    }

    public void setDirection(int mDirection) {
        this.mDirection = mDirection;
    }

    public void setFontName(String mFontName) {
        this.mFontName = mFontName;
    }

    public void setFontSize(float mFontSize) {
        this.mFontSize = mFontSize;
    }

    public void setLineSpace(int mLineSpace) {
        this.mLineSpace = mLineSpace;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }
}

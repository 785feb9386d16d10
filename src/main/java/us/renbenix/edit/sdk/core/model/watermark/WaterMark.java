/*
 * Groups a key, title, icon name and list of marks, and builds mark lists from a JSON array of
 * mark descriptions. For each entry, extractMarkItems creates a TextMark, ImageMark or ShapeMark
 * according to its type and converts the stored rates into canvas pixels. It then sets size and
 * appearance, and rotates, zooms and translates the mark so its box is centred on the given point.
 * clone copies the list by cloning each mark, so transforms on the copy leave the original's marks
 * alone.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Color;
import android.util.Log;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterMark implements Cloneable {
    private String key;
    private String title;
    private String iconName;
    //标志列表
    private LinkedList markList;

    public WaterMark() {
        super();
        key = "key_default";
        title = "title_default";
        iconName = "icon_null";

        markList = new LinkedList();
    }

    /**
     * Any parse error ends the loop and returns the marks finished so far, because each mark is
     * added only after all its fields are read. Entries of any other type are skipped.
     */
    public static LinkedList extractMarkItems(int canvasW, int canvasH, String jsonStr) {
        LinkedList markList = new LinkedList();

        try {
            //解析json，将Json字符串中的数据导入到markList中
            JSONObject jsonObject;
            JSONArray ja = new JSONArray(jsonStr);
            Mark mark = null;
            for (int i = 0;
                 i < ja.length();
                 ++i) {
                mark = null;
                jsonObject = ja.getJSONObject(i);
                String type = jsonObject.getString("type");
                //图片高宽比
                float imageHeightWidthRate = (float) jsonObject.getDouble("imageHeightWidthRate");
                if (type.equalsIgnoreCase("text")) {

                    TextMark textMark = new TextMark();
                    mark = textMark;
                    mark.setType(type);
                    textMark = (TextMark) mark;
                    textMark.setFontName(jsonObject.getString("fontName"));
                    float fontSize = (float) jsonObject.getDouble("fontSizeRate");
                    // Sizes are stored as rates of the canvas width: fontSizeRate 0.05 on a canvas
                    // 1080 wide gives 54.
                    textMark.setFontSize(fontSize * canvasW );
                    //值为0则为黑色，否则为白色
                    textMark.setTextColor(jsonObject.getInt("textColor") == 0 ? Color.BLACK : Color.WHITE);
                    textMark.setContent(jsonObject.getString("content"));
                    //如果存在阴影则为1
                    textMark.setShadow(jsonObject.getInt("shadow") == 1 ? true : false);
                    textMark.setAlpha((float) jsonObject.getDouble("alpha"));
                    textMark.setDirection(jsonObject.getInt("direct"));

                    float mX = (float) jsonObject.getDouble("centerRateX") * canvasW;
                    // Y is scaled by canvas width times the height-to-width rate, not by canvasH:
                    // centerRateY 0.5 with rate 1.5 and width 1000 gives 750.
                    float mY = imageHeightWidthRate * ((float) jsonObject.getDouble("centerRateY") * canvasW);
                    textMark.setLineSpace((int) (jsonObject.getDouble("linespaceRate") * canvasW));
                    textMark.setColumnSpace((int) (jsonObject.getDouble("characterSpacingRate") * canvasW));
                    //计算矩形区域
                    textMark.commit();
                    // commit runs first so the size is known. The rotation then pivots on the
                    // untransformed centre, and the final translation moves that centre onto (mX,
                    // mY).
                    textMark.postAngle((float) (jsonObject.getDouble("angle")));

                    textMark.translateXY(mX - textMark.getWidth() / 2, mY - textMark.getHeight() / 2);
                } else if (type.equalsIgnoreCase("image")) {

                    ImageMark imageMark = new ImageMark();
                    mark = imageMark;
                    mark.setType(type);
                    imageMark = (ImageMark) mark;
                    //添加key属性
                    imageMark.setKey(jsonObject.getString("key"));
                    imageMark.setShadow(jsonObject.getInt("shadow") == 1 ? true : false);
                    float mX = (float) (jsonObject.getDouble("centerRateX")) * canvasW;
                    float mY = (float) (jsonObject.getDouble("centerRateY")) * canvasH;
                    // The mark is translated before it is rotated and zoomed, so both pivot on the
                    // box centre after the move.
                    imageMark.translateXY(mX - imageMark.getWidth() / 2, mY - imageMark.getHeight() / 2);

                    imageMark.postAngle((int) jsonObject.getInt("angle"));
                    float newScaleFactor = (float) (jsonObject.getDouble("scale") * 1.0);
                    imageMark.postZoomFactor(newScaleFactor);

                } else if (type.equalsIgnoreCase("shape")) {
                    ShapeMark shapeMark = new ShapeMark();
                    mark = shapeMark;
                    mark.setType(type);
                    shapeMark = (ShapeMark) mark;
                    //添加key属性
                    shapeMark.setKey(jsonObject.getString("key"));

                    // Color and alpha must be set before loadSVG, which bakes them into the
                    // picture.
                    shapeMark.setColor(jsonObject.getInt("imageColor") == 0 ? Color.BLACK : Color.WHITE);
                    float alpha = (float) jsonObject.getDouble("alpha");
                    shapeMark.setAlpha(alpha);
                    //这里调整阴影
                    shapeMark.setShadow(jsonObject.getInt("shadow") == 1 ? true : false);
                    //计算的坐标为中心

                    float mX = (float) jsonObject.getDouble("centerRateX") * canvasW;
                    float mY = imageHeightWidthRate * ((float) jsonObject.getDouble("centerRateY") * canvasW);
                    float scale = (float) jsonObject.getDouble("scale");
                    if (!shapeMark.loadSVG()) {
                        String errorStr = "Failed construct ShapeMark from json:prepareSVG() return false";
                        Log.e("WaterMark", errorStr);
                    }
                    // If loadSVG failed, the drawable is null, so this line throws and the outer
                    // catch ends parsing.
                    float intrisicW = shapeMark.getDrawable().getIntrinsicWidth();
                    float intrisicH = shapeMark.getDrawable().getIntrinsicHeight();
                    float ratio = intrisicH / intrisicW;
                    //宽度按画布宽度的比例计算，高度按svg原始宽高比
                    shapeMark.mWidth = scale * canvasW;
                    // Scale 0.2 on a width of 1000 gives 200; an SVG of 100 by 50 gives ratio 0.5
                    // and a height of 100.
                    shapeMark.mHeight = shapeMark.mWidth * ratio;
                    shapeMark.postZoomFactor(1.0f);

                    shapeMark.postAngle((float) jsonObject.getDouble("angle"));
                    // The size is set before translating because ShapeMark rebuilds mRect from it.
                    shapeMark.translateXY(mX - shapeMark.mWidth / 2, mY - shapeMark.mHeight / 2);

                }
                if (mark != null) {
                    markList.add(mark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WaterMark", "Failed extractMarkItems()");
        }
        return markList;
    }

    @Override
    public WaterMark clone() throws CloneNotSupportedException {
        WaterMark obj = (WaterMark) super.clone();

        // super.clone shares the list, so a fresh one is filled with a clone of each mark.
        obj.markList = new LinkedList();
        try {
            for (int i = 0; i < markList.size(); ++i) {
                Mark tmp = (Mark) markList.get(i);
                Mark mark;
                if (tmp.getType().equalsIgnoreCase("text")) {
                    mark = (Mark) ((TextMark) tmp).clone();
                } else {
                    mark = (Mark) tmp.clone();
                }
                obj.markList.add(mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WaterMark", e.getMessage());
            // Any failure while cloning marks yields null instead of an exception, so callers must
            // check the result.
            obj = null;
        }
        //注意不能对Bitmap进行clone，引用对象clone只是拷贝了引用。此处要注意
        return obj;
    }
}

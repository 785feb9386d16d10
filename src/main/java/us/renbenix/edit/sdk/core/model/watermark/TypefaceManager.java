/*
 * Resolves font names to Typeface objects for text marks through one shared instance created when
 * the class loads. A lookup first checks a name-keyed cache, then scans the info list for an exact
 * name match and caches what it finds.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TypefaceManager {
    private static TypefaceManager sInstance = new TypefaceManager();
    private List typefaceInfoList = new ArrayList();
    private Map mTypefaceMap;

    /**
     * The one shared instance. Its typeface list starts empty, so a lookup finds nothing and
     * returns null.
     */
    public static TypefaceManager getsInstance() {
        return sInstance;
    }

    public Typeface findByName(String fontName){
        Iterator iterator = null;
        // The cache is created on the first lookup, which then goes straight to the scan.
        if (mTypefaceMap ==null) {
            mTypefaceMap = new HashMap();
        }else {
            Typeface ret = (Typeface) mTypefaceMap.get(fontName);
            if (ret != null) {
                return ret;
            }
        }
        iterator = typefaceInfoList.iterator();

        while (iterator.hasNext()) {
            TypefaceInfo entry = (TypefaceInfo) iterator.next();
            if (entry.getName().equals(fontName)) {
                mTypefaceMap.put(fontName,entry.getTypeface());
                return entry.getTypeface();
            }
        }
        // Misses are not cached, so each lookup of an unknown name rescans the list and logs
        // again.
        Log.d("TypefaceManager", "Not find typeface named:" + fontName);
        return null;
    }
}

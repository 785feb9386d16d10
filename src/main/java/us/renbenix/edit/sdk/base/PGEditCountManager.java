/*
 * Builds counting labels for saved photo effects by joining the first-menu constant's name and
 * each effect name with an underscore. For menu X and effect "b" the label is "X_b".
 */
package us.renbenix.edit.sdk.base;

import us.renbenix.edit.sdk.base.config.firstMenu;

/**
 * 统计的工具
 */
public class PGEditCountManager {

    /**
     * 统计保存的图片点击的是什么效果
     */
    public static void countSavePhotoEffects(firstMenu firstMenu, String[] effectName) {
        if (effectName != null) {
            String[] name = new String[effectName.length];
            for(int i = 0; i < name.length; i = i + 1) {
                name[i] = firstMenu.name() + "_" + effectName[i];
            }
        }
    }

}

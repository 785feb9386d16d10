/*
 * Maps a game type tag plus a result string to the drawable that shows that result. The two are
 * concatenated into a lookup key, and the tag chooses one of three tables. An unknown tag or
 * result yields null, e.g. ("GAME_ZP", "11") or ("GAME_SZ", "8").
 */
package com.evranor.icebreaker.view.game;

import com.evranor.icebreaker.R;

import java.util.HashMap;
import java.util.Map;

public class GameResultIcon {
    /**
     * Keys 0 and 7 are the small and big picks of the invitee dialog; 1 to 6 are the faces
     * reported by the rolling dice dialog.
     */
    private static final Map<String, Integer> diceMap = new HashMap<String, Integer>() {{
        put("GAME_SZ" + 0, R.drawable.show_small_on);
        put("GAME_SZ" + 1, R.drawable.dt_dice_1);
        put("GAME_SZ" + 2, R.drawable.dt_dice_2);
        put("GAME_SZ" + 3, R.drawable.dt_dice_3);
        put("GAME_SZ" + 4, R.drawable.dt_dice_4);
        put("GAME_SZ" + 5, R.drawable.dt_dice_5);
        put("GAME_SZ" + 6, R.drawable.dt_dice_6);
        put("GAME_SZ" + 7, R.drawable.show_big_on);
    }};

    private static final Map<String, Integer> fingerMap = new HashMap<String, Integer>() {{
        put("GAME_JDSTB" + 1, R.drawable.finger1);
        put("GAME_JDSTB" + 2, R.drawable.finger2);
        put("GAME_JDSTB" + 3, R.drawable.finger3);
    }};

    private static final Map<String, Integer> trunTableMap = new HashMap<String, Integer>() {{
        put("GAME_ZP" + 1, R.drawable.turntable1);
        put("GAME_ZP" + 2, R.drawable.turntable2);
        put("GAME_ZP" + 3, R.drawable.turntable3);
        put("GAME_ZP" + 4, R.drawable.turntable4);
        put("GAME_ZP" + 5, R.drawable.turntable5);
        put("GAME_ZP" + 6, R.drawable.turntable6);
        put("GAME_ZP" + 7, R.drawable.turntable7);
        put("GAME_ZP" + 8, R.drawable.turntable8);
        put("GAME_ZP" + 9, R.drawable.turntable9);
        put("GAME_ZP" + 10, R.drawable.turntable10);
    }};


    /**
     * Example: ("GAME_SZ", "3") builds "GAME_SZ3" and returns dt_dice_3, while a null card becomes
     * "GAME_SZnull" and finds nothing.
     */
    public static Integer gerGameResultResId(String gameShortName,String card) {
        Integer resId=null;
        if ("GAME_ZP".equals(gameShortName)) {
            resId = trunTableMap.get(gameShortName+card);
        } else if ("GAME_JDSTB".equals(gameShortName)) {
            resId = fingerMap.get(gameShortName+card);
        } else if ("GAME_SZ".equals(gameShortName)) {
            resId = diceMap.get(gameShortName+card);
        }
        return resId;
    }


}

// Part of the backend stand-in (see StandInServer): the server's game catalogue, the configuration
// `synchGameConfig` hands out.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Catalogue {
    private static final String[][] GAMES = {
            {"GAME_SZ", "摇骰子", "比一比谁的点数大"},
            {"GAME_JDSTB", "猜拳", "石头剪刀布，三局两胜"},
            {"GAME_ZP", "真心话转盘", "转到谁谁回答问题"}};

    private Catalogue() {
    }

    static JsonArray games() {
        JsonArray configs = new JsonArray();
        for (String[] game : GAMES) {
            JsonObject config = new JsonObject();
            config.addProperty("shortName", game[0]);
            config.addProperty("name", game[1]);
            config.addProperty("rule", game[2]);
            config.addProperty("icon", "game_" + game[0] + ".png");
            config.addProperty("type", "native");
            config.addProperty("isAvailable", "y");
            config.addProperty("friendIsAvailable", "y");
            configs.add(config);
        }
        return configs;
    }
}

/*
 * Keeps game configurations in step with the server and serves lookups from the local database. A
 * single shared instance sends a sync action; when it returns successfully with at least one
 * config, the configs replace the static in-memory list and are written row by row into the game
 * config table. Each row is keyed by short name: any existing row with that name is deleted before
 * a fresh one is saved. Lookups read from the table, not from the in-memory list, copying the
 * row's fields back into a new data object.
 */
package com.evranor.icebreaker.model;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.evranor.icebreaker.model.base.BaseModel;
import com.evranor.icebreaker.model.db.GameConfigTable;
import com.evranor.icebreaker.remote.action.game.SynchGameConfigAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.AllGameData;
import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.sylarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GameConfigModel extends BaseModel {

    private static final GameConfigModel instance = new GameConfigModel();

    /**
     * Static and shared by all callers; only a successful sync with a non-empty config list
     * changes its contents.
     */
    private static List<GameConfigData> gameConfigDataList = new ArrayList<GameConfigData>();

    public static GameConfigModel getInstance() {
        return instance;
    }

    private GameConfigModel() {
    };

    public void synchGameConfig() {

        final SynchGameConfigAction synchGameConfigAction = new SynchGameConfigAction();
        synchGameConfigAction.setCallback(new BaseAction.Callback() {

            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    AllGameData data = synchGameConfigAction.getData(AllGameData.class);
                    // A failed action, a null payload or an empty config list leaves both the
                    // in-memory list and the table untouched, so old configs survive a bad
                    // response.
                    if (data != null && data.configs != null && data.configs.size() > 0) {
                        gameConfigDataList.clear();
                        gameConfigDataList.addAll(data.configs);
                        synchDataToTable(gameConfigDataList);
                    }
                }
            }
        }).enquene(null);
    }

    private void synchDataToTable(List<GameConfigData> list) {
        if (list != null && list.size() > 0) {
            for (GameConfigData gcData : list) {
                // 更新
                GameConfigTable gcTable = queryGameConfigTableByShortName(gcData.getShortName());
                // Deleting before saving replaces the stored row instead of adding a second one.
                // An entry with an empty short name finds no row here, so it is only inserted.
                if (gcTable != null) {
                    gcTable.delete();
                }

                GameConfigTable table = new GameConfigTable();
                table.friendIsAvailable = gcData.friendIsAvailable;
                table.icon = gcData.getIcon();
                table.isAvailable = gcData.isAvailable;
                table.isHot = gcData.isHot;
                table.isNew = gcData.isNew;
                table.name = gcData.getName();
                table.type = gcData.type;
                table.redirectUri = gcData.redirectUri;
                table.rule = gcData.getRule();
                table.shortName = gcData.getShortName();
                table.save();
            }
        }
    }

    private GameConfigTable queryGameConfigTableByShortName(String shortName) {
        // An empty name skips the database query and counts as not found.
        if (StringUtil.isEmpty(shortName)) {
            return null;
        }
        From query = new Select().from(GameConfigTable.class);
        query.where("shortName=?", shortName);
        // At most one row is read, so with several matching rows only one of them is returned.
        GameConfigTable table = (GameConfigTable) query.limit(1).executeSingle();
        return table;
    }

    /**
     * Returns null when no row matches; otherwise every stored field is copied into a new object,
     * so changing the result does not change the table.
     */
    public GameConfigData queryGameConfigDataByShortName(String shortName) {
        GameConfigTable table = queryGameConfigTableByShortName(shortName);
        if (table == null) {
            return null;
        }
        GameConfigData data = new GameConfigData();
        data.friendIsAvailable = table.friendIsAvailable;
        data.setIcon(table.icon);
        data.setName(table.name);
        data.setRule(table.rule);
        data.setShortName(table.shortName);
        data.isAvailable = table.isAvailable;
        data.isHot = table.isHot;
        data.isNew = table.isNew;
        data.redirectUri = table.redirectUri;
        data.type = table.type;

        return data;
    }

}

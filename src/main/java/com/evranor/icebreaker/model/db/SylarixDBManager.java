/*
 * Generic ActiveAndroid helper for whole-table reads, table wipes and per-key syncs. A single
 * shared raw instance is handed out for every T, which works because the class keeps no state tied
 * to T.
 */
package com.evranor.icebreaker.model.db;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 本地表的通用读写
 */
public class SylarixDBManager<T extends Model> {

    @SuppressWarnings("rawtypes")
    private static final SylarixDBManager instance = new SylarixDBManager();

    /**
     * The unchecked cast returns the same object for every requested T; it has no fields that
     * depend on the type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> SylarixDBManager<T> getInstance() {
        return instance;
    }

    private SylarixDBManager() {
    }

    /**
     * 查询列表；column 为空时查全部，orderBy 为空时不排序
     */
    public List<T> queryList(Class<T> clazz, String column, String value, String orderBy) {
        // With column "cid", value "a1" and orderBy "gmtModified DESC", this selects rows where
        // cid=? with "a1" bound as a parameter, ordered by gmtModified DESC. The column and
        // orderBy strings are placed into the SQL text as given.
        From from = new Select().from(clazz);
        if (column != null) {
            from.where(column + "=?", value);
        }
        if (orderBy != null) {
            from.orderBy(orderBy);
        }
        return from.execute();
    }

    public void deleteAll(Class<T> clazz) {
        new Delete().from(clazz).execute();
    }

    /**
     * 按 column=value 同步一行：add 插入，update 以新数据替换旧行（没有旧行则插入），delete 删除
     */
    public synchronized void synchInfo(SynchEnum synchEnum, T data, String column, String value) {
        // synchronized keeps the delete-then-save steps of one call from interleaving with another
        // call on the shared instance.
        switch (synchEnum) {
            case add:
                data.save();
                break;
            // Deletes every row matching column=value, then inserts data, so several rows with
            // that key become one. When nothing matches, this is just an insert.
            case update:
                new Delete().from(data.getClass()).where(column + "=?", value).execute();
                data.save();
                break;
            case delete:
                new Delete().from(data.getClass()).where(column + "=?", value).execute();
                break;
            // none lands here and leaves the table unchanged.
            default:
                break;
        }
    }
}

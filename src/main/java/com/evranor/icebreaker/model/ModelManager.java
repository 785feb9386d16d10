/*
 * Creates one instance of each model when this class is first loaded and keeps it in a static
 * final field. Every getter returns that same instance, so all callers share whatever state a
 * model holds. The private constructor means the holder itself is never instantiated.
 */
package com.evranor.icebreaker.model;

/**
 * 各个 Model 的入口，每个 Model 全局只有一份。
 */
public class ModelManager {

    private static final MemoryModel memoryModel = new MemoryModel();

    private static final GlobalModel globalModel = new GlobalModel();

    private static final AccountModel accountModel = new AccountModel();

    private static final QueueModel queueModel = new QueueModel();

    private static final TaskModel taskModel = new TaskModel();

    private ModelManager() {
    }

    /**
     * 只在内存中的数据（当前用户、会话等），进程结束即丢失
     */
    public static MemoryModel getMemoryModel() {
        return memoryModel;
    }

    /**
     * 持久化的全局数据（登录态、七牛 token 等）
     */
    public static GlobalModel getGlobalModel() {
        return globalModel;
    }

    public static AccountModel getAccountModel() {
        return accountModel;
    }

    public static QueueModel getQueueModel() {
        return queueModel;
    }

    public static TaskModel getTaskModel() {
        return taskModel;
    }
}

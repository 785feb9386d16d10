/*
 * Queues log entries in a bounded queue, and only while the running flag is set.
 */
package us.renbenix.common.log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * LOG写入
 */
public final class LogWriter {
    /**
     * 阻塞队列
     */
    private static LinkedBlockingQueue<LogMsg> linkedQueue = new LinkedBlockingQueue<LogMsg>(300);

    private static boolean logRunning = false;

    protected static void offerLog(LogMsg msg) {
        if (logRunning) {
            // offer never blocks: once 300 entries are waiting, new ones are dropped.
            linkedQueue.offer(msg);
        }
    }

}

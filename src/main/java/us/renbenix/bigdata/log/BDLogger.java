/*
 * Static entry point for event logging. init fetches the manager singleton, initialises it, reads
 * the uid and starts the writer threads. onEventNoKey initialises on first use, then queues a line
 * of the form "uid:<uid> event_id:<eid>".
 */
package us.renbenix.bigdata.log;

import android.content.Context;

public class BDLogger {

    private static BDLogManager mBDLogManager;

    private static String mUid = "";

    //uid:xx event_id:xx
    private static String fbAction(String eid) {

        StringBuilder sb = new StringBuilder();

        // Example: uid "u1" and eid "e9" give "uid:u1 event_id:e9".
        sb.append("uid")
                .append(":")
                .append(mUid)
                .append(" ");

        sb.append("event_id")
                .append(":")
                .append(eid);

        return sb.toString();
    }

    public static void init(Context context) {

        if (context == null) {
            return;
        }

        mBDLogManager = BDLogManager.getInstance();
        mBDLogManager.init(context);

        mUid = mBDLogManager.getUid();
        mBDLogManager.start();
    }

    public static void onEventNoKey(Context context, String eid) {

        // With a null context init returns without setting the manager, so the event is dropped.
        if (mBDLogManager == null) {
            init(context);
            if (mBDLogManager == null) {
                return;
            }
        }

        // Read again for each event, so a uid set on the manager after init still reaches later
        // lines.
        mUid = mBDLogManager.getUid();

        String log = fbAction(eid);
        mBDLogManager.log(null, log);
    }
}

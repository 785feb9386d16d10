// Stand-in for the photo-edit SDK (a renderer, not rebuilt): starts the edit screen for a photo and
// reads the path that it hands back.
package us.renbenix.edit.sdk.base;

import android.app.Activity;
import android.content.Intent;

public class PGEditSDK {
    public static final int REQUEST_CODE = 50016;
    public static final String EXTRA_SOURCE = "pg_edit_source";
    public static final String EXTRA_OUTPUT = "pg_edit_output";
    private static final PGEditSDK INSTANCE = new PGEditSDK();

    public static PGEditSDK instance() {
        return INSTANCE;
    }

    public void startEdit(Activity activity, Class<? extends Activity> editActivity, String sourcePath, String outputPath) {
        Intent intent = new Intent(activity, editActivity);
        intent.putExtra(EXTRA_SOURCE, sourcePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public PGEditResult handleEditResult(Intent data) {
        return new PGEditResult(data == null ? null : data.getStringExtra(EXTRA_OUTPUT));
    }
}

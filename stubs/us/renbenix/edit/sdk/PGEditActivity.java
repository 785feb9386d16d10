// Stand-in for the photo-edit SDK (a renderer, not rebuilt): hands the picked photo back unedited,
// copied to the output path.
package us.renbenix.edit.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import us.renbenix.edit.sdk.base.PGEditSDK;

public class PGEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(PGEditSDK.EXTRA_SOURCE);
        String output = getIntent().getStringExtra(PGEditSDK.EXTRA_OUTPUT);
        try {
            Files.copy(new File(source).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
            setResult(RESULT_OK, new Intent().putExtra(PGEditSDK.EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }
}

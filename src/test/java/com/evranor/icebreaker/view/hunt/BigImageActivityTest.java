/*
 * Uploads a PNG of a set size to the test server's file store with a hand-built multipart POST. It
 * then opens the big-image screen on that file's URL and waits for the progress view to be hidden.
 * Finally it checks that the image view holds a bitmap of the uploaded width and that tapping the
 * image finishes the screen.
 */
package com.evranor.icebreaker.view.hunt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.BigImageParam;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BigImageActivityTest extends Hunters {

    /** Puts a PNG on the stand-in's file store as the upload SDK does (multipart `key` and `file`). */
    private static void upload(String key, int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds a blank bitmap of the given size, encoded as PNG at quality 100.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The multipart boundary; it must match the one in the Content-Type header set below.
        String b = "----hunt";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Writes the "key" text part, then the header of the "file" part; the PNG bytes follow
        // straight after.
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + key + "\"\r\nContent-Type: image/png\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(png.toByteArray());
        // The closing boundary has two trailing dashes, which end the multipart body.
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection http = (HttpURLConnection) new URL(server.uploadUrl()).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // Reading the response code sends the request; any status other than 200 fails the test
        // before the screen opens.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void theImageShowsFullScreenAndATapClosesIt() throws Exception {
        me("阿冰", "M");
        upload("big-1.png", 60, 40);
        BigImageParam param = new BigImageParam();
        // The file is served under /files/ by the same key it was uploaded with.
        param.imgUrl = server.baseUrl() + "/files/big-1.png";
        BigImageActivity screen = open(ActivityType.image, param);
        ImageView image = screen.findViewById(R.id.large_image);
        // The progress view is hidden once loading ends; only then is the drawable checked.
        waitFor(() -> screen.findViewById(R.id.pro_load).getVisibility() == View.GONE);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // A width of 60 matches the upload, so the image shown is the uploaded file.
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        assertTrue(screen.isFinishing());
    }
}

/*
 * Checks the receiving side of a photo. The friend uploads a 40 by 30 PNG with QiniuUpload and
 * sends an image message naming the same key, and my chat must then show a bubble holding the real
 * photo. The upload callback has to report success before the message is sent, so that the chat
 * has a file to load. OkHttpPlatformShadow and the instrumented okhttp3.internal package let that
 * HTTP work run under Robolectric.
 */
package com.evranor.icebreaker.view.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.view.chat.base.util.BuildMessageUtil;
import com.evranor.icebreaker.view.profile.OkHttpPlatformShadow;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class ReceivedPhotoTest extends AppTest {

    @Test
    public void aPhotoTheFriendUploadsAndSendsIsLoadedInMyChat() throws Exception {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        // the friend's phone uploads a 40x30 photo and sends it, as SingleChatActivity does
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        boolean[] uploaded = {false};
        // The flag is set only from info.isOK(), so a failed upload never ends the wait.
        QiniuUpload.upload(photo, "chat_photo_2.png", (key, info, response) -> uploaded[0] = info.isOK());
        waitFor(() -> uploaded[0]);
        // The message names the same key that was just uploaded, so the chat loads that very file.
        p.friendSends(BuildMessageUtil.buildImageMessage("chat_photo_2.png", 0, 30, 40, p.cid, 0));

        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        ListView list = chat.findViewById(R.id.chat_list);
        // the bubble shown in the list holds the photo (40 px wide; the placeholder is not)
        waitFor(() -> {
            // The last child is the newest row; an empty list gives null and the wait goes on.
            ImageView bubble = list.getChildCount() == 0 ? null
                    : (ImageView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatting_content_iv);
            return bubble != null && bubble.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) bubble.getDrawable()).getBitmap().getWidth() == 40;
        });
    }
}

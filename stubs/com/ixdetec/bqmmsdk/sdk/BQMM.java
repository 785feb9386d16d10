// Stand-in for the emoji keyboard SDK: joins the keyboard, the edit field and the send button. Its
// emoji are a small built-in set, each with a PNG image written once to the app's cache folder.
package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BQMM {
    private static final String[][] EMOJI = {
            {"smile", "😀", "#FFC107"}, {"laugh", "😂", "#FF9800"}, {"love", "😍", "#E91E63"},
            {"wink", "😉", "#8BC34A"}, {"cry", "😢", "#03A9F4"}, {"angry", "😠", "#F44336"},
            {"cool", "😎", "#3F51B5"}, {"kiss", "😘", "#9C27B0"}, {"heart", "❤", "#D32F2F"},
            {"thumb", "👍", "#4CAF50"}, {"rose", "🌹", "#C2185B"}, {"gift", "🎁", "#795548"}};
    private static BQMM instance;

    private BQMMKeyboard keyboard;
    private BQMMEditView editView;
    private BQMMSendButton sendButton;
    private boolean editOnly;
    private IBqmmSendMessageListener listener;

    public static synchronized BQMM getInstance() {
        if (instance == null) {
            instance = new BQMM();
        }
        return instance;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public BQMMEditView getEditView() {
        return editView;
    }

    public void setSendButton(BQMMSendButton sendButton) {
        this.sendButton = sendButton;
    }

    /** true: the edit field takes emoji only, and each pick is sent at once through it. */
    public void setBQMMEditType(boolean editOnly) {
        this.editOnly = editOnly;
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.listener = listener;
    }

    /** Fills the keyboard and joins its picks and the send button to the edit field and the listener. */
    public void load() {
        keyboard.showEmojis(emojis(keyboard.getContext()), new BQMMKeyboard.OnEmojiPickedListener() {
            @Override
            public void onEmojiPicked(Emoji emoji) {
                if (editView != null) {
                    editView.insertEmoji(emoji, editOnly);
                } else if (listener != null) {
                    listener.onSendFace(emoji);
                }
            }
        });
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editView.getText().toString();
                    if (text.length() == 0 || listener == null) {
                        return;
                    }
                    List<Object> content = new ArrayList<Object>(editView.getmEmojilist());
                    boolean pureEmoji = !content.isEmpty() && text.replaceAll("\\[[^\\]]*\\]", "").isEmpty();
                    if (!pureEmoji) {
                        content = new ArrayList<Object>(Collections.singletonList(text));
                    }
                    listener.onSendMixedMessage(content, pureEmoji);
                    editView.getmEmojilist().clear();
                    editView.setText("");
                }
            });
        }
    }

    /** Lets go of the keyboard, the edit field, the send button and the listener of the closed panel. */
    public void destory() {
        keyboard = null;
        editView = null;
        sendButton = null;
        listener = null;
    }

    private static List<Emoji> emojis(Context context) {
        File folder = new File(context.getCacheDir(), "bqmm");
        folder.mkdirs();
        List<Emoji> list = new ArrayList<Emoji>();
        for (String[] e : EMOJI) {
            File image = new File(folder, e[0] + ".png");
            if (!image.exists()) {
                writeImage(image, e[1], Color.parseColor(e[2]));
            }
            list.add(new Emoji(e[0], e[1], image.getAbsolutePath()));
        }
        return list;
    }

    private static void writeImage(File file, String text, int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, 60, 86, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ignored) {
            // without its image the emoji still shows on the keyboard; an upload of it fails
        }
    }
}

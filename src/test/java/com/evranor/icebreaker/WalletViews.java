package com.evranor.icebreaker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Finding and clicking what a user sees: views by text, the dialog on top, the last toast. */
public final class WalletViews {
    private WalletViews() {
    }

    /** Lays the screen out again so lists bind their rows. */
    public static View root(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return root;
    }

    /** The visible view under root whose text is exactly the text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no view shows " + text + " in " + AppTest.texts(root), view);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static List<String> dialogTexts() {
        assertNotNull("no dialog", dialog());
        return AppTest.texts(dialog().getWindow().getDecorView());
    }

    public static void clickInDialog(String text) {
        assertNotNull("no dialog", dialog());
        click(dialog().getWindow().getDecorView(), text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

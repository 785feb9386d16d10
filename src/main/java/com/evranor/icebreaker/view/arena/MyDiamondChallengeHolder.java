/*
 * Keeps the six views of one challenge row, found once in the constructor from the row view, and
 * offers setters that fill them. The avatar setters load circular images through ImageLoaderUtils
 * at the view's current size. The card-icon setters take a drawable resource id and hide the icon
 * when the id is zero or negative.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;

public class MyDiamondChallengeHolder {
    /**
     * The row view, also used to reach resources for the default avatar.
     */
    View content;

    public MyDiamondChallengeHolder(View content) {
        this.content = content;
        chat_game_friend_state_icon = (ImageView) content.findViewById(R.id.chat_game_friend_state_icon);
        chat_game_friend_icon = (ImageView) content.findViewById(R.id.chat_game_friend_icon);
        chat_game_self_state_icon = (ImageView) content.findViewById(R.id.chat_game_self_state_icon);
        chat_game_self_icon = (ImageView) content.findViewById(R.id.chat_game_self_icon);
        chat_game_result = (TextView) content.findViewById(R.id.chat_game_result);
        chat_game_result_diamond = (TextView) content.findViewById(R.id.chat_game_result_diamond);
    }

    private ImageView chat_game_friend_state_icon;
    private ImageView chat_game_friend_icon;
    private ImageView chat_game_self_state_icon;
    private ImageView chat_game_self_icon;
    private TextView chat_game_result;
    private TextView chat_game_result_diamond;

     /**
      * An empty or null URL shows the head_circle drawable instead. The size passed to the loader
      * is the view's measured size, which is 0 before the row has been laid out.
      */
     public void setChat_game_friend_icon(String icon) {
        if (!StringUtil.isEmpty(icon)) {
            ImageLoaderUtils.displayImageView(chat_game_friend_icon, icon, chat_game_friend_icon.getWidth(),
                    chat_game_friend_icon.getHeight(), 0, ImageLoaderUtils.ImageShape.circle);
        } else {
            chat_game_friend_icon.setImageDrawable(content.getResources().getDrawable(
                    R.drawable.head_circle));
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon takes no space; the activity passes -1 to hide
     * it.
     */
    public void setChat_game_friend_state_icon(int resId) {
        if (resId <= 0) {
            chat_game_friend_state_icon.setVisibility(View.GONE);
        } else {
            chat_game_friend_state_icon.setImageResource(resId);
            chat_game_friend_state_icon.setVisibility(View.VISIBLE);

        }
    }

    public void setChat_game_result(String result) {
        chat_game_result.setText(result);
    }

    public void setChat_game_result_diamond(String diamondCnt) {
        chat_game_result_diamond.setText(diamondCnt);
    }

    /**
     * The URL is passed to the loader as given; the activity sets the default avatar itself when
     * there is no own profile.
     */
    public void setChat_game_self_icon(String icon) {
        ImageLoaderUtils.displayImageView(chat_game_self_icon, icon, chat_game_self_icon.getWidth(),
                chat_game_self_icon.getHeight(), 0, ImageLoaderUtils.ImageShape.circle);
    }

    /**
     * Follows the same rule as the opponent's icon: an id of zero or less hides the view.
     */
    public void setChat_game_self_state_icon(int resId) {
        if (resId <= 0) {
            chat_game_self_state_icon.setVisibility(View.GONE);
        } else {
            chat_game_self_state_icon.setImageResource(resId);
            chat_game_self_state_icon.setVisibility(View.VISIBLE);
        }
    }
}

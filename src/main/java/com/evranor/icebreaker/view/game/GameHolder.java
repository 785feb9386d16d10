/*
 * Binds one game list row, with the constructor looking up the row's child views once. setData
 * fills in the slogan and a type label. It loads the game icon and cover through ImageLoader from
 * URLs built by QiniuUtil. It also shows up to four recent challenger avatars with an overflow
 * marker and sets a participant count.
 */
package com.evranor.icebreaker.view.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.game.GameEntertainmentData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.common.util.QiniuUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class GameHolder {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    View content;
    ImageView imageView;
    TextView titleView;
    TextView typeView;
    ImageView gameIcon;
    TextView joinCount;
    CircleImageView avatar1, avatar2, avatar3, avatar4, more;

    public GameHolder(View content) {
        this.content = content;
        imageView = (ImageView) content.findViewById(R.id.game_list_bg);
        titleView = (TextView) content.findViewById(R.id.game_title);
        typeView = (TextView) content.findViewById(R.id.game_type);
        gameIcon = (ImageView) content.findViewById(R.id.game_icon);
        joinCount = (TextView) content.findViewById(R.id.game_join_count);
        avatar1 = (CircleImageView) content.findViewById(R.id.avatar1);
        avatar2 = (CircleImageView) content.findViewById(R.id.avatar2);
        avatar3 = (CircleImageView) content.findViewById(R.id.avatar3);
        avatar4 = (CircleImageView) content.findViewById(R.id.avatar4);
        more = (CircleImageView) content.findViewById(R.id.more);
    }

    public void setData(GameEntertainmentData data) {
        // Clearing both images first keeps a row that is bound again from showing the earlier
        // game's pictures while the new ones load.
        imageView.setImageResource(0);
        gameIcon.setImageResource(0);
        titleView.setText(data.getSlogan());
        // The icon URL is sized from the cover view's width and height, not the icon's; both are 0
        // before the row has been laid out.
        String url = QiniuUtil.convertImageUrl(data.getConfig().getIcon(), 1, imageView.getWidth(), imageView.getHeight());
        imageLoader.displayImage(url, gameIcon);
        url = QiniuUtil.convertImageUrl(data.getCover(), 1, imageView.getWidth(), imageView.getHeight());
        imageLoader.displayImage(url, imageView);
        if (data != null) {
            // Only text, image and audio set a label; any other type leaves whatever text the
            // label already had.
            if ("text".equals(data.getType())) {
                typeView.setText("#文字完成#");
            } else if ("image".equals(data.getType())) {
                typeView.setText("#图片完成#");
            } else if ("audio".equals(data.getType())) {
                typeView.setText("#语音完成#");
            }
        }
        // Every slot is hidden first, then each is shown only when the challenge count exceeds its
        // position; e.g. a count of 2 shows avatar1 and avatar2, and a count of 5 shows all four
        // plus more.
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        if (data.getChallengeCnt() > 0) {
            avatar1.setVisibility(View.VISIBLE);
            // getLastChallengers must hold at least as many entries as the avatars shown, since
            // index i is read whenever the count exceeds i.
            SimpleUserProfileData userProfileData = data.getLastChallengers().get(0);
            url = QiniuUtil.convertAvatarUrl(userProfileData.getAvatar(), avatar1.getWidth());
            imageLoader.displayImage(url, avatar1);
        }
        if (data.getChallengeCnt() > 1) {
            avatar2.setVisibility(View.VISIBLE);
            SimpleUserProfileData userProfileData = data.getLastChallengers().get(1);
            // All avatars are sized from avatar1's width.
            url = QiniuUtil.convertAvatarUrl(userProfileData.getAvatar(), avatar1.getWidth());
            imageLoader.displayImage(url, avatar2);
        }
        if (data.getChallengeCnt() > 2) {
            avatar3.setVisibility(View.VISIBLE);
            SimpleUserProfileData userProfileData = data.getLastChallengers().get(2);
            url = QiniuUtil.convertAvatarUrl(userProfileData.getAvatar(), avatar1.getWidth());
            imageLoader.displayImage(url, avatar3);
        }
        if (data.getChallengeCnt() > 3) {
            avatar4.setVisibility(View.VISIBLE);
            SimpleUserProfileData userProfileData = data.getLastChallengers().get(3);
            url = QiniuUtil.convertAvatarUrl(userProfileData.getAvatar(), avatar1.getWidth());
            imageLoader.displayImage(url, avatar4);
        }
        if (data.getChallengeCnt() > 4) {
            more.setVisibility(View.VISIBLE);
        }
        // A count of zero or less shows a dash instead of a number; e.g. 12 shows "12人参加".
        if (data.getChallengeCnt() > 0) {
            joinCount.setText(data.getChallengeCnt() + "人参加");
        } else {
            joinCount.setText("-人参加");
        }

    }
}

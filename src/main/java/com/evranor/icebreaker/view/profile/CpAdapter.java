/*
 * Backs a ranking ListView with a CpData list that the caller keeps and mutates; a null list
 * counts as empty. Each row view is inflated once and given a RankingHolder in its tag, then
 * rebound on reuse. The holder fills in avatar, name, gender icon, a medal and rank number from
 * the position, and either an intimacy value or a coloured intimacy tag. One shared click listener
 * reads the holder back from the tapped row and queries that user's profile. It opens the detail
 * page when the query succeeds.
 */
package com.evranor.icebreaker.view.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.cp.CpData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CpAdapter extends BaseAdapter {
    private Context context;
    private List<CpData> cpDataList;
    private LayoutInflater inflater;
    /**
     * Id of the user whose CP list is shown. It is unboxed in setData to compare with the
     * signed-in user, so it must not be null.
     */
    private Integer toUserId;

    public CpAdapter(Context context, List<CpData> mkdaList, Integer mtoUserId) {
        this.context = context;
        this.cpDataList = mkdaList;
        this.toUserId = mtoUserId;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return cpDataList == null ? 0 : cpDataList.size();
    }

    @Override
    public CpData getItem(int position) {
        return cpDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RankingHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ranking_list, null);
            holder = new RankingHolder(context, convertView);
            // The tag carries the holder both for reuse on the next call and for rankingListener,
            // which finds the row's userId through it.
            convertView.setTag(holder);
        } else {
            holder = (RankingHolder) convertView.getTag();
        }

        holder.setData(cpDataList.get(position),position);
        // The same listener serves every row; which user it opens depends only on the holder
        // currently bound to the tapped view.
        convertView.setOnClickListener(rankingListener);
        return convertView;
    }

    private View.OnClickListener rankingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RankingHolder holder = (RankingHolder) v.getTag();

            // Rows without a user id do nothing, and a failed profile query also leaves the screen
            // as it is.
            if ((holder != null)&&(holder.userId != null)) {
                QueryProfileAction queryProfileAction = new QueryProfileAction(Long.valueOf(String.valueOf(holder.userId)));

                queryProfileAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            UserProfileData data = queryProfileAction.getData(UserProfileData.class);
                            ProfileDetailParam param = new ProfileDetailParam();
                            param.setData(data);
                            param.setIsSelf(false);
                            FlowController.launchPage(context, ActivityType.detail, param);
                        }
                    }
                }).enquene(null);
            }
        }
    };

    /**
     * Caches one row's child views so findViewById runs once per inflated view. It also holds the
     * user id of the bound data for the click handler.
     */
    class RankingHolder {

        public Long userId;
        private CircleImageView someoneHead;
        private TextView someoneName;
        private ImageView someoneGender;
        private LinearLayout myRanking;
        private TextView sonmeoneGrade;
        private TextView someoneStatus;
        private TextView myRankingNumber;
        private ImageView rankingIcon;
        private Context context;
        private CpData cpData;
        private TextView rankingNumber;
        private View content;
        private TextView rankTag;
        private int index;

        public RankingHolder(Context context, View convertView) {
            this.context = context;
            this.content = convertView;

            someoneHead = (CircleImageView) convertView.findViewById(R.id.civ_someone_head);
            someoneName = (TextView) convertView.findViewById(R.id.tv_someone_name);
            someoneGender = (ImageView) convertView.findViewById(R.id.iv_someone_sex);
            myRanking = (LinearLayout) convertView.findViewById(R.id.ll_ranking_my);
            sonmeoneGrade = (TextView) convertView.findViewById(R.id.tv_someone_grade);
            someoneStatus = (TextView) convertView.findViewById(R.id.tv_someone_status);
            myRankingNumber = (TextView) convertView.findViewById(R.id.tv_ranking_my_number);
            rankingNumber = (TextView) convertView.findViewById(R.id.tv_ranking_number);
            rankingIcon = (ImageView) convertView.findViewById(R.id.iv_ranking_icon);
            rankTag = (TextView) convertView.findViewById(R.id.tv_cp_tag);
        }

        public void setData(CpData cpData, int mindex) {
            this.index = mindex;
            this.cpData = cpData;
            // Each CpData passed in needs a non-null profile, which is read here.
            userId = cpData.profile.getUserId();
            if (this.cpData != null) {
                // Loads the avatar at 140dp square, cropped to a circle.
                ImageLoaderUtils.displayImageView(someoneHead, cpData.profile.getAvatar(), UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageLoaderUtils.ImageShape.circle);
                someoneName.setText(cpData.profile.getNickName());
                //设置性别
                if (!StringUtil.isEmpty(cpData.profile.sex) && UserProfileData.Male.equals(cpData.profile.sex)) {
                    someoneGender.setImageResource(R.drawable.gender_male);
                } else {
                    someoneGender.setImageResource(R.drawable.gender_female);
                }
                // On the signed-in user's own list, every row shows the numeric intimacy. On
                // anyone else's list only the signed-in user's row shows intimacy. Every other row
                // shows the intimacy tag on a background coloured by getColorByTag.
                if(toUserId.intValue() == (ModelManager.getMemoryModel().getUserProfile().getUserId())){
                    someoneStatus.setVisibility(View.VISIBLE);
                    someoneStatus.setText("亲密度：" + cpData.ourIntimacy);
                    rankTag.setVisibility(View.GONE);
                }else{
                    if(cpData.profile.getUserId() == ModelManager.getMemoryModel().getUserProfile().getUserId()){
                        someoneStatus.setVisibility(View.VISIBLE);
                        someoneStatus.setText("亲密度：" + cpData.ourIntimacy);
                        rankTag.setVisibility(View.GONE);
                    }else{
                        getColorByTag(cpData.intimacyTag, rankTag);
                        someoneStatus.setVisibility(View.GONE);
                        rankTag.setVisibility(View.VISIBLE);
                        rankTag.setText(cpData.intimacyTag);
                    }
                }

                // The first three positions get their own medal and the rest share one icon. The
                // number is 1-based, so position 4 shows 5.
                if (mindex == 0) {
                    rankingIcon.setImageResource(R.drawable.ranking_one);
                } else if (mindex == 1) {
                    rankingIcon.setImageResource(R.drawable.ranking_two);
                } else if (mindex == 2) {
                    rankingIcon.setImageResource(R.drawable.ranking_three);
                }else{
                    rankingIcon.setImageResource(R.drawable.ranking_n);
                }
                rankingNumber.setText(String.valueOf(mindex + 1));
                rankingNumber.setVisibility(View.VISIBLE);
            }
        }


    }

    //用于显示对应的tag的颜色
    private void getColorByTag(String tag, View object) {
        // mutate() gives this view its own drawable state, so recolouring one row does not change
        // other views loaded from the same resource. The background must be a GradientDrawable for
        // the cast to hold. A tag matching none of the names keeps the colour the drawable already
        // had; on a reused row that is its previous tag's colour. 情深似海 and 情投意合 share one colour.
        GradientDrawable drawable = (GradientDrawable) object.getBackground().mutate();
        if ("神仙眷侣".equals(tag)) {
            drawable.setColor(Color.parseColor("#de4f4f"));
        } else if ("天作之合".equals(tag)) {
            drawable.setColor(Color.parseColor("#de4f78"));
        } else if ("比翼连枝".equals(tag)) {
            drawable.setColor(Color.parseColor("#de4faa"));
        } else if ("情深似海".equals(tag)) {
            drawable.setColor(Color.parseColor("#dc4fde"));
        } else if ("情投意合".equals(tag)) {
            drawable.setColor(Color.parseColor("#dc4fde"));
        } else if ("知己".equals(tag)) {
            drawable.setColor(Color.parseColor("#bb4fde"));
        } else if ("密友".equals(tag)) {
            drawable.setColor(Color.parseColor("#9c4fde"));
        } else if ("无话不谈".equals(tag)) {
            drawable.setColor(Color.parseColor("#7b4fde"));
        } else if ("相知".equals(tag)) {
            drawable.setColor(Color.parseColor("#5d4fde"));
        } else if ("相识".equals(tag)) {
            drawable.setColor(Color.parseColor("#5b78f2"));
        } else if ("初遇".equals(tag)) {
            drawable.setColor(Color.parseColor("#4fa1de"));
        } else if ("陌生人".equals(tag)) {
            drawable.setColor(Color.parseColor("#5bc1f2"));
        }
    }
}

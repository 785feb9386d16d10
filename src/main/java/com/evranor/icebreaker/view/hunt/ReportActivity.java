/*
 * Lets the user report another user by ticking one reason from a list parsed out of a JSON string
 * array, optionally attaching a screenshot, and sending both to the server. initView builds an
 * ExpandableListView with two groups that are always expanded, the reasons and a picture slot,
 * backed by ReportAdapter. Tapping a reason toggles it and rebuilds the reasons field. Tapping the
 * picture slot opens a camera/album menu; the picked image comes back through onActivityResult, is
 * uploaded, and its name is appended to pics. report() sends reasons and pics with the target user
 * id from ReportParam and closes the page on success.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.ReportParam;
import com.evranor.icebreaker.remote.action.user.ReportAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener{

    /* UI components */
    private TextTitleFragment   textTitleFragment;
    private ExpandableListView  expListView;
    private Button              commitBtn;

    /* UI adapter */
    private ReportAdapter       reportAdapter;

    /* parameters */
    private ReportParam param;

    /* data list */
    private List<String> reasons = new ArrayList<String>();
    /**
     * Names of screenshots whose upload succeeded, in completion order; all are sent with the
     * report but only the first is shown in the picture slot.
     */
    private List<String> pics    = new ArrayList<String>();

    private String TAG = ReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        initView();
    }

    /*****************************************************************
     * UI methods
     ******************************************************************/
    private void initView(){

        String jsonString = UMengUtil.getValue("report_reason");
        // This local list only seeds the UiBean rows below and is separate from the reasons field,
        // which holds the user's choice.
        List<String> reasons = new Gson().fromJson(jsonString, new TypeToken<List<String>>() {}.getType());

        // Every reason starts unselected, so nothing is ticked when the page opens.
        List<UiBean> reasonList = new ArrayList<UiBean>();
        for(int i = 0; i < reasons.size(); i++){
            reasonList.add(new UiBean(Boolean.FALSE, reasons.get(i)));
        }

        // The target user id sent by report() comes from this parameter.
        param = getParam(ReportParam.class);
        textTitleFragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.report_title);
        textTitleFragment.setTitleLabel("举报");

        expListView = (ExpandableListView) findViewById(R.id.exp_list_view_report);
        // A selector of color 0 is fully transparent, which removes the default press highlight.
        expListView.setSelector(new ColorDrawable(0));
        expListView.setGroupIndicator(null);
        expListView.setDivider(null);
        expListView.setChildDivider(null);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks means tapping a header can never collapse a group.
                return true;
            }
        });

        reportAdapter = new ReportAdapter(reasonList);
        expListView.setAdapter(reportAdapter);

        // Read before any group is expanded, the flat item count equals the group count, 2 here,
        // so each group is expanded exactly once.
        int groupCount = expListView.getCount();
        for(int i=0; i<groupCount ; i++){
            expListView.expandGroup(i, false);
        }

        commitBtn = (Button) findViewById(R.id.btn_report_commit);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.report;
    }

    /*****************************************************************
     * System callback
     ******************************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_report_commit:
                report();
                break;
        }
    }

    /*****************************************************************
     *
     * Common methods
     ******************************************************************/
    protected void showMenus() {
        final MenuItemFragment fragment = MenuItemFragment.newInstance(
                "",
                getResources().getStringArray(R.array.select_photo_menus));
        fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
            @Override
            public void clickItem(int index) {
                if (index == 0) {
                    fragment.dismiss();

                    PickPhotoParam param = PickPhotoParam.fromCamera();
                    FlowController.launchPage(ReportActivity.this, ActivityType.pick_photo, param);
                } else if (index == 1) {
                    fragment.dismiss();

                    PickPhotoParam param = PickPhotoParam.fromAlbum();
                    FlowController.launchPage(ReportActivity.this, ActivityType.pick_photo, param);
                } else if (index == 2) {
                    fragment.dismiss();
                }
            }
        });

        showFrgmtDlg(fragment);
    }

    /*****************************************************************
     *
     * Business methods
     ******************************************************************/
    private void report(){
        // Screenshots are optional and pics may be empty, but a reason is required. On failure the
        // callback does nothing, so the page stays open with the selection intact.
        if(reasons.isEmpty()){
            CustomedToast.info("请选择举报内容");
            return;
        }

        // toUserId is a boxed number narrowed to int for the action.
        ReportAction action = new ReportAction(param.toUserId.intValue(), reasons, pics);
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if(action.isSuccess()) {
                    CustomedToast.info("已将您的举报发送给了撩聊小秘书");

                    finish();
                }
            }
        }).enquene(null);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a picked photo, whatever its request code.
        if (resultCode != RESULT_OK) return;

        // The picker returns its PickPhotoParam as JSON stored under the class's full name.
        String json = data.getStringExtra(PickPhotoParam.class
                .getName());

        final PickPhotoParam param = new Gson().fromJson(json,
                PickPhotoParam.class);

        // The name is used as the upload key and the URI as the local file path, so both must be
        // present before uploading.
        if (param == null
                || StringUtil.isEmpty(param.getImageName())
                || StringUtil.isEmpty(param.getImageUri())) {
            return;
        }

        UpCompletionHandler uploadHanlder = new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info,
                                 JSONObject response) {
                // Only successful uploads are recorded; refreshing the adapter rebinds the picture
                // child so it shows pics.get(0).
                if (info.isOK()) {
                    pics.add(param.getImageName());

                    reportAdapter.notifyDataSetChanged();
                }
            }
        };

        QiniuUpload.upload(new File(param.getImageUri()),
                param.getImageName(), uploadHanlder);
    }

    /*****************************************************************
     *
     * inner class on the basis of the business logic
     ******************************************************************/
    class UiBean{

        /**
         * is selected
         */
        public boolean isSelected = Boolean.FALSE;

        /**
         * reason
         */
        public String reason;

        /**
         * construction method
         * @param isSelected selected flag
         * @param reason     reason
         */
        public UiBean(boolean isSelected, String reason){
            this.isSelected = isSelected;
            this.reason = reason;
        }

    }

    /**********************************************************************************
     *
     * Adapter
     ********************************************************************************** */
    private class ReportAdapter extends BaseExpandableListAdapter {

        /* data */
        private List<String> groupList = new ArrayList<String>();
        private List<UiBean> reasonList;

        /**
         * Group 0 lists the reasons and group 1 is the picture slot. reasonList is kept by
         * reference, so flags changed by reasonListener appear on the next refresh.
         */
        public ReportAdapter(List<UiBean> reasonList){
            groupList.add("请选择要举报的内容");
            groupList.add("上传证明截屏");

            this.reasonList = reasonList;
        }

        @Override
        public int getGroupCount() {
            return groupList == null ? 0 : groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Example: with 4 reasons, group 0 has 4 children and group 1 always has exactly 1,
            // the picture slot.
            return groupPosition == 0 ? (reasonList == null ? 0 : reasonList.size()) : 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList == null ? null : groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The picture slot has no data object because its view reads pics directly.
            return groupPosition == 0 ? reasonList.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.item_report_group_layout, null);

                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder)convertView.getTag();
            }

            holder.setData(groupList.get(groupPosition));

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ReasonItemViewHolder holder = null;

            if(groupPosition == 0){
                // A recycled view may come from the picture layout, which has no holder tag, so
                // the text layout is inflated again unless the tag is a ReasonItemViewHolder.
                if(convertView == null || !(convertView.getTag() instanceof ReasonItemViewHolder)){
                    convertView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.item_report_child_text_layout, null);

                    holder = new ReasonItemViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ReasonItemViewHolder)convertView.getTag();
                }

                // One shared listener serves every row; it finds the tapped row through the holder
                // stored in the view's tag.
                convertView.setOnClickListener(reasonListener);

                holder.setChildData(reasonList.get(childPosition), childPosition);
            } else {
                // The picture view is inflated on every bind and never tagged, so the instanceof
                // check above rejects it when it is recycled for a reason row.
                convertView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.item_report_child_picture_layout, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_report_child_picture_plus);
                // Only the first uploaded screenshot is displayed, at 200x200 dp with 5 dp rounded
                // corners. Before any upload the layout's own image stays.
                if(!pics.isEmpty()){
                    ImageLoaderUtils.displayImageView(imageView,
                            pics.get(0),
                            UiUtil.dip2Pixel(200),
                            UiUtil.dip2Pixel(200),
                            UiUtil.dip2Pixel(5),
                            ImageLoaderUtils.ImageShape.boundedRectangle);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenus();
                    }
                });
            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows stay out of the list's selection handling, and taps are handled by the click
            // listeners set on each view.
            return false;
        }

        /**********************************************************************************
         *
         * View holder
         ********************************************************************************** */
        private class GroupViewHolder{

            private TextView textView;

            public GroupViewHolder(View view){
                textView = (TextView)view.findViewById(R.id.tv_item_report_group);
            }

            public void setData(String data){
                textView.setText(data);
            }
        }

        private class ReasonItemViewHolder{

            /**
             * The bound row's data and index, which reasonListener reads to tell which reason was
             * tapped.
             */
            private UiBean  childDate;
            private int     position;

            private TextView    reasonTv;
            private ImageView   selectIv;
            private View        spiltLine;

            public ReasonItemViewHolder(View convertView){
                reasonTv    = (TextView)convertView.findViewById(R.id.tv_item_report_child_text_reason);
                selectIv    = (ImageView)convertView.findViewById(R.id.iv_item_report_child_text_select_icon);
                spiltLine   = convertView.findViewById(R.id.view_item_report_child_text_spilt_line);
            }

            public void setChildData(UiBean childData, int childPosition){
                childDate = childData;
                position = childPosition;

                reasonTv.setText(childData.reason);

                if(childData.isSelected){
                    selectIv.setVisibility(View.VISIBLE);
                } else {
                    selectIv.setVisibility(View.GONE);
                }

                // The divider is hidden under the last reason; with 4 reasons, position 3 has
                // none.
                if (childPosition == reasonList.size() - 1) {
                    spiltLine.setVisibility(View.GONE);
                } else {
                    spiltLine.setVisibility(View.VISIBLE);
                }
            }
        }

        /**********************************************************************************
         *
         * Click listener
         ********************************************************************************** */
        private View.OnClickListener reasonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReasonItemViewHolder vh = (ReasonItemViewHolder)v.getTag();

                reasons.clear();

                for(int i = 0; i < reasonList.size(); i++){
                    if(i == vh.position){
                        reasonList.get(i).isSelected = !(reasonList.get(i).isSelected);

                        if(reasonList.get(i).isSelected){
                            reasons.add(vh.childDate.reason);
                        }
                    } else {
                        reasonList.get(i).isSelected = Boolean.FALSE;
                    }
                }

                // Rebinds the rows so each check icon matches the new flags.
                notifyDataSetChanged();
            }
        };

    }
}

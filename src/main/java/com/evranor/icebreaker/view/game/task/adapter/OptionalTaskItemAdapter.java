/*
 * Binds a list of TaskData items to list rows, and each row's OptionalTaskHolder is kept in the
 * row view's tag so a recycled view can reuse it. getView picks a demo kind for each item (image,
 * audio or none) and pushes the description, ids, fulfil type, flags and diamond value into the
 * holder. Every holder gets the same TaskParam object and context. setData replaces the list,
 * updates taskType on that shared TaskParam and can swap the tag, then asks the list to redraw.
 */
package com.evranor.icebreaker.view.game.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.view.game.task.holder.OptionalTaskHolder;
import com.sylarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionalTaskItemAdapter extends BaseAdapter{

    private Context context;
    private List<TaskData> data;
    private LayoutInflater layoutInflater;
    private TaskParam taskParam;
    private String tag;

    public OptionalTaskItemAdapter(Context context, List<TaskData> data, TaskParam taskParam, String tag) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        this.taskParam = taskParam;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // Reports zero rows when the list is null or empty, so the list view draws nothing rather
        // than failing.
        return (data != null && data.size()!=0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list. Otherwise the lookup goes straight to the list by
        // position.
        return (data != null && data.size() != 0) ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionalTaskHolder itemHolder;
        // A new row is inflated and given a holder only when no recycled view is offered. A
        // recycled view brings its holder back through getTag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.fragment_task_optional_item, null);
            itemHolder = new OptionalTaskHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (OptionalTaskHolder) convertView.getTag();
        }
        TaskData itemData = data.get(position);
        itemHolder.setOptionalTaskDesc(itemData.desc);
        // Rows are recycled, so every bind must reset every holder field. That is why each branch
        // below ends in some setDemoType call, including null, or a row would keep the previous
        // item's demo.
        itemHolder.setTag(tag);
        if (itemData.demo != null) {
            // An image demo needs the type "image", a non-null image and a non-empty URL. If any
            // of these fail, it falls through to the audio and text checks.
            if (TaskData.FulfilType.image.name().equals(itemData.demo.type) && itemData.demo.image != null && !StringUtil.isEmpty(itemData.demo.image.url)) { //图片demo
                itemHolder.setDemoType("image");
                itemHolder.optional_task_fulfill_image_icon.setTag(itemData.demo.image.url);
            } else if (TaskData.FulfilType.audio.name().equals(itemData.demo.type) && itemData.demo.audio != null && !StringUtil.isEmpty(itemData.demo.audio.getUrl())) { //语音demo
                itemHolder.setDemoType("audio");
                itemHolder.optional_task_fulfill_audio_icon.setAudioUrl(itemData.demo.audio.getUrl());
            } else if (TaskData.FulfilType.text.name().equals(itemData.demo.type)) { //文字demo
                String demoUrl = itemData.demo.text;
                if (StringUtil.isEmpty(demoUrl) && itemData.demo.image != null)
                    demoUrl = itemData.demo.image.url;
                if (!StringUtil.isEmpty(demoUrl)) {
                    itemHolder.setDemoType("image");
                    itemHolder.optional_task_fulfill_image_icon.setTag(demoUrl);
                } else {
                    itemHolder.setDemoType(null);
                }
            } else {
                itemHolder.setDemoType(null);
            }
        } else {
            itemHolder.setDemoType(null);
        }
        itemHolder.setTaskId(itemData.id);
        // fulfilType must be non-null here, since name() is called on it.
        itemHolder.setFulfillType(itemData.fulfilType.name());
        itemHolder.setTaskParam(taskParam);
        itemHolder.setOnClickListener(context);
        itemHolder.setTags(itemData.isHot, itemData.recommended, itemData.isNew);
        itemHolder.setDiamond(itemData.diamond);
        return convertView;
    }

    /**
     * A null argument clears the current list in place and leaves taskType and tag as they were. A
     * non-null argument builds a fresh ArrayList copy, so later changes to the caller's list do
     * not reach the adapter. An empty or null tag keeps the earlier tag.
     */
    public void setData(List<TaskData> data, String taskType, String tag){
        if(this.data == null){
            this.data = new ArrayList<TaskData>();
        }

        if(data == null){
            this.data.clear();
            notifyDataSetChanged();
        }else {
            this.data = new ArrayList<TaskData>();
            if(data != null && data.size() > 0){
                this.data.addAll(data);
            }
            if (taskParam != null) {
                // This changes the one TaskParam that getView hands to every holder.
                taskParam.taskType = taskType;
            }
            if (!StringUtil.isEmpty(tag)) {
                this.tag = tag;
            }
            notifyDataSetChanged();
        }
    }
}

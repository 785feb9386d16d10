/*
 * Shows one text task: a description, an icon that is also passed to openBigPic, and an editable
 * answer. The root view is cached, so the views are looked up only once. getTaskAnswer reads
 * whatever text is in the field at call time.
 */
package com.evranor.icebreaker.view.game.task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;

public class TextTaskFragment extends TaskFragment{

    private View content;
    private ImageView icon;
    private TextView taskDesc;
    private EditText taskAnswer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(content == null){
            content = inflater.inflate(R.layout.fragment_task_fulfil_text,null);
            initView(content);
        }
        return content;
    }

    private void initView(View content) {
        icon = (ImageView) content.findViewById(R.id.task_fufil_text_icon);
        taskDesc = (TextView) content.findViewById(R.id.fulfil_text_task_desc);
        taskAnswer = (EditText) content.findViewById(R.id.fulfil_text_task_answer);
    }

    public String getTaskAnswer() {
        // Returns the raw typed text, untrimmed, and an empty string when nothing was typed.
        return taskAnswer.getText().toString();
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc.setText(StringUtil.trim(taskDesc));
    }

    public void setTitleLayout(String bgUrl) {
        // The load uses the icon's current width and height, and the same URL goes to openBigPic.
        ImageLoaderUtils.displayImageView(icon, bgUrl, icon.getWidth(), icon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
        openBigPic(icon, bgUrl);
    }
}

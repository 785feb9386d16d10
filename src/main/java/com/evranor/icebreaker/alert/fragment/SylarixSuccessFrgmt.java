/*
 * Shows a transparent success dialog, then animates twenty images and closes itself. The factory
 * stores a display type and a count in the arguments bundle. onCreateView binds the views. onStart
 * applies the display for type 1 (a flower icon plus formatted text showing the count) and
 * schedules the animation. loadAnimation waits until the icon has a height, then moves every image
 * along y. When the last image finishes, the dialog is dismissed.
 */
package com.evranor.icebreaker.alert.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.util.Logger;

public class SylarixSuccessFrgmt extends BaseDialogFragment{

    private ImageView successIcon;

    private TextView zuanshiShow;

    /**
     * Stays 0, which triggers no special display, unless the arguments hold another type; only 1
     * is handled in onStart.
     */
    private int successType = 0;    //成功显示类型

    /**
     * Filled in order from image1 to image20. The last slot gets its own animator whose end
     * dismisses the dialog.
     */
    private ImageView[] imageViews = new ImageView[20];

    /**
     * type picks the display, and only 1 changes anything; zuanshiNum appears in the text only for
     * that type.
     */
    public static SylarixSuccessFrgmt newInstanceFrgmt(int type, int zuanshiNum){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);    //成功显示类型，目前只有赠送花
        bundle.putInt("num", zuanshiNum);   //赠送花时，需要显示赠送的钻石数量

        SylarixSuccessFrgmt frgmt = new SylarixSuccessFrgmt();
        frgmt.setArguments(bundle);
        return  frgmt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置背景透明
        View self = inflater.inflate(R.layout.sylarix_success_layout, container, false);

        imageViews[0] = (ImageView) self.findViewById(R.id.sylarix_success_image1);
        imageViews[1] = (ImageView) self.findViewById(R.id.sylarix_success_image2);
        imageViews[2] = (ImageView) self.findViewById(R.id.sylarix_success_image3);
        imageViews[3] = (ImageView) self.findViewById(R.id.sylarix_success_image4);
        imageViews[4] = (ImageView) self.findViewById(R.id.sylarix_success_image5);
        imageViews[5] = (ImageView) self.findViewById(R.id.sylarix_success_image6);
        imageViews[6] = (ImageView) self.findViewById(R.id.sylarix_success_image7);
        imageViews[7] = (ImageView) self.findViewById(R.id.sylarix_success_image8);
        imageViews[8] = (ImageView) self.findViewById(R.id.sylarix_success_image9);
        imageViews[9] = (ImageView) self.findViewById(R.id.sylarix_success_image10);
        imageViews[10] = (ImageView) self.findViewById(R.id.sylarix_success_image11);
        imageViews[11] = (ImageView) self.findViewById(R.id.sylarix_success_image12);
        imageViews[12] = (ImageView) self.findViewById(R.id.sylarix_success_image13);
        imageViews[13] = (ImageView) self.findViewById(R.id.sylarix_success_image14);
        imageViews[14] = (ImageView) self.findViewById(R.id.sylarix_success_image15);
        imageViews[15] = (ImageView) self.findViewById(R.id.sylarix_success_image16);
        imageViews[16] = (ImageView) self.findViewById(R.id.sylarix_success_image17);
        imageViews[17] = (ImageView) self.findViewById(R.id.sylarix_success_image18);
        imageViews[18] = (ImageView) self.findViewById(R.id.sylarix_success_image19);
        imageViews[19] = (ImageView) self.findViewById(R.id.sylarix_success_image20);

        successIcon = (ImageView) self.findViewById(R.id.sylarix_success_icon);
        zuanshiShow = (TextView) self.findViewById(R.id.sylarix_success_zuanshi_show);

        return self;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments are re-read on every onStart, so a second start re-applies the text and posts
        // another animation run.
        Bundle bundle = getArguments();
        if (bundle != null){
            successType = bundle.getInt("type");
            int num = bundle.getInt("num");
            switch (successType){
                case 1:
                    successIcon.setImageResource(R.drawable.flower_show);
                    // The count is passed as a string format argument and the result is parsed as
                    // HTML; for example, num 5 puts "5" into the flower_show text.
                    zuanshiShow.setText(Html.fromHtml((getString(R.string.flower_show, String.valueOf(num)))));
                    zuanshiShow.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The 200 ms delay gives layout time to run before view sizes are read. The no-argument
        // Handler posts to the looper of the thread that runs onStart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAnimation();
            }
        }, 200);

    }

    /**
     * Re-posts itself every 200 ms until successIcon reports a non-zero height. There is no retry
     * limit, so it keeps rescheduling for as long as the height stays 0.
     */
    private void loadAnimation(){
        int height = successIcon.getHeight();
        if (height == 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAnimation();
                }
            }, 200);
            return;
        }

        float length = 0;
        // Covers every image except the last, which is animated separately below so that only its
        // end dismisses the dialog.
        for (int i=0; i<imageViews.length-1; i++) {
            final int indexTemp = i;
            // The target y is the icon height minus the image's top; for example, height 300 and
            // top 100 give y 200.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageViews[indexTemp], "y", height - imageViews[indexTemp].getTop());
            animator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // beDestroyed is an inherited flag; while it is set, the end listener
                            // leaves the image alone.
                            if (!beDestroyed){
                                imageViews[indexTemp].setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }
            );

            // The duration scales with how far the image's top sits from the icon height. For
            // example, top 100 with height 400 gives length 0.75, and 3000 × 0.75 = 2250 ms.
            length = (float)(height - imageViews[i].getTop())/height;
            Logger.i("sylarixSuccessFrgmt", "length = " + length);
            animator.setDuration((long) (3000*length));
            animator.start();
        }

        // The last image uses a fixed 3000 ms, the same as a scaled image whose top is 0.
        final int index = imageViews.length-1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageViews[index], "y", height - imageViews[index].getTop());
        animator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!beDestroyed){
                            imageViews[index].setVisibility(View.GONE);
                            // dismissAllowingStateLoss lets the dialog close even after the host's
                            // state has been saved.
                            dismissAllowingStateLoss();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }
        );
        animator.setDuration(3000);
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}

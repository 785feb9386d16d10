/*
 * Fills the energy screen with two text bars, a header showing the user's current and full energy,
 * five ways to add energy and a fixed explanation text. All setup runs once in setupViews, after
 * AndroidAnnotations has injected the TextViews. The bar and item objects are wrappers built
 * around views looked up by id. When the in-memory profile has energy data, the header is filled
 * and an EnergyEvent with the raw values is posted on the default EventBus.
 */
package com.evranor.icebreaker.view.profile;

import android.view.Window;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.EnergyEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.profile.widget.EnergyAddImageItem;
import com.evranor.icebreaker.view.profile.widget.EnergyAddItem;
import com.evranor.icebreaker.view.profile.widget.EnergyTextBar;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 能量
 */
@EActivity(R.layout.activity_profile_energy)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class EnergyActivity extends BaseActivity {

    @Override
    public ActivityType getType() {
        return ActivityType.energy;
    }

    // These wrappers are created in setupViews rather than injected, so they stay null until it
    // has run.
    private EnergyTextBar energyTextBar1;
    private EnergyTextBar energyTextBar2;
    @ViewById(R.id.energy_header_top_text)
    TextView energyHeaderTopText;
    @ViewById(R.id.energy_header_bottom_text)
    TextView energyHeaderBottomText;

    private EnergyAddItem addEnergy0;
    private EnergyAddItem addEnergy1;
    private EnergyAddItem addEnergy2;
    private EnergyAddImageItem addEnergy3;
    private EnergyAddImageItem addEnergy4;

    @ViewById(R.id.energy_introduce_top_text)
    TextView energyIntroduceTopText;

    @AfterViews
    void setupViews() {
        energyTextBar1 = new EnergyTextBar(findViewById(R.id.energy_text_bar_1));
        energyTextBar1.setText(R.string.profile_energy_text_bar_1);
        energyTextBar2 = new EnergyTextBar(findViewById(R.id.energy_text_bar_2));
        energyTextBar2.setText(R.string.profile_energy_text_bar_2);

        UserProfileData user = ModelManager.getMemoryModel().getUserProfile();
        if (user != null && user.energy != null) {
            // The shown value is capped at maxEnergy: restEnergy 12000 with maxEnergy 10000 shows
            // 10000, while 8000 shows 8000.
            int energyInt = user.energy.restEnergy > user.energy.maxEnergy ? user.energy.maxEnergy
                    : user.energy.restEnergy;
            energyHeaderTopText.setText(String.valueOf(energyInt));
            energyHeaderBottomText.setText("满格能量 " + user.energy.maxEnergy);

            EnergyEvent event = new EnergyEvent();
            // The event carries the uncapped restEnergy, so a subscriber can receive a value above
            // maxEnergy even though the header never shows one.
            event.restEnergy = user.energy.restEnergy;
            event.maxEnergy = user.energy.maxEnergy;

            EventBus.getDefault().post(event);
        }

        // The add items are set up even when user or its energy is null; only the header and the
        // event depend on the profile.
        addEnergy0 = new EnergyAddItem(findViewById(R.id.add_energy_0));
        addEnergy1 = new EnergyAddItem(findViewById(R.id.add_energy_1));
        addEnergy2 = new EnergyAddItem(findViewById(R.id.add_energy_2));
        addEnergy3 = new EnergyAddImageItem(findViewById(R.id.add_energy_3));
        addEnergy4 = new EnergyAddImageItem(findViewById(R.id.add_energy_4));

        addEnergy0.setTopText(R.string.profile_energy_add0_top);
        addEnergy0.setBottomText(R.string.profile_energy_add0_bottom);
        addEnergy0.setButtonText("兑换");
        addEnergy0.setIcon(R.drawable.energy0);
        // ExchangeClickListener gets user exactly as read above, so it can be null here.
        addEnergy0.setButtonClickListener(new ExchangeClickListener(this, user));

        addEnergy1.setTopText(R.string.profile_energy_add1_top);
        addEnergy1.setBottomText(R.string.profile_energy_add1_bottom);
        // Items 1 and 2 get null button text and no click listener; of the three text-button
        // items, only item 0 has a label and a listener.
        addEnergy1.setButtonText((String) null);
        addEnergy1.setIcon(R.drawable.energy1);

        addEnergy2.setTopText(R.string.profile_energy_add2_top);
        addEnergy2.setBottomText(R.string.profile_energy_add2_bottom);
        addEnergy2.setButtonText((String) null);
        addEnergy2.setIcon(R.drawable.energy2);

        addEnergy3.setTopText(R.string.profile_energy_add3_top);
        addEnergy3.setBottomText(R.string.profile_energy_add3_bottom);
        addEnergy3.setIcon(R.drawable.energy3);
        // The image items take no button text; each one only gets its own click listener, which is
        // constructed with this activity.
        addEnergy3.setButtonClickListener(new EnergyAddThreeListener(this));

        addEnergy4.setTopText(R.string.profile_energy_add4_top);
        addEnergy4.setBottomText(R.string.profile_energy_add4_bottom);
        addEnergy4.setIcon(R.drawable.energy4);
        addEnergy4.setButtonClickListener(new EnergyAddFourListener(this));

        // The explanation text is built in code, while the other texts on this screen come from
        // string resources. The figures in it are display text only, and nothing here uses them to
        // compute energy.
        String introText = "1.能量可用于破冰速配，"
                + "每次邀请好友将消耗2000点能量。\n"
                + "2.增加满格能量值可帮助您速配更多聊友。\n"
                + "3.能量每分钟补充200点，VIP每分钟补充400点";
        energyIntroduceTopText.setText(introText);
    }
}

/*
 * Hometown picker in two steps. It lists provinces parsed from AREAS, then the cities of the
 * chosen province, in one adapter whose data is replaced on each step. Picking a city sends the
 * update to the server, posts a CityEvent and finishes. The province field records which step is
 * showing, and the back key uses it to return from cities to provinces.
 */
package com.evranor.icebreaker.view.profile;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.CityEvent;
import com.evranor.icebreaker.remote.action.user.UpdateAction;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 家乡选择页: 先选省份, 再选城市. 选好后发布CityEvent并关闭; 在城市列表按返回回到省份列表.
 */
@EActivity(R.layout.city_select_layout)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class CitySelectActivity extends BaseActivity {

    /**
     * 省份编码|省份名|城市编码:城市名,... (行政区划代码)
     */
    private static final String[] AREAS = {
            "110000|北京|110100:北京",
            "120000|天津|120100:天津",
            "130000|河北|130100:石家庄,130200:唐山,130600:保定",
            "140000|山西|140100:太原,140200:大同",
            "150000|内蒙古|150100:呼和浩特,150200:包头",
            "210000|辽宁|210100:沈阳,210200:大连",
            "220000|吉林|220100:长春,220200:吉林",
            "230000|黑龙江|230100:哈尔滨,230200:齐齐哈尔",
            "310000|上海|310100:上海",
            "320000|江苏|320100:南京,320200:无锡,320500:苏州",
            "330000|浙江|330100:杭州,330200:宁波,330300:温州",
            "340000|安徽|340100:合肥,340200:芜湖",
            "350000|福建|350100:福州,350200:厦门",
            "360000|江西|360100:南昌,360700:赣州",
            "370000|山东|370100:济南,370200:青岛,370600:烟台",
            "410000|河南|410100:郑州,410300:洛阳",
            "420000|湖北|420100:武汉,420500:宜昌",
            "430000|湖南|430100:长沙,430700:常德",
            "440000|广东|440100:广州,440300:深圳,440600:佛山,441900:东莞",
            "450000|广西|450100:南宁,450300:桂林",
            "460000|海南|460100:海口,460200:三亚",
            "500000|重庆|500100:重庆",
            "510000|四川|510100:成都,510700:绵阳",
            "520000|贵州|520100:贵阳,520300:遵义",
            "530000|云南|530100:昆明,530700:丽江",
            "540000|西藏|540100:拉萨",
            "610000|陕西|610100:西安,610300:宝鸡",
            "620000|甘肃|620100:兰州",
            "630000|青海|630100:西宁",
            "640000|宁夏|640100:银川",
            "650000|新疆|650100:乌鲁木齐",
            "710000|台湾|710100:台北",
            "810000|香港|810100:香港",
            "820000|澳门|820100:澳门"
    };

    @FragmentById(R.id.city_select_title_fragment)
    TextTitleFragment fragment;
    @ViewById(R.id.city_select_provinces)
    ListView areaList;

    /**
     * A single adapter serves both steps. Only its data and the province field change.
     */
    private AreaAdapter adapter = new AreaAdapter();
    /**
     * 正在选城市的省份, null时显示省份列表
     */
    private String[] province;

    @AfterViews
    void initView() {
        fragment.setTitleLabel("选择家乡");
        areaList.setAdapter(adapter);
        showProvinces();
    }

    private void showProvinces() {
        province = null;
        List<Area> areas = new ArrayList<Area>();
        for (String line : AREAS) {
            // The bar is escaped because split takes a regex, where a bare | would split between
            // every character. "130000|...|130100:...,130200:..." gives the code, the name, and
            // the city list at index 2.
            String[] parts = line.split("\\|");
            areas.add(new Area(parts[0], parts[1]));
        }
        // province is cleared before setData, so rows rebound by notifyDataSetChanged show the
        // province arrow.
        adapter.setData(areas);
    }

    private void showCities(String[] provinceParts) {
        // province is set before the data swap, so the city rows are drawn without the arrow.
        province = provinceParts;
        List<Area> areas = new ArrayList<Area>();
        // Cities are separated by commas, each as code:name. "110100:..." yields code 110100 and
        // the name after the colon.
        for (String city : provinceParts[2].split(",")) {
            String[] parts = city.split(":");
            areas.add(new Area(parts[0], parts[1]));
        }
        adapter.setData(areas);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's Area comes from the tag set in getView.
            Area area = (Area) v.getTag();
            if (province == null) {
                for (String line : AREAS) {
                    // Appending "|" matches the whole code field, not just a prefix of a longer
                    // value.
                    if (line.startsWith(area.code + "|")) {
                        // Passing the full split line keeps code, name and city list together for
                        // the city step and the later update.
                        showCities(line.split("\\|"));
                        break;
                    }
                }
            } else {
                // 家乡存到服务端(当前城市由定位更新, 这里不填)
                new UpdateAction(null, null, area.code, area.name, province[0], province[1]).enquene(null);
                // The event takes province name, province code, city name and city code, in that
                // order.
                EventBus.getDefault().post(new CityEvent(province[1], province[0], area.name, area.code));
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // On the city list, back returns to the provinces instead of closing the page.
        if (province != null) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public ActivityType getType() {
        return ActivityType.city_select;
    }

    /**
     * One list entry, a province or a city, holding its code and display name.
     */
    static class Area {
        String code;
        String name;

        Area(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    class AreaAdapter extends BaseAdapter {
        private List<Area> data = new ArrayList<Area>();

        void setData(List<Area> data) {
            // The list is replaced, not copied. The caller must not reuse it afterwards.
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Area getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New rows are inflated only when there is no recycled view. A reused row has its
                // text, arrow, tag and listener set again below.
                convertView = LayoutInflater.from(CitySelectActivity.this).inflate(R.layout.simple_text_layout, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.simple_text_text);
            text.setText(getItem(position).name);
            text.setTextColor(Color.BLACK);
            // 省份列表显示箭头表示还有下一级
            convertView.findViewById(R.id.simple_text_arrow).setVisibility(province == null ? View.VISIBLE : View.GONE);
            // The row itself carries its Area and the click listener, so onClick finds the choice
            // through the tag.
            convertView.setTag(getItem(position));
            convertView.setOnClickListener(onClickListener);
            return convertView;
        }
    }
}

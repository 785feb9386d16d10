/*
 * Joins several child adapters into one list, putting a caption row from a TextBarAdapter before
 * each section. Positions are mapped by walking the sections in insertion order: each section
 * takes one header slot plus its own count, and the remaining position is passed to that child
 * adapter. View types are offset in the same way, so headers and each child's rows never share
 * recycled views. When an account event arrives, it updates the rows of the diamond and VIP header
 * adapters, marks matching free-award items as got, shows success alerts and then refreshes the
 * list.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.view.profile.FreeAwardActivity;

import de.greenrobot.event.Subscribe;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 将多个Adapter和Header组合在一起的Adapter
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * A LinkedHashMap keeps the sections in the order addSection was called, which every position
     * walk below depends on; reusing a caption replaces that section and keeps its original place.
     */
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    /**
     * Header views are fetched by section index, so the caption list given to the constructor must
     * follow the same order as the addSection calls.
     */
    public final TextBarAdapter headers;

    public SeparatedListAdapter(Context context, List<String> data) {
        headers = new TextBarAdapter(context, data);

    }

    public void addSection(String section, Adapter adapter) {
        sections.put(section, adapter);
    }

    /**
     * For example, with section A holding 2 items and section B holding 3, position 0 returns "A",
     * positions 1 and 2 return A's items 0 and 1, position 3 returns "B", and position 4 returns
     * B's item 0; any position past the end returns null.
     */
    @Override
    public Object getItem(int position) {
        String sectionCaption = null;
        Adapter section = null;

        for (Object objSection : sections.keySet()) {
            sectionCaption = (String) objSection;
            section = sections.get(sectionCaption);

            int size = section.getCount() + 1;

            if (position == 0) {
                return objSection;
            }

            if (position < size) {
                return section.getItem(position - 1);
            }

            position -= size;
        }

        return null;
    }

    @Override
    public int getCount() {
        int total = 0;

        // Each section adds one header row, so in the example above the total is 2+1+3+1 = 7.
        for (Adapter adapter : sections.values()) {
            total += adapter.getCount() + 1;
        }

        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is reserved for every header; each section then takes as many types as it
        // declares.
        int total = 1;

        for (Adapter adapter : sections.values()) {
            total += adapter.getViewTypeCount();
        }

        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are numbered from 1 after the header type, shifted by the type counts of earlier
        // sections. For example, if A has 1 type and B has 2, A's rows get type 1 and B's rows get
        // 2 or 3; a position out of range returns -1.
        int type = 1;

        for (Object objSection : sections.keySet()) {
            Adapter section = sections.get(objSection);
            int size = section.getCount() + 1;

            if (position == 0) {
                return 0;
            }

            if (position < size) {
                return type + section.getItemViewType(position - 1);
            }

            position -= size;
            type += section.getViewTypeCount();
        }

        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers, type 0, cannot be clicked; an out-of-range position returns -1 and so counts as
        // enabled.
        return (getItemViewType(position) != 0);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;

        for (Object objSection : sections.keySet()) {
            Adapter section = sections.get(objSection);
            int size = section.getCount() + 1;

            if (position == 0) {
                // sectionnum counts the sections skipped so far, and it selects which caption the
                // header adapter draws.
                return headers.getView(sectionnum, convertView, parent);
            }

            if (position < size) {
                // The recycled view is passed straight through; because view types differ per
                // section, the ListView only offers a view built by the same child adapter.
                return section.getView(position - 1, convertView, parent);
            }

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Subscribe
    public void onEventMainThread(AccountModelEvent accountModelEvent) {
        if(sections != null && sections.size() > 0 && accountModelEvent != null) {
            for (Iterator it = sections.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                Adapter at = sections.get(key);

                if (at instanceof DiamondHeaderAdapter) {
                    DiamondHeaderAdapter adapter = (DiamondHeaderAdapter) at;
                    if (adapter != null) {
                        List<Map<String, Object>> lstData = adapter.data;
                        for (int i = 0; i < lstData.size(); i++) {
                            Map<String, Object> mapData = lstData.get(i);
                            if (mapData != null) {
                                // The row's "bottom" text becomes the new balance, and an alert is
                                // shown for each non-null row map, so two rows would show two
                                // alerts.
                                mapData.remove("bottom");
                                mapData.put("bottom", accountModelEvent.getBalance());

                                String msg = "你现在已经有" + accountModelEvent.getBalance() + "颗钻石了";
                                AlertManager.getInstance().createSuccess(adapter.context, null, msg, "好的");
                            }
                        }
                    }
                } else if (at instanceof VipHeaderAdapter) {
                    VipHeaderAdapter adapter = (VipHeaderAdapter) at;
                    if (adapter != null) {
                        List<Map<String, Object>> lstData = adapter.data;
                        for (int i = 0; i < lstData.size(); i++) {
                            Map<String, Object> mapData = lstData.get(i);
                            if (mapData != null) {
                                mapData.remove("bottom");
                                // VIP header rows get the new VIP description, and an alert with
                                // the remaining days is shown for each non-null row map.
                                mapData.put("bottom", accountModelEvent.getVipDesc());

                                String msg = "购买VIP成功，您当前的VIP时间为" + accountModelEvent.getLeftVipDays() + "天";
                                AlertManager.getInstance().createSuccess(adapter.context, null, msg, "好的");
                            }
                        }
                    }

                } else if (at instanceof DoubleLineItemAdapter) {
                    DoubleLineItemAdapter adapter = (DoubleLineItemAdapter) at;
                    if (adapter != null) {
                        List<FreeAwardActivity.FreeAwardItemData> lstData = adapter.data;
                        for (int i = 0; i < lstData.size(); i++) {
                            FreeAwardActivity.FreeAwardItemData freeAwardData1 = lstData.get(i);
                            // A free-award item is marked as got only when its type equals the
                            // event's award type exactly; items with a null type are skipped.
                            if (freeAwardData1 != null && freeAwardData1.getType() != null && freeAwardData1.getType().equals(accountModelEvent.getFreeAwardType())) {
                                freeAwardData1.setIsGot(true);
                            }
                        }
                    }
                }
            }
        }

        // The list is redrawn even when no section matched the event.
        this.notifyDataSetChanged();
    }
}

package com.evranor.icebreaker.view.profile;

import android.content.Context;
import android.util.Log;
import android.widget.Adapter;
import android.widget.ArrayAdapter;

import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.profile.adapter.AdapterData;
import com.evranor.icebreaker.view.profile.adapter.SeparatedListAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class ProfileBaseActivity extends BaseActivity {
    /**
     * Section keys are "1", "2", … in order of entries with an adapter class. A failed
     * construction still uses up its key. sectionData is changed in place: the header of an entry
     * with empty args, or whose adapter could not be created, is set to null; the latter gets an
     * empty section. sectionData must have at least as many headers as such entries.
     */
    public static SeparatedListAdapter buildAdapter(Context context, List<String> sectionData, List<AdapterData> adapterDatas) {
        SeparatedListAdapter adapter = new SeparatedListAdapter(context, sectionData);
        if (adapterDatas == null || adapterDatas.size() == 0) {
            return adapter;
        }
        int index = 1;
        for (AdapterData data : adapterDatas) {
            if (data != null && data.getAdapterClass() != null) {
                if (data.getArgs() == null || data.getArgs().size() == 0) {
                    sectionData.set(index - 1, null);
                }
                try {
                    Constructor cons = data.getAdapterClass().getConstructor(data.getArgsClass());
                    Adapter instance = null;
                    // Only (Context, args) and (Context, args, resId) constructors are supported.
                    // Any other length adds a null section.
                    if (data.getArgsClass().length == 2) {
                        instance = (Adapter) cons.newInstance(context, data.getArgs());
                    } else if (data.getArgsClass().length == 3) {
                        instance = (Adapter) cons.newInstance(context, data.getArgs(), data.getResId());
                    }
                    adapter.addSection(String.valueOf(index), instance);
                } catch (Exception e) {
                    Log.e("ProfileBaseActivity", "Could not create section adapter", e);
                    sectionData.set(index - 1, null);
                    // An empty section keeps the later sections on their own headers.
                    adapter.addSection(String.valueOf(index), new ArrayAdapter<Object>(context, 0));
                }
                index++;
            }
        }
        return adapter;
    }
}

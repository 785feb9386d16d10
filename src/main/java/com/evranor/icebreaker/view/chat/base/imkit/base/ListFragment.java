/*
 * Base fragment that builds a list screen in a fixed order: subclasses supply the layout id, the
 * lookup of the ListView inside it and the adapter. onCreateView inflates the layout, finds the
 * list, builds the adapter and attaches it, and keeps all three in protected fields for
 * subclasses.
 */
package com.evranor.icebreaker.view.chat.base.imkit.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 消息列表Fragment基类: 子类给出布局, 列表和适配器.
 */
public abstract class ListFragment extends Fragment {
    protected View mFragmentView;
    protected ListView mListView;
    protected ListAdapter mAdapter;

    public abstract int getLayoutResId();

    public abstract ListView findListView(View fragmentView);

    public abstract ListAdapter buildAdapter(Activity activity);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mFragmentView = inflater.inflate(getLayoutResId(), container, false);
        mListView = findListView(mFragmentView);
        // getActivity() is passed at view-creation time, when the fragment is attached, so
        // buildAdapter receives the host activity.
        mAdapter = buildAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        return mFragmentView;
    }
}

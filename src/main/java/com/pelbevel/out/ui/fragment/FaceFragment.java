/*
 * Shows a grid of emoji: on each view creation it loads the full list from EmojiApi into a field
 * list and gives that list to a FaceApdater. The host MainActivity is stored in onAttach and
 * cleared in onDetach, and the adapter uses it as its context.
 */
package com.pelbevel.out.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.FaceApdater;
import com.pelbevel.out.api.EmojiApi;
import com.pelbevel.out.ui.MainActivity;
import com.pelbevel.out.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FaceFragment extends BaseFragment{

    private View rootView;

    private GridView gridView;

    private FaceApdater adapter;
    /**
     * Set in onAttach and used as the adapter's context, so onCreateView depends on onAttach
     * having run.
     */
    private MainActivity activity;

    private List emojiList = new ArrayList();
    public static Fragment newInstance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_face, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        adapter = new FaceApdater(activity);
        // The emoji list is a field that persists across onCreateView calls, so it is refilled.
        emojiList.clear();
        emojiList.addAll(EmojiApi.getEmojiModels());
        gridView.setAdapter(adapter);
        // The adapter gets the same list object that was refilled just above.
        adapter.setEmojis(emojiList);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

}

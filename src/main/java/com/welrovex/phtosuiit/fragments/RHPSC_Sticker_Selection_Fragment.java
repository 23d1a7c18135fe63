/*
 * Shows one category of sticker images from the app's assets in a three-column grid. newInstance
 * stores a category position in the arguments bundle, and onCreate reads it back. onCreateView
 * maps that position to an asset folder and lists the folder's files as asset-relative paths. It
 * hands those paths to the sticker adapter, together with the hosting activity as snap listener
 * and the screen width. onResume refreshes the adapter once it exists.
 */
package com.welrovex.phtosuiit.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovex.phtosuiit.R;
import com.welrovex.phtosuiit.adapters.RHPSC_Adapter_for_Sticker_individual;
import com.welrovex.phtosuiit.interfaces.RHPSC_GetSnapListener;

import java.io.IOException;
import java.util.ArrayList;

public class RHPSC_Sticker_Selection_Fragment extends Fragment {

    Context context;
    RecyclerView rv_sticker_images;
    /**
     * Category index read from the arguments; 0 to 5 select the folders masks, guns, bikes, sword,
     * wander and lightning in that order.
     */
    int position_in_fragment;
    private ArrayList<String> list_sticker;
    private RHPSC_Adapter_for_Sticker_individual RHPSC_adapter_for_sticker_individual_fragment;
    /**
     * Screen size in pixels taken from the default display; only the width is passed on to the
     * adapter.
     */
    private int view_width;
    private int view_height;
    RHPSC_GetSnapListener onsnaplistener;

    /**
     * Callers create the fragment through this method so the position lives in the arguments
     * bundle, which the framework restores when it recreates the fragment; onCreate reads it back
     * under the same key.
     */
    public static RHPSC_Sticker_Selection_Fragment newInstance(int position) {
        RHPSC_Sticker_Selection_Fragment RHPSC_sticker_Selection_fragment = new RHPSC_Sticker_Selection_Fragment();
        Bundle args = new Bundle();
        args.putInt("position_inside", position);
        RHPSC_sticker_Selection_fragment.setArguments(args);
        return RHPSC_sticker_Selection_fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh when onCreateView has not yet built an adapter.
        if (RHPSC_adapter_for_sticker_individual_fragment != null) {
            RHPSC_adapter_for_sticker_individual_fragment.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments written by newInstance, and the key must match the one used there.
        position_in_fragment = getArguments().getInt("position_inside");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_selection_fragment, container, false);
        context = getActivity();
        // The hosting activity must implement RHPSC_GetSnapListener, or this cast throws
        // ClassCastException.
        onsnaplistener = (RHPSC_GetSnapListener) context;
        rv_sticker_images = view.findViewById(R.id.rv_sticker_images);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view_height = displayMetrics.heightPixels;
        view_width = displayMetrics.widthPixels;
        rv_sticker_images.setLayoutManager(new GridLayoutManager(context, 3));
        Log.e("position", "position_inside_new_Instance " + position_in_fragment);


        // Each case builds a fresh list from one asset folder. A position outside 0 to 5 matches
        // no case, so list_sticker keeps its previous value when the adapter is built.
        switch (position_in_fragment) {
            case 0:

                list_sticker = new ArrayList<>();
                String[] masks_sticker = getNames("masks");
                for (String s : masks_sticker) {
                    list_sticker.add(s);
                }

                break;
            case 1:

                list_sticker = new ArrayList<>();
                String[] guns_sticker = getNames("guns");
                for (String s : guns_sticker) {
                    list_sticker.add(s);
                }

                break;
            case 2:

                list_sticker = new ArrayList<>();
                String[] bikes_sticker = getNames("bikes");
                for (String s : bikes_sticker) {
                    list_sticker.add(s);
                }

                break;
            case 3:

                list_sticker = new ArrayList<>();
                String[] sword_sticker = getNames("sword");
                for (String s : sword_sticker) {
                    list_sticker.add(s);
                }

                break;
            case 4:

                list_sticker = new ArrayList<>();
                String[] wander_sticker = getNames("wander");
                for (String s : wander_sticker) {
                    list_sticker.add(s);
                }


                break;
            case 5:

                list_sticker = new ArrayList<>();
                String[] lightning_sticker = getNames("lightning");
                for (String s : lightning_sticker) {
                    list_sticker.add(s);
                }

                break;
        }


        // The adapter receives the asset paths, the activity as listener and the screen width.
        RHPSC_adapter_for_sticker_individual_fragment = new RHPSC_Adapter_for_Sticker_individual(context, list_sticker, onsnaplistener, view_width);
        rv_sticker_images.setAdapter(RHPSC_adapter_for_sticker_individual_fragment);


        return view;
    }

    /**
     * Lists the file names directly under an asset folder and prefixes each one with the folder
     * name. For example, "masks" holding a.png and b.png yields "masks/a.png" and "masks/b.png",
     * paths that the asset manager can open.
     */
    private String[] getNames(String path) {
        String[] list = null;
        try {
            list = getResources().getAssets().list(path);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        for (int i = 0; i < list.length; i++)
            list[i] = path + "/" + list[i];
        return list;
    }

}

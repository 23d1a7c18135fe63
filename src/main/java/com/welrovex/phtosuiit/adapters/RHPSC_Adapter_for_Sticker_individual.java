/*
 * Shows one square cell per asset path in list_sticker, each side a third of view_width, so three
 * fill a row of that width. Each bind decodes the image from the app's assets on the main thread
 * and sets it in the cell. The click listener passes that same Bitmap object to onsnaplistener, so
 * the listener receives the very bitmap the cell shows. A file that cannot be opened leaves the
 * cell empty and passes null on tap.
 */
package com.welrovex.phtosuiit.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovex.phtosuiit.R;
import com.welrovex.phtosuiit.interfaces.RHPSC_GetSnapListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid cells for the sticker images of one asset folder, three to a row of the given width. A tap
 * hands the decoded sticker to the listener.
 */
public class RHPSC_Adapter_for_Sticker_individual extends RecyclerView.Adapter<RHPSC_Adapter_for_Sticker_individual.ViewHolder> {

    Context context;
    ArrayList<String> list_sticker;
    RHPSC_GetSnapListener onsnaplistener;
    int view_width;

    public RHPSC_Adapter_for_Sticker_individual(Context context, ArrayList<String> list_sticker, RHPSC_GetSnapListener onsnaplistener, int view_width) {
        this.context = context;
        this.list_sticker = list_sticker;
        this.onsnaplistener = onsnaplistener;
        this.view_width = view_width;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        // Integer division: a width of 1080 px gives 360 px cells; a width of 1000 gives 333 px,
        // leaving 1 px over.
        view.getLayoutParams().width = view_width / 3;
        view.getLayoutParams().height = view_width / 3;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Bitmap sticker = null;
        // try-with-resources closes the stream whether decoding succeeds or open throws.
        try (InputStream in = context.getAssets().open(list_sticker.get(position))) {
            sticker = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.iv_sticker.setImageBitmap(sticker);
        // Copied into a final local so the anonymous listener can capture it.
        final Bitmap picked = sticker;
        holder.iv_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onsnaplistener.onSnapListener(picked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_sticker.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_sticker;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_sticker must be an ImageView or this cast throws.
            iv_sticker = (ImageView) itemView;
        }
    }
}

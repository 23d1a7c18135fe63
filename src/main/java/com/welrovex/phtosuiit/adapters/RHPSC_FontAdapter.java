/*
 * Binds one TextView per typeface in fontttf_arr, each shown in its own font. selected, 0 by
 * default or given by the caller, decides which row is white with black text and marked selected.
 * A tap stores its position in selected and calls fontclicked. The adapter never rebinds rows
 * itself, so the highlight moves only when the caller reports a change.
 */
package com.welrovex.phtosuiit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovex.phtosuiit.R;
import com.welrovex.phtosuiit.interfaces.RHPSC_FontInterface;

import java.util.ArrayList;

/**
 * A sample text in each font; the selected font is shown dark on white, the others white on
 * clear. A tap selects the font and tells the RHPSC_FontInterface.
 */
public class RHPSC_FontAdapter extends RecyclerView.Adapter<RHPSC_FontAdapter.ViewHolder> {

    Context context;
    ArrayList<Typeface> fontttf_arr;
    RHPSC_FontInterface fontInterface;
    int selected;

    public RHPSC_FontAdapter(Context context, ArrayList<Typeface> fontttf_arr, RHPSC_FontInterface fontInterface) {
        this(context, fontttf_arr, fontInterface, 0);
    }

    public RHPSC_FontAdapter(Context context, ArrayList<Typeface> fontttf_arr, RHPSC_FontInterface fontInterface, int selected) {
        this.context = context;
        this.fontttf_arr = fontttf_arr;
        this.fontInterface = fontInterface;
        this.selected = selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_font.setTypeface(fontttf_arr.get(position));
        // The row gets a selected state as well as colours, so isSelected reflects the choice
        // after a rebind.
        holder.tv_font.setSelected(position == selected);
        holder.tv_font.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
        holder.tv_font.setTextColor(position == selected ? Color.BLACK : Color.WHITE);
        holder.tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the callback, so a rebind triggered from fontclicked highlights the
                // newly tapped row.
                selected = position;
                fontInterface.fontclicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontttf_arr.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_font;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_font must be a TextView or this cast throws.
            tv_font = (TextView) itemView;
        }
    }
}

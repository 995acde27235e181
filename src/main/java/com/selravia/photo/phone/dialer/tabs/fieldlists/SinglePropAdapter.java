/*
 * Lists notes in a RecyclerView, one row per note inflated from field_list_item_single_prop,
 * showing only the note text. The list passed in is kept, not copied, so the adapter's count
 * tracks it and any edits need a notify call.
 */
package com.selravia.photo.phone.dialer.tabs.fieldlists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contact.entry.Note;

import com.selravia.photo.phone.dialer.R;

import java.util.LinkedList;

/**
 * Shows one text field per row, taken from each entry.
 */
public class SinglePropAdapter extends RecyclerView.Adapter<SinglePropAdapter.SinglePropHolder> {
    private final LinkedList<Note> items;

    public SinglePropAdapter(Context context, LinkedList<Note> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SinglePropHolder holder, int position) {

        // Only valueView is filled here, while typeView is looked up in the holder but never set
        // by this adapter.
        final String value = items.get(position).getText();


        holder.valueView.setText(value);
    }

    @Override
    public SinglePropHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row, while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_list_item_single_prop, parent, false);
        return new SinglePropHolder(view);
    }

    public class SinglePropHolder extends RecyclerView.ViewHolder {
        public final TextView valueView;
        public final TextView typeView;

        public SinglePropHolder(View view) {
            super(view);
            valueView = (TextView)view.findViewById(R.id.tvValue);
            typeView = (TextView)view.findViewById(R.id.tvType);
        }
    }
}

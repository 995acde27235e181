/*
 * Lists events in a RecyclerView, showing each event's start date and type in a two-field row
 * inflated from field_list_item_double_prop. It shares that layout and its tvValue and tvType ids
 * with the address and email adapters. It keeps the caller's list itself, so changes to that list
 * reach the screen only after the adapter is notified.
 */
package com.selravia.photo.phone.dialer.tabs.fieldlists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contact.entry.Event;

import com.selravia.photo.phone.dialer.R;

import java.util.LinkedList;

/**
 * Shows two text fields per row, taking the value and the type from each entry.
 */
public class DoublePropSecondAdapter extends RecyclerView.Adapter<DoublePropSecondAdapter.DoublePropSecondHolder> {
    private final LinkedList<Event> items;

    public DoublePropSecondAdapter(Context context, LinkedList<Event> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DoublePropSecondHolder holder, int position) {
        // Start date and type are shown as the strings the entry returns, and no formatting is
        // applied here.
        String value = items.get(position).getStartDate();
        String type = items.get(position).getType();
        holder.valueView.setText(value);
        holder.typeView.setText(type);
    }

    @Override
    public DoublePropSecondHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_list_item_double_prop, parent, false);
        return new DoublePropSecondHolder(view);
    }

    public class DoublePropSecondHolder extends RecyclerView.ViewHolder {
        public final TextView valueView;

        public final TextView typeView;

        /**
         * Looks up both views once, so rebinding a recycled holder only replaces their text.
         */
        public DoublePropSecondHolder(View view) {
            super(view);
            valueView = (TextView)view.findViewById(R.id.tvValue);
            typeView = (TextView)view.findViewById(R.id.tvType);
        }
    }
}

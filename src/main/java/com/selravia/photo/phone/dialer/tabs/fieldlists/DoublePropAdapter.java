/*
 * Lists postal addresses in a RecyclerView, one two-field row per address built from
 * field_list_item_double_prop. The adapter keeps the list it is given, so the row count follows
 * that list. After the caller changes the list, it must notify the adapter before the rows update.
 */
package com.selravia.photo.phone.dialer.tabs.fieldlists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contact.entry.PostalAddress;

import com.selravia.photo.phone.dialer.R;

import java.util.LinkedList;

/**
 * Shows two text fields per row, taking the value and the type from each entry.
 */
public class DoublePropAdapter extends RecyclerView.Adapter<DoublePropAdapter.DoublePropHolder> {
    private final LinkedList<PostalAddress> items;

    public DoublePropAdapter(Context context, LinkedList<PostalAddress> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DoublePropHolder holder , int position) {
        // The street goes in the value view and the city goes in the type view.
        final String value = items.get(position).getStreet();
        final String type = items.get(position).getCity();


        holder.valueView.setText(value);
        holder.typeView.setText(type);
    }

    @Override
    public DoublePropHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params are resolved against it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_list_item_double_prop, parent, false);
        return new DoublePropHolder(view);
    }

    public class DoublePropHolder extends RecyclerView.ViewHolder {
        public final TextView valueView;

        public final TextView typeView;

        public DoublePropHolder(View view) {
            super(view);
            valueView = (TextView) view.findViewById(R.id.tvValue);
            typeView = (TextView) view.findViewById(R.id.tvType);
        }

    }
}

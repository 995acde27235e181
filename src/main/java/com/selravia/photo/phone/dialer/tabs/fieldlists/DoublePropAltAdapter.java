/*
 * Lists email entries in a RecyclerView, one two-field row per entry built from
 * field_list_item_double_prop. The adapter holds the list it is given rather than a copy, so items
 * added or removed there change the row count. Such changes need a notify call on the adapter
 * before they show.
 */
package com.selravia.photo.phone.dialer.tabs.fieldlists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contact.entry.Email;

import com.selravia.photo.phone.dialer.R;

import java.util.LinkedList;

/**
 * Shows two text fields per row, taking the value and the type from each entry.
 */
public class DoublePropAltAdapter  extends RecyclerView.Adapter<DoublePropAltAdapter.DoublePropAltHolder> {
    private final LinkedList<Email> items;

    public DoublePropAltAdapter(Context context, LinkedList<Email> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DoublePropAltHolder holder , int position) {
        // The address fills tvValue and the label fills tvType.
        final String value = items.get(position).getAddress();
        final String type = items.get(position).getLabel();


        holder.valueView.setText(value);
        holder.typeView.setText(type);
    }

    @Override
    public DoublePropAltHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_list_item_double_prop, parent, false);
        return new DoublePropAltHolder(view);
    }

    /**
     * An inner holder that finds both text views once when it is created, so binding only sets
     * text.
     */
    public class DoublePropAltHolder extends RecyclerView.ViewHolder {
        public final TextView valueView;

        public final TextView typeView;

        public DoublePropAltHolder(View view) {
            super(view);
            valueView = (TextView) view.findViewById(R.id.tvValue);
            typeView = (TextView) view.findViewById(R.id.tvType);
        }

    }
}

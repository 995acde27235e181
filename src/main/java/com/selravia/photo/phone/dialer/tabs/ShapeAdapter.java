/*
 * Offers 47 dialpad shapes, the drawables ic_shape_0 to ic_shape_46. Each row previews one shape
 * on nine image views and shows an overlay on the shape whose name is stored. A tap runs
 * selectShape, which clears the old selected items, stores the new name through
 * MyApplication.appHelper, flags the tapped item and notifies each changed row so its overlay
 * updates. AnimationAdapter reads the same stored shape name for its preview button, so a choice
 * made here shows in that list the next time it binds.
 */
package com.selravia.photo.phone.dialer.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.models.ShapeItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
    /**
     * The list is built once in the constructor and never grows or shrinks; each item holds a
     * drawable name and its selected flag.
     */
    private final ArrayList<ShapeItem> shapes;
    private final Context context;

    public ShapeAdapter(Context context) {
        this.context = context;
        shapes = new ArrayList<>();
        // i runs from 0 to 46 inclusive, giving 47 items such as "ic_shape_12"; each name must
        // match a drawable for getIdentifier to find it.
        for (int i = 0; i <= 46; i++) {
            shapes.add(
                    new ShapeItem(
                            "ic_shape_" + i,
                            ("ic_shape_" + i).equals(
                                    MyApplication.appHelper.getShapeName())));
        }
    }

    // Clears the previous selection, stores the chosen shape and marks it as selected.
    private void selectShape(int position) {
        // index follows the iterator's position so each cleared item can be notified by row
        // number; if the tapped item was already selected it is cleared and then set again.
        int index = 0;
        for (Iterator<ShapeItem> iterator = shapes.iterator(); iterator.hasNext(); ) {
            ShapeItem shape = iterator.next();
            if (shape.isSelected()) {
                shapes.get(index).setSelected(false);
                notifyItemChanged(index);
            }
            index++;
        }
        // The name is saved before the flag is set, so the stored choice matches the overlay once
        // the rows rebind.
        MyApplication.appHelper.setShapeName(shapes.get(position).getShapeFileName());
        shapes.get(position).setSelected(true);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ShapeViewHolder holder, int position) {
        final ShapeItem shape = shapes.get(position);
        // getIdentifier looks up the drawable by its name at bind time and returns 0 when no
        // drawable has that name.
        final int drawableId =
                context
                        .getResources()
                        .getIdentifier(shape.getShapeFileName(), "drawable", context.getPackageName());
        // The same drawable goes into all nine cells, so the row shows how the shape looks across
        // the whole grid.
        holder.getPreview1().setImageResource(drawableId);
        holder.getPreview2().setImageResource(drawableId);
        holder.getPreview3().setImageResource(drawableId);
        holder.getPreview4().setImageResource(drawableId);
        holder.getPreview5().setImageResource(drawableId);
        holder.getPreview6().setImageResource(drawableId);
        holder.getPreview7().setImageResource(drawableId);
        holder.getPreview8().setImageResource(drawableId);
        holder.getPreview9().setImageResource(drawableId);

        // INVISIBLE rather than GONE keeps the overlay's space, so the row's layout doesn't shift.
        if (shape.isSelected()) {
            holder.getSelectedLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getSelectedLayout().setVisibility(View.INVISIBLE);
        }

        // The position is captured when the row binds; selectShape uses it both to index the list
        // and to notify the row.
        holder.getCardParent().setOnClickListener(v -> selectShape(position));
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dialpad_preview, parent, false);
        return new ShapeViewHolder(view);
    }

    /**
     * Finds the card, the selection overlay and the nine preview images once per inflated row.
     */
    public static final class ShapeViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardParent;
        private final RelativeLayout layoutSelected;
        private final ImageView preview1;
        private final ImageView preview2;
        private final ImageView preview3;
        private final ImageView preview4;
        private final ImageView preview5;
        private final ImageView preview6;
        private final ImageView preview7;
        private final ImageView preview8;
        private final ImageView preview9;

        public ShapeViewHolder(View v) {
            super(v);
            CardView cardParent = v.findViewById(ViewIds.card_parent);
            this.cardParent = cardParent;
            RelativeLayout layoutSelected = v.findViewById(ViewIds.rl_selected);
            this.layoutSelected = layoutSelected;
            ImageView preview1 = v.findViewById(ViewIds.iv1);
            this.preview1 = preview1;
            ImageView preview2 = v.findViewById(ViewIds.iv2);
            this.preview2 = preview2;
            ImageView preview3 = v.findViewById(ViewIds.iv3);
            this.preview3 = preview3;
            ImageView preview4 = v.findViewById(ViewIds.iv4);
            this.preview4 = preview4;
            ImageView preview5 = v.findViewById(ViewIds.iv5);
            this.preview5 = preview5;
            ImageView preview6 = v.findViewById(ViewIds.iv6);
            this.preview6 = preview6;
            ImageView preview7 = v.findViewById(ViewIds.iv7);
            this.preview7 = preview7;
            ImageView preview8 = v.findViewById(ViewIds.iv8);
            this.preview8 = preview8;
            ImageView preview9 = v.findViewById(ViewIds.iv9);
            this.preview9 = preview9;
        }

        public final CardView getCardParent() {
            return cardParent;
        }

        public final ImageView getPreview1() {
            return preview1;
        }

        public final ImageView getPreview2() {
            return preview2;
        }

        public final ImageView getPreview3() {
            return preview3;
        }

        public final ImageView getPreview4() {
            return preview4;
        }

        public final ImageView getPreview5() {
            return preview5;
        }

        public final ImageView getPreview6() {
            return preview6;
        }

        public final ImageView getPreview7() {
            return preview7;
        }

        public final ImageView getPreview8() {
            return preview8;
        }

        public final ImageView getPreview9() {
            return preview9;
        }

        public final RelativeLayout getSelectedLayout() {
            return layoutSelected;
        }
    }
}

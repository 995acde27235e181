/*
 * Lists every animation of the YoYo library as a row that previews it on the dialpad shape chosen
 * in the app, and lets the user pick one. The selections list keeps one flag per Techniques
 * constant, in the same order as Techniques.values(), starting from the stored animation name. A
 * tap plays that animation on the row's button and then calls selectPosition. selectPosition
 * clears the old flags, saves the new name and marks the tapped row, notifying each changed row so
 * it rebinds and shows or hides its check icon.
 */
package com.selravia.photo.phone.dialer.tabs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.AnimationViewHolder> {
    /**
     * Index i of this list, row position i and Techniques.values()[i] all refer to the same
     * animation, so the list must always have one entry per enum constant.
     */
    private final ArrayList<Boolean> selections;
    private final Context context;

    public AnimationAdapter(Context context) {
        this.context = context;
        selections = new ArrayList<>();
        // Only the constant whose name equals the stored name is true; if none matches, every row
        // starts unselected.
        for (Techniques techniques : Techniques.values()) {
            selections.add(
                    techniques.name().equals(MyApplication.appHelper.getAnimationName()));
        }
    }

    // Clears the previous selection, stores the chosen animation and marks it as selected.
    private void selectPosition(int position) {
        // index follows the iterator's position, because the loop needs the row number to notify;
        // ArrayList.set does not change the list's structure, so iterating while setting is
        // allowed.
        int index = 0;
        for (Iterator<Boolean> iterator = selections.iterator(); iterator.hasNext(); ) {
            Boolean selection = iterator.next();
            // Every flagged row is cleared and rebound; if the tapped row was already selected it
            // is cleared here and set again below.
            if (selection) {
                selections.set(index, Boolean.FALSE);
                notifyItemChanged(index);
            }
            index++;
        }
        // The name is saved before the flag is set, so the stored choice and the visible check
        // agree once the rows rebind.
        MyApplication.appHelper.setAnimationName(Techniques.values()[position].name());
        selections.set(position, Boolean.TRUE);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return Techniques.values().length;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AnimationViewHolder holder, int position) {
        final Techniques technique = Techniques.values()[position];
        // The preview drawable is looked up by the stored shape name on every bind, so a shape
        // picked elsewhere appears the next time a row binds; getIdentifier returns 0 when no
        // drawable has that name.
        final int drawableId = context
                .getResources()
                .getIdentifier(MyApplication.appHelper.getShapeName(), "drawable",
                        context.getPackageName());
        Glide.with(context).load(drawableId).into(holder.getButton());
        holder.getNameView().setText(technique.name());
        // INVISIBLE keeps the icon's space in the layout, so rows don't shift when the selection
        // moves.
        if (selections.get(position)) {
            holder.getSelectedIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getSelectedIcon().setVisibility(View.INVISIBLE);
        }

        holder.getCardParent().setOnClickListener(v -> {
            // The pivot is half the button's left and top padding; for example, 24 px of padding
            // on each side gives a pivot of (12, 12).
            final float pivotX = holder.getButton().getPaddingLeft() / 2f;
            final float pivotY = holder.getButton().getPaddingTop() / 2f;
            final YoYo.AnimationComposer composer = YoYo.with(Techniques.valueOf(technique.name()))
                    .onEnd(animator -> {
                        // Reset the preview button to its original state after the animation
                        AnimatorSet set1 = new AnimatorSet();
                        // Techniques can leave the button rotated, moved, scaled or faded; these
                        // eight animators run together to put every property back to its neutral
                        // value.
                        set1.playTogether(
                                ObjectAnimator.ofFloat(holder.getButton(), "rotation", 0),
                                ObjectAnimator.ofFloat(holder.getButton(), "rotationX", 0),
                                ObjectAnimator.ofFloat(holder.getButton(), "rotationY", 0),
                                ObjectAnimator.ofFloat(holder.getButton(), "translationX", 0),
                                ObjectAnimator.ofFloat(holder.getButton(), "translationY", 0),
                                ObjectAnimator.ofFloat(holder.getButton(), "scaleX", 1),
                                ObjectAnimator.ofFloat(holder.getButton(), "scaleY", 1),
                                ObjectAnimator.ofFloat(holder.getButton(), "alpha", 1));
                        set1.start();
                    })
                    .repeatMode(ValueAnimator.REVERSE);
            // The animation plays once on the row's button for 500 ms around the pivot above.
            composer.pivot(pivotX, pivotY).duration(500).repeat(0).playOn(holder.getButton());
            // The selection changes as soon as the animation starts, not when it ends.
            selectPosition(position);
        });
    }

    @Override
    public AnimationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_animation, parent, false);
        return new AnimationViewHolder(view);
    }

    /**
     * Finds the row's four views once, when the row is inflated, and keeps them for every later
     * bind.
     */
    public static final class AnimationViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardParent;
        private final ImageView button;
        private final ImageView selectedIcon;
        private final TextView nameView;

        public AnimationViewHolder(View v) {
            super(v);
            CardView cardParent = v.findViewById(ViewIds.card_parent);
            this.cardParent = cardParent;
            ImageView button = v.findViewById(ViewIds.iv_button);
            this.button = button;
            TextView nameView = v.findViewById(ViewIds.tv_animation_name);
            this.nameView = nameView;
            ImageView selectedIcon = v.findViewById(ViewIds.iv_selected);
            this.selectedIcon = selectedIcon;
        }

        public final CardView getCardParent() {
            return cardParent;
        }

        public final ImageView getButton() {
            return button;
        }

        public final ImageView getSelectedIcon() {
            return selectedIcon;
        }

        public final TextView getNameView() {
            return nameView;
        }
    }
}

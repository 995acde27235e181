/*
 * Shows a dialog with a color picker that edits the app's saved filter color. onCreate sizes the
 * window, seeds the picker with the color stored in MyApplication.appHelper, and records each
 * change in selectedColor. Only a tap on the confirm image writes that color back, calls the
 * listener's onColorConfirmed and closes the dialog. Closing the dialog any other way leaves the
 * saved color unchanged.
 */
package com.selravia.photo.phone.dialer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.flask.colorpicker.ColorPickerView;

import kotlin.jvm.internal.Intrinsics;

public final class ColorPickerDialog extends Dialog {

    private int selectedColor;
    private final OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorConfirmed();
    }

    public ColorPickerDialog(Context context, OnColorSelectedListener mListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mListener, "mListener");
        this.listener = mListener;

        // This is only a default, because onCreate overwrites it with the stored filter color
        // before the picker is shown.
        selectedColor = Color.RED;
    }

    public final OnColorSelectedListener getListener() {
        return this.listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        if (getWindow() != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Resources resources = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
            double width = resources.getDisplayMetrics().widthPixels;
            Double.isNaN(width);
            Double.isNaN(width);
            // Leaves a 10% margin, so a 1080-pixel-wide screen gives 1080 - 108 = 972 pixels.
            double width2 = width - (width * 0.1d);
            double width3 = width2;
            Window window = getWindow();
            Intrinsics.checkNotNull(window);
            // -2 is WRAP_CONTENT, so the height follows the layout.
            window.setLayout((int) width3, -2);
        }
        // Starts the picker from the saved color, so reopening the dialog shows the last confirmed
        // choice.
        selectedColor = MyApplication.appHelper.getFilterColor();
        ((ColorPickerView) findViewById(ViewIds.color_picker_view)).addOnColorChangedListener(new com.flask.colorpicker.OnColorChangedListener() {
            @Override
            public final void onColorChanged(int i) {
                // Only tracks the current pick. Nothing is saved until the confirm image is
                // tapped.
                ColorPickerDialog.this.selectedColor = i;
            }
        });
        ((ColorPickerView) findViewById(ViewIds.color_picker_view)).setColor(selectedColor, true);
        ((ImageView) findViewById(ViewIds.imgSelectColor)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Saves before notifying, so a listener that reads appHelper already sees
                        // the new color.
                        MyApplication.appHelper.setFilterColor(ColorPickerDialog.this.selectedColor);
                        ColorPickerDialog.this.getListener().onColorConfirmed();
                        ColorPickerDialog.this.dismiss();
                    }
                });
    }
}

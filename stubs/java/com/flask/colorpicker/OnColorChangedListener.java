// Stand-in for the QuadFlask colour picker (not served by any registry).
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}

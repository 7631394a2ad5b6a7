// Stand-in for the colour picker library com.flask.colorpicker, which no registry here serves: a
// small working picker with only what the app calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

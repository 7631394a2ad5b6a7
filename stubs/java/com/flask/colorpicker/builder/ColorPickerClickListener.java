// Stand-in for the colour picker library com.flask.colorpicker, which no registry here serves: a
// small working picker with only what the app calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

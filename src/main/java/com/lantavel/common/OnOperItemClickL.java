package com.lantavel.common;

import android.widget.AdapterView;
import android.view.View;

/**
 * A tap on an item of NormalListDialog.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}

/*
 * Shows a banner ad above a list of font names that FontStyleAdapterGreen renders. addFontItems
 * must run before the adapter is built, because fontitems stays null until then.
 */
package com.lantavel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantavel.adapter.FontStyleAdapterGreen;
import com.lantavel.common.AdmobGeneral;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class FontStyleFragment extends Fragment {
    ListView fontlist;
    ArrayList<String> fontitems = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not applied
        // from a container. The fragment host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fontstyle_fragment, null);
        LinearLayout admobBanner = view.findViewById(R.id.admobBanner);
        AdmobGeneral.getInstance().loadbanner(getActivity(), admobBanner);

        fontlist = view.findViewById(R.id.fontlist);
        // Fills fontitems, which the adapter on the next line receives.
        addFontItems();
        FontStyleAdapterGreen fontStyleAdapter = new FontStyleAdapterGreen(getActivity(), fontitems);
        fontlist.setAdapter(fontStyleAdapter);
        return view;
    }

    /**
     * A new list is made on each call, so recreating the view replaces the entries rather than
     * appending to them. The order of the add calls is the order the names are handed to the
     * adapter.
     */
    private void addFontItems() {
        fontitems = new ArrayList<String>();
        fontitems.add("Default");
        fontitems.add("Serif-Regular");
        fontitems.add("Serif-Bold");
        fontitems.add("Serif-Italic");
        fontitems.add("Serif-Bolditalic");
        fontitems.add("Pica Fell Font");
        fontitems.add("fresco Font");
        fontitems.add("Baar Antropos Font");
        fontitems.add("Mordred Font");
        fontitems.add("Black Tea Font");
        fontitems.add("A Year Rain Font");
        fontitems.add("Type Writter Font");
        fontitems.add("Abric Flue Font");
        fontitems.add("Cursor Font");
        fontitems.add("DEC-Terminal Font");
        fontitems.add("Caligula Font");
        fontitems.add("Link Low Font");
        fontitems.add("Over Free Font");
        fontitems.add("Script Font");
        fontitems.add("Nudely Font");
        fontitems.add("Pillow Font");
        fontitems.add("Renault New Font");
        fontitems.add("Saginaw Font");
        fontitems.add("Monitor Font");
        fontitems.add("Gotohellvetica Font");
        fontitems.add("Appendix Font");
        fontitems.add("Sonica Sent Font");
        fontitems.add("Slot Cut Font");
        fontitems.add("CSI Cream Font");
        fontitems.add("Stepsalt Font");
        fontitems.add("light sallow Font");
        fontitems.add("Asa Regular Font");
        fontitems.add("Solid Font");

    }
}

/*
 * Shows a RecyclerView of key background images and lets the user pick one. Each row shows the
 * model's image, plus a check mark when the model is selected. A click stores the image id in two
 * preference files, marks only the clicked model as selected, shows a custom toast, sets static
 * flags, asks SimpleGreenIME to refresh the keyboard and then rebinds all rows. Position 0 is
 * treated as the no-key choice through the static isNoKey flag.
 */
package com.lantavel.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.common.CustomTextView;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.model.ImageSetmodel;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import java.util.List;

import tech.keyboard.myphotokeyboard.R;

public class KeyBgAdapter extends RecyclerView.Adapter<KeyBgAdapter.MyViewHolder> {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor edt;
    /**
     * This flag is static, so it is shared by every instance. A click sets it to true only at
     * position 0 and to false at any other position.
     */
    public static boolean isNoKey;

    public KeyBgAdapter(List<ImageSetmodel> list_key_bg, Context context) {
        this.list_key_bg = list_key_bg;
        this.context = context;
        pref = context.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
        edt = pref.edit();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_key_bg;
        public ImageView check_keyset;


        public MyViewHolder(View view) {
            super(view);
            iv_key_bg = view.findViewById(R.id.iv_key_bg);
            check_keyset = view.findViewById(R.id.check_keyset);
        }

    }

    /**
     * The list passed to the constructor is kept by reference, so the selection flags written here
     * also change the caller's model objects.
     */
    private List<ImageSetmodel> list_key_bg;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false, so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_item_key_bg, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ImageSetmodel model = list_key_bg.get(position);

        holder.iv_key_bg.setBackgroundResource(model.getImage());

        // Visibility is set in both branches, so a reused holder shows the check mark only for a
        // selected model.
        if (model.isSelect()) {
            holder.check_keyset.setVisibility(View.VISIBLE);
        } else {
            holder.check_keyset.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image id is stored under "item" in the MYPREF file here, and again under
                // "key_bg" in the theme preferences further down, so readers of either file see
                // the new choice.
                SharedPreferences preferences =
                        context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putInt("item",model.getImage());
                editor.apply();
                if (position == 0) {
                    isNoKey = true;
                } else {
                    isNoKey = false;
                }

                // The loop walks the whole list so only the clicked model keeps select true. With
                // 4 items and position 2, models 0, 1 and 3 become false and model 2 becomes true.
                // Check marks on the rows are redrawn from these flags when notifyDataSetChanged
                // rebinds them at the end.
                for (int i = 0; i < list_key_bg.size(); i++) {

                    if (i == position) {
                        holder.check_keyset.setVisibility(View.VISIBLE);
                        list_key_bg.get(i).setSelect(true);
                    } else {
                        list_key_bg.get(i).setSelect(false);
                        holder.check_keyset.setVisibility(View.GONE);
                    }
                }

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The toast layout is inflated against the view with id custom_toast_layout inside
                // this row, used as the root argument.
                View layout = inflater.inflate(R.layout.custom_toast,
                        (ViewGroup) holder.itemView.findViewById(R.id.custom_toast_layout));

                CustomTextView text = layout.findViewById(R.id.txt_toast);
                text.setText("Key Apply Successfully");
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_LONG);
                // The toast sits at the bottom, raised 150 px, and stays up for the long duration.
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();

                // commit writes synchronously, so the new key_bg value is already stored when
                // refresh_keyboard runs a few lines later.
                edt.putInt("key_bg", model.getImage());
                edt.commit();
                // The order is: set the flag, refresh the keyboard, then rebind the list so the
                // check marks match the new selection.
                KeyFragment.isCheckkey = true;
                SimpleGreenIME.refresh_keyboard();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_key_bg.size();
    }
}

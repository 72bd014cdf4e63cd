/*
 * A stamp overlay that inflates the seal layout into itself and shows a receipt or reject seal
 * image, a rotated date text and an optional signer name. setType picks the image and date color
 * from the type constants, and setTextData sets the date. Both setters make the whole view
 * visible. The combined setters chain them, and the name is shown only for non-reject types.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;

public class SealView extends RelativeLayout {
    private ImageView img_seal;
    private RotateTextView txt_seal_date;
    /**
     * These values are checked in setType. Any other value leaves the image and color as they were
     * but still makes the view visible.
     */
    public static final int TYPE_PWD_RECEIPT = 0;
    public static final int TYPE_FINGERPRINT_RECEIPT = 1;
    public static final int TYPE_REJECT = 2;
    private TextView txt_sign_name;

    public SealView(Context context) {
        super(context);

        this.initView();
    }


    public SealView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's children become direct children of this
        // RelativeLayout, so findViewById below can find them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_seal, this, true);
        img_seal = (ImageView) this.findViewById(R.id.img_seal);
        txt_seal_date = (RotateTextView) this.findViewById(R.id.txt_seal_date);
        txt_sign_name = (TextView) this.findViewById(R.id.txt_sign_name);
    }

    public void setType(int type) {
        if (type == TYPE_PWD_RECEIPT) {
            img_seal.setImageResource(R.drawable.img_pwd_receipt);
            // Both receipt types share the same date color. Only the reject type uses a different
            // color.
            txt_seal_date.setTextColor(ContextCompat.getColor(getContext(), R.color.receipted_img_color));
        } else if (type == TYPE_FINGERPRINT_RECEIPT) {
            img_seal.setImageResource(R.drawable.img_fingerprint_receipt);
            txt_seal_date.setTextColor(ContextCompat.getColor(getContext(), R.color.receipted_img_color));
        } else if (type == TYPE_REJECT) {
            img_seal.setImageResource(R.drawable.img_reject);
            txt_seal_date.setTextColor(ContextCompat.getColor(getContext(), R.color.reject_img_color));
        }

        // Visibility is set after the branches, so an unmatched type still reveals the view.
        this.setVisibility(VISIBLE);
    }

    public void setTextData(String data) {
        txt_seal_date.setText(data);

        this.setVisibility(VISIBLE);
    }

    public void setTypeAndData(int type, String data) {
        this.setType(type);
        this.setTextData(data);
    }

    /**
     * This overload simply delegates to setTypeAndDataAndName.
     */
    public void setTypeAndData(int type, String data, String name) {
        this.setTypeAndDataAndName(type, data, name);
    }

    public void setTypeAndDataAndName(int type, String data, String name) {
        this.setTypeAndData(type, data);
        // For a reject seal, the name view keeps whatever visibility it already had, and its text
        // is not updated.
        if(type != TYPE_REJECT){
            this.setSignName(name);
        }
    }

    /**
     * Each call forces the name visible, even when name is null or empty.
     */
    private void setSignName(String name) {
        txt_sign_name.setVisibility(VISIBLE);
        txt_sign_name.setText(name);
    }
}

package com.hd.ytb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.QrResult;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's QR codes carry a QrResult as JSON: {"state":1,"code":"<phone>"} for a user's card
 * (shown here, scanned to find or add that user) and {"state":2,"code":"<login code>"} for the
 * PAD app's login code. Any other scanned text is a link or plain text.
 */
public class ShowQRCodeDialogUtils {

    private static final int STATE_USER = 1;
    private static final int STATE_PAD_LOGIN = 2;
    private static final int STATE_OTHER = 0;
    private static final int QR_SIZE_DP = 220;

    /**
     * Shows the user's card: a QR code of the phone number, with the number under it.
     * cancelOnTouchOutside: whether a touch beside the card closes it.
     */
    public static void showUserQRCodeDialog(Context context, String phone, boolean cancelOnTouchOutside) {
        QrResult card = new QrResult();
        card.setState(STATE_USER);
        card.setCode(phone);
        int size = (int) (QR_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = createQRCode(new Gson().toJson(card), size);
        if (bitmap == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_qr_code, null);
        ((ImageView) view.findViewById(R.id.img_user_qr_code)).setImageBitmap(bitmap);
        ((TextView) view.findViewById(R.id.txt_user_qr_phone)).setText(phone);
        final Dialog dialog = new Dialog(context, R.style.customDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Black-on-white QR code of the text, size by size pixels; null if it cannot be encoded. */
    private static Bitmap createQRCode(String text, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Reads a scanned text: an app code gives its state and code; anything else gives state 0
     * with the whole text as the code. Empty text gives null.
     */
    public static QrResult getResultFromCode(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return null;
        }
        String content = text.trim();
        if (content.startsWith("{")) {
            try {
                QrResult result = new Gson().fromJson(content, QrResult.class);
                if (result != null && !TextUtils.isEmpty(result.getCode())
                        && (result.getState() == STATE_USER || result.getState() == STATE_PAD_LOGIN)) {
                    return result;
                }
            } catch (JsonParseException e) {
                // Not one of the app's codes: handled as plain text below.
            }
        }
        QrResult other = new QrResult();
        other.setState(STATE_OTHER);
        other.setCode(content);
        return other;
    }
}

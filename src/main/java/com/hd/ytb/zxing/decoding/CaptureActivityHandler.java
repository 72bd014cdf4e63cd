/*
 * Runs a loop of messages across two threads. The main-thread handler asks CameraManager for one
 * preview frame aimed at decodeHandler. The decoding thread tries that frame and posts
 * DECODE_SUCCEEDED or DECODE_FAILED back, and a failure asks for the next frame. State guards the
 * loop: PREVIEW keeps frames and focus coming, while SUCCESS and DONE (after quitSynchronously)
 * stop both. CameraManager.init must have run before construction, since the constructor calls
 * get() and starts the preview.
 */
package com.hd.ytb.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hd.ytb.zxing.CaptureActivity;
import com.hd.ytb.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan for CaptureActivity: starts the preview, sends preview frames one at a time to a
 * decoding thread and keeps the camera focusing. The first frame that holds a code goes to
 * activity.handleDecode; a frame without one asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE and QUIT go to the decoding thread; AUTO_FOCUS, DECODE_SUCCEEDED and DECODE_FAILED
     * come back to this handler.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;
    private static final int QUIT = 5;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * After setHints in the constructor, the reader is used only on the decoding thread, one frame
     * at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    /**
     * decodeFormats: the symbologies to look for, QR codes when null or empty; characterSet: the
     * text encoding to assume, or null to guess.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so results and activity calls run on the UI thread whatever
        // thread creates the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> formats = decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    getLooper().quit();
                }
            }
        };

        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and switch to PREVIEW.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /** Runs on the decoding thread. */
    private void decode(byte[] data, int width, int height) {
        // Width and height come from arg1/arg2, which CameraManager fills with the preview size,
        // so the whole frame is scanned.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // The reset in finally clears the reader's per-frame state whether or not a code was
            // found.
            reader.reset();
        }
        if (result == null) {
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        // A thumbnail of the scanned frame goes along with the result; both travel in one Object
        // array that handleMessage unpacks.
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focusing goes on only while frames are being decoded.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // Leaving PREVIEW ends the frame and focus loops, since both check for it.
                state = State.SUCCESS;
                Object[] decoded = (Object[]) message.obj;
                activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                break;
            case DECODE_FAILED:
                // A failure that arrives after a success or a quit starts no new frame request.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decoding thread; no result is delivered afterwards. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // The decoding looper quits on QUIT after any DECODE queued before it; join waits at most
        // half a second for the thread to end.
        decodeHandler.obtainMessage(QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Clears messages already queued by the decoding thread or by a pending focus callback, so
        // handleDecode is not reached from them.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            // Frame and focus requests start together; after that, each keeps itself going through
            // DECODE_FAILED and AUTO_FOCUS messages.
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}

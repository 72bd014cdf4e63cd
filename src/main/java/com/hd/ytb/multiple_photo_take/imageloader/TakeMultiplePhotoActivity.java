/*
 * Lets the user pick several device pictures for a caller that opened it with
 * actionStartForResult. initValue takes a copy of the shared selection in
 * MyAdapter.mSelectedImage, queries MediaStore for picture paths and fills the grid through a
 * MyAdapter whose callback updates the count on the done button. The done button keeps whatever is
 * now picked. Back, from the title button or the system key, puts the copy back. The copy is
 * carried through instance state, so a re-created screen still restores the selection from its
 * first entry.
 */
package com.hd.ytb.multiple_photo_take.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.utils.Tst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to max pictures from the device's images (newest first). "完成" returns RESULT_OK with
 * the picks in MyAdapter.mSelectedImage; leaving with back returns RESULT_CANCELED and puts the
 * selection back as it was on entry.
 */
public class TakeMultiplePhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the limit; initValue falls back to 9 when it is absent.
     */
    private static final String EXTRA_MAX = "max";
    private static final String STATE_SELECTION_ON_ENTRY = "selection_on_entry";

    private GridView gridPhotos;
    private TextView textDone;
    private TextView textEmpty;
    private int max;
    private List<String> selectionOnEntry;

    /**
     * The result carries no data intent; the caller reads the picks from MyAdapter.mSelectedImage.
     */
    public static void actionStartForResult(Activity activity, int requestCode, int max) {
        Intent intent = new Intent(activity, TakeMultiplePhotoActivity.class);
        intent.putExtra(EXTRA_MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_take_multiple_photo;
    }

    @Override
    public void initView() {
        gridPhotos = (GridView) findViewById(R.id.grid_multiple_photo);
        textDone = (TextView) findViewById(R.id.txt_multiple_photo_done);
        textEmpty = (TextView) findViewById(R.id.txt_multiple_photo_empty);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.txt_multiple_photo_back).setOnClickListener(this);
        textDone.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        // Copied before any tap, so onBackPressed can undo this visit's changes.
        selectionOnEntry = new ArrayList<>(MyAdapter.mSelectedImage);
        List<String> paths = loadImagePaths();
        // The empty label also shows when the query fails for lack of read permission, since
        // loadImagePaths then returns an empty list.
        textEmpty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        gridPhotos.setAdapter(new MyAdapter(mContext, paths, max, new MyAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int count) {
                showCount(count);
            }
        }));
        // Starts from the selection carried in: with 2 already picked and max 9, the button reads
        // "完成(2/9)".
        showCount(MyAdapter.mSelectedImage.size());
    }

    private void showCount(int count) {
        textDone.setText("完成(" + count + "/" + max + ")");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTION_ON_ENTRY, new ArrayList<>(selectionOnEntry));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved copy replaces whatever selectionOnEntry holds, so after re-creation back
        // restores the first entry's selection and not the picks made since.
        ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTION_ON_ENTRY);
        if (saved != null) {
            selectionOnEntry = saved;
        }
    }

    /** Paths of the device's pictures that still exist, newest first. */
    private List<String> loadImagePaths() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Asks only for the file path column, newest modified first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // The resolver may return a null cursor, which leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            Tst.showShort(mContext, "没有读取图片的权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_multiple_photo_done:
                // Finishes with the selection as it stands.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.txt_multiple_photo_back:
                // Routed through onBackPressed, so the title button and the system key both
                // restore the selection.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The list is cleared and refilled from the copy before finishing, because the static list
        // outlives this activity.
        MyAdapter.mSelectedImage.clear();
        MyAdapter.mSelectedImage.addAll(selectionOnEntry);
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}

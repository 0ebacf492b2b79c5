/*
 * Lets the user pick local images from a grid filled by a background MediaStore query, and returns
 * the chosen file paths to the caller. The config comes through a static field set by
 * startActivity just before launch. It decides single or multiple selection, whether position 0 is
 * a camera cell, and whether to crop. Single selection ends on the first tap, or after the crop
 * screen. Multiple selection toggles paths in mSelected and ends on the confirm button, or right
 * after a camera shot. Storage permission is requested before loading and camera permission before
 * opening the camera; both replies continue the flow in onRequestPermissionsResult.
 */
package com.belvavia.ijb.common.widget.photopicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.T;
import com.belvavia.ijb.common.widget.photopicker.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device (MediaStore), newest first, in a grid shown through the config's
 * ImageLoader. Single selection returns the tapped image (cropped first when the config asks);
 * multiple selection toggles up to maxNum images and returns them on confirm. The optional first
 * cell takes a photo with the camera. The paths come back as the ArrayList<String> extra "result"
 * with RESULT_OK.
 */
public class ImgSelActivity extends AppCompatActivity {

    private static final String INTENT_RESULT = "result";

    /**
     * These request codes keep the camera, crop and permission replies apart in onActivityResult
     * and onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_CROP = 6;
    private static final int REQUEST_PERMISSION_STORAGE = 7;
    private static final int REQUEST_PERMISSION_CAMERA = 8;

    /** The config of the last start; it holds the caller's loader, so it is not put in the intent. */
    private static ImgSelConfig sConfig;

    /**
     * Copied per instance in onCreate, so later reads are not affected when another start replaces
     * the static field.
     */
    private ImgSelConfig mConfig;
    private final List<Image> mImages = new ArrayList<>();
    /**
     * Paths chosen in multiple selection, in tap order; this same list is sent back as the result.
     */
    private ArrayList<String> mSelected = new ArrayList<>();
    private ImageAdapter mAdapter;
    private TextView mBtConfirm;
    /**
     * Set when the camera or crop screen is launched and read when its reply arrives. These
     * instance fields are not saved if the activity is recreated.
     */
    private File mCameraFile;
    private File mCropFile;
    private String mCropSource;

    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        // Stored statically before launch, so only one config is live at a time and a second start
        // replaces the first.
        sConfig = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started without startActivity, it falls back to the default settings with no
        // loader, so thumbnails go through ImageLoaderUtils.
        mConfig = sConfig != null ? sConfig : new ImgSelConfig.Builder(null).build();
        setContentView(R.layout.activity_img_sel);
        // Colouring the status bar needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(mConfig.statusBarColor);
        }

        findViewById(R.id.layout_img_sel_title).setBackgroundColor(mConfig.titleBgColor);
        ImageView back = (ImageView) findViewById(R.id.img_img_sel_back);
        back.setImageResource(mConfig.backResId != 0 ? mConfig.backResId : R.drawable.abc_ic_ab_back_material);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_img_sel_title)).setText(mConfig.title);

        mBtConfirm = (TextView) findViewById(R.id.bt_img_sel_confirm);
        mBtConfirm.setBackgroundColor(mConfig.btnBgColor);
        // Confirm is shown only in multiple selection, because single selection ends on a tap.
        mBtConfirm.setVisibility(mConfig.multiSelect ? View.VISIBLE : View.GONE);
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected.isEmpty()) {
                    T.showShort(ImgSelActivity.this, "请选择图片");
                } else {
                    finishWithResult(mSelected);
                }
            }
        });
        // Sets the initial label to "确定(0/maxNum)".
        showSelectedCount();

        GridView grid = (GridView) findViewById(R.id.grid_img_sel);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });

        // Images load at once when storage access is already granted; otherwise loading waits for
        // the permission reply.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    /**
     * Reads the device's images off the main thread, then shows them.
     */
    private void loadImages() {
        // The query runs on a plain thread, while the list swap and the notify happen on the UI
        // thread, so the adapter's data only changes there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages.clear();
                        mImages.addAll(images);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * The images in MediaStore whose file still exists, newest first.
     */
    private List<Image> queryImages() {
        // Rows with an empty path, or whose file no longer exists, are skipped. A failed query is
        // logged and returns what was read so far, which may be empty.
        List<Image> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    images.add(new Image(path));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    private void onCellClick(int position) {
        // Position 0 is the camera cell when needCamera is set. In multiple selection it is
        // refused once maxNum paths are chosen, because the photo would be added to the selection.
        if (mConfig.needCamera && position == 0) {
            if (mConfig.multiSelect && mSelected.size() >= mConfig.maxNum) {
                T.showShort(this, "最多只能选择" + mConfig.maxNum + "张图片");
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            }
            return;
        }
        // getItem subtracts the camera offset; with the camera cell, position 3 is mImages[2].
        String path = mAdapter.getItem(position).path;
        if (!mConfig.multiSelect) {
            selectSingle(path);
            return;
        }
        // Tapping a chosen path unselects it. A new path is added only while the count is below
        // maxNum; with maxNum 9, a tenth tap shows a toast and changes nothing.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mConfig.maxNum) {
            T.showShort(this, "最多只能选择" + mConfig.maxNum + "张图片");
            return;
        } else {
            mSelected.add(path);
        }
        showSelectedCount();
        // Redraws the grid so the check marks and the tint follow mSelected.
        mAdapter.notifyDataSetChanged();
    }

    private void showSelectedCount() {
        mBtConfirm.setText("确定(" + mSelected.size() + "/" + mConfig.maxNum + ")");
    }

    /**
     * Called for a tapped image and for a new camera photo when selection is single.
     */
    private void selectSingle(String path) {
        if (mConfig.needCrop) {
            startCrop(path);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWithResult(result);
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(INTENT_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle image capture, a toast is shown and nothing else happens.
        if (intent.resolveActivity(getPackageManager()) == null) {
            T.showShort(this, "没有可用的相机");
            return;
        }
        // The camera writes the photo to this file through EXTRA_OUTPUT, so the reply carries no
        // data and the path comes from mCameraFile.
        mCameraFile = createImageFile("IMG_");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Crops through the system's crop screen; without one the image is returned as it is.
     */
    private void startCrop(String path) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWithResult(result);
            return;
        }
        // The source path is kept so it can be returned if the crop screen writes no output.
        mCropSource = path;
        mCropFile = createImageFile("CROP_");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect and output size come from the config. return-data false makes the crop screen
        // write to mCropFile rather than return a bitmap.
        intent.putExtra("aspectX", mConfig.aspectX);
        intent.putExtra("aspectY", mConfig.aspectY);
        intent.putExtra("outputX", mConfig.outputX);
        intent.putExtra("outputY", mConfig.outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * A new file in the public pictures folder (the app's own one if that can't be made).
     */
    private File createImageFile(String prefix) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Falls back to the app's external pictures folder when the public one is missing and
        // can't be made, then to internal files when there is no external storage. Only the folder
        // is ensured; whoever writes the file creates it.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = getFilesDir();
            }
        }
        // The name is the prefix, the current milliseconds, then ".jpg", as in "IMG_<millis>.jpg".
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
                String path = mCameraFile.getAbsolutePath();
                // The media scanner broadcast adds the new photo to MediaStore so it appears in
                // later grids.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mCameraFile)));
                // In multiple selection the photo joins the selection and the activity finishes at
                // once with every chosen path.
                if (mConfig.multiSelect) {
                    mSelected.add(path);
                    finishWithResult(mSelected);
                } else {
                    selectSingle(path);
                }
            } else if (mCameraFile != null) {
                // After a cancelled or failed capture, this removes whatever may have been written
                // to the output file.
                mCameraFile.delete();
            }
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // A crop screen that wrote nothing leaves the image as it was chosen.
            String path = mCropFile != null && mCropFile.length() > 0 ? mCropFile.getAbsolutePath() : mCropSource;
            // Both paths are null only when no crop was started in this instance, and then nothing
            // happens.
            if (path != null) {
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                finishWithResult(result);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                T.showShort(this, "没有读取图片的权限");
                // Without storage access there is nothing to show, so the activity closes with the
                // default canceled result.
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                openCamera();
            } else {
                // Denying the camera only shows a toast; the grid stays usable.
                T.showShort(this, "没有使用相机的权限");
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {

        private int mCellSize;

        ImageAdapter() {
            int spacing = (int) (2 * getResources().getDisplayMetrics().density);
            // Cell height is the screen width minus two gaps of 2 dp, divided by three. For
            // example, at 1080 px and density 3, spacing is 6 and (1080 - 12) / 3 = 356 px.
            mCellSize = (getResources().getDisplayMetrics().widthPixels - 2 * spacing) / 3;
        }

        private int offset() {
            // A leading camera cell shifts every image position by one.
            return mConfig.needCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return mImages.size() + offset();
        }

        @Override
        public Image getItem(int position) {
            // Returns null for the camera cell, which getView draws as the camera icon.
            return position < offset() ? null : mImages.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_img_sel, parent, false);
                // The height is set once, on inflation; recycled views keep it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCellSize));
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.img_img_sel_item);
            ImageView check = (ImageView) convertView.findViewById(R.id.img_img_sel_item_check);
            Image item = getItem(position);
            if (item == null) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setBackgroundColor(Color.GRAY);
                // The filter and the check are reset here so a recycled image cell shows no
                // leftover tint or mark.
                image.setColorFilter(null);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                check.setVisibility(View.GONE);
                return convertView;
            }
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            // The caller's loader is preferred, with ImageLoaderUtils used when the config has
            // none.
            if (mConfig.loader != null) {
                mConfig.loader.displayImage(ImgSelActivity.this, item.path, image);
            } else {
                ImageLoaderUtils.displaySdcardImg(item.path, image);
            }
            boolean selected = mSelected.contains(item.path);
            // Selected images are darkened by black at alpha 0x88. A value of 0 is fully
            // transparent, so unselected images show unchanged.
            image.setColorFilter(selected ? 0x88000000 : 0);
            check.setVisibility(mConfig.multiSelect ? View.VISIBLE : View.GONE);
            check.setImageResource(selected ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
            return convertView;
        }
    }
}

/*
 * Shows a dialog that offers a gallery pick, a camera shot or cancel, and then compresses the
 * image that comes back. Either image choice dismisses the tracked dialog and makes a random UUID
 * ".png" name. It passes that name to the GetFileName callback, then passes the intent with a
 * request flag so the caller starts it. When the result comes back, the caller passes the name to
 * compressCameraImg or compressPhoneImg. Each one reads the image, scales it to 200 by 200 pixels
 * and saves it under the "/海豆/" folder on external storage with that name.
 */
package com.zalranex.haidouyc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.zalranex.haidouyc.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Only one dialog is tracked in the static field, and fileName is static too. The name from the
 * last click goes to the caller, which passes it back to compressCameraImg.
 */
public class PicSelectDialog extends Dialog {
    private TextView tv_camera, tv_photo, tv_dis;
    private static PicSelectDialog dialog;
    /**
     * Request codes handed to click(): CAMERA_FLAG for the camera intent, PHONE_FLAG for the
     * gallery pick, so the caller can tell results apart.
     */
    public static final int CAMERA_FLAG = 1, PHONE_FLAG = 2;
    private static String fileName;

    /**
     * Only sets the layout and attaches no click listeners; show() uses the protected constructor
     * instead.
     */
    public PicSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.pic_dialog);
    }


    /**
     * Wires the three rows; getFileName receives the new file name first and then the intent to
     * start.
     */
    protected PicSelectDialog(@NonNull final Context context, int themeResId, final GetFileName getFileName) {
        super(context, themeResId);

        setContentView(R.layout.pic_dialog);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_dis = (TextView) findViewById(R.id.tv_dis);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog held in the static field, the one that show() created.
                if (dialog != null) {
                    dialog.dismiss();
                }
                UUID uuid = UUID.randomUUID();
                fileName = uuid + ".png";
                getFileName.name(fileName);


                // A gallery pick needs no output file. The name is still made so that
                // compressPhoneImg has a target to save to.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                getFileName.click(intent, PHONE_FLAG);
            }
        });


        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                fileName = null;
                UUID uuid = UUID.randomUUID();
                fileName = uuid + ".png";
                getFileName.name(fileName);

                // The camera writes to <external storage>/海豆/<uuid>.png, the same path that
                // compressCameraImg later builds again from the name.
                File dir = new File(Environment.getExternalStorageDirectory() + "/海豆");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File f = new File(dir, fileName);
                Uri u = Uri.fromFile(f);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0以上

                    u = FileProvider.getUriForFile(context, "com.zalranex.haidouyc", f);
                }
                Intent intentCamera = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0以上

                    intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                // EXTRA_OUTPUT makes the camera app save the full photo to u instead of returning
                // only a small preview.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
                getFileName.click(intentCamera, CAMERA_FLAG);
            }
        });


        tv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Returns without showing anything while the activity is finishing or the tracked dialog is
     * still up, so repeat taps do not stack dialogs.
     */
    public static void show(Context context, GetFileName getFileName) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new PicSelectDialog(context, R.style.dialog, getFileName);
        dialog.show();

    }

    public static String getSDPhth() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * name() gets the file name the caller must keep; click() gets the intent to start along with
     * CAMERA_FLAG or PHONE_FLAG.
     */
    public interface GetFileName {
        public void name(String name);

        public void click(Intent intent, int flg);
    }

    /**
     * Reads the camera shot saved under the given name, the one a camera click gave the caller.
     * Returns null if any step fails.
     */
    public static File compressCameraImg(final Context mContext, String fileName) {
        File imgs = null;


        // Built from the name alone, so fileName must be the one the camera click handed out.
        File fData = new File(Environment.getExternalStorageDirectory() + "/海豆/" + fileName);
        Uri imgUrl = null;
        try {
            // insertImage copies the file into the media store and returns its content uri as a
            // string. Any exception here leaves imgUrl null, and the method then returns null.
            imgUrl = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fData.getAbsolutePath(), null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imgUrl != null) {

            try {

                Bitmap photoBmp = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imgUrl);

                if (photoBmp != null) {
                    // Scaled to exactly 200 by 200 pixels, then saved under /海豆/ with the same
                    // name.
                    Bitmap scaleBit = ImageUtils.scale(photoBmp, 200, 200);
                    if (scaleBit != null) {
                        final File f = new File(getSDPhth() + "/海豆/");
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        imgs = ProjectUtils.savePhotoToSDCard(scaleBit, ProjectUtils.getSDPhth() + "/海豆/" + fileName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.i("TAG_E2", e.toString());
            }
        }
        return imgs;
    }


    /**
     * Loads the image the gallery returned in data, scales it to 200 by 200 and saves it under
     * /海豆/ as fileName. Returns null when data has no uri, when the bitmap can't be read, or when
     * any step throws; a null data ends up the same way.
     */
    public static File compressPhoneImg(final Context mContext, Intent data, String fileName) {

        File imgs = null;
        try {
            Uri myUri=null;
            if (data.getData()!=null) {
                myUri = data.getData();
            }
            if (myUri != null) {
                Bitmap photoBmp = null;
                if (myUri != null) {
                    try {
                        // An IOException here is caught on its own and leaves photoBmp null, so
                        // nothing is saved.
                        photoBmp = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), myUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (photoBmp != null) {
                    Bitmap scaleBit = ImageUtils.scale(photoBmp, 200, 200);
                    if (scaleBit != null) {
                        final File f = new File(ProjectUtils.getSDPhth() + "/海豆/");
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        imgs = ProjectUtils.savePhotoToSDCard(scaleBit, ProjectUtils.getSDPhth() + "/海豆/" + fileName);
                    }
                }
            }
        } catch (Exception e) {

        }

        return imgs;
    }


}

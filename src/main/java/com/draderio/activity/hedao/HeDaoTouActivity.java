/*
 * Lets the user collect photos in a grid and submit them, together with the stored user id and
 * token, in one POST. Picked images arrive through onActivityResult, which appends each File to
 * files and a subsampled preview Bitmap to list at the same index. The grid adapter renders list,
 * and deleting removes the same index from both lists, so the two must stay in step. The right
 * button calls getData, whose xUtils callback, like the Volley onResponse, retries after checkCode
 * or finishes on success.
 */
package com.draderio.activity.hedao;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.Config;
import com.draderio.activity.R;
import com.draderio.adapter.Issue_Img_Adapter;
import com.draderio.myinterface.RequestPermission;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class HeDaoTouActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject> {

    private Button btnRight;
    private GridView gv_images;
    private Issue_Img_Adapter img_adapter;
    /**
     * Request codes for the camera, content-URI and multi-picker results. The single-photo picker
     * started from the grid uses the literal 233 instead.
     */
    private static final int REQUEST_CODE_LOGO = 12;
    private static final int PHOTO_WITH_CAMERA=13;
    private static final int REQUEST_CODE_CHOOSE = 1000;
    private File logoImgFile;
    /**
     * Preview bitmaps shown by the adapter. files holds the matching source files, and index i in
     * one list always pairs with index i in the other.
     */
    private List<Bitmap> list = new ArrayList<>();
    List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_tou);
        init();
        setBtnBackEnable();
    }

    private void init() {
        btnRight = (Button) findViewById(R.id.btn_right);
        gv_images = (GridView) findViewById(R.id.gv_images);
        btnRight.setText("完成");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        img_adapter = new Issue_Img_Adapter(this, list);
        gv_images.setAdapter(img_adapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The cell whose position equals list.size() sits just after the last preview and acts
            // as the add cell; any lower position is an existing image and offers deletion. With
            // two images, positions 0 and 1 delete and position 2 adds.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //添加图片
                if (position == list.size()) {
                    // Storage read access is checked first. When granted, the picker allows one
                    // photo, shows the camera and returns with request code 233; when refused, a
                    // toast is shown.
                    Check_Permission(Manifest.permission.READ_EXTERNAL_STORAGE, Config.permissionCode.READ_EXTERNAL_STORAGE, new RequestPermission() {
                        @Override
                        public void RequestOk(int requestCode) {
                            PhotoPicker.builder()
                                    .setPhotoCount(1)
                                    .setShowCamera(true)
                                    .setShowGif(true)
                                    .setPreviewEnabled(false)
                                    .start(HeDaoTouActivity.this, 233);
                        }

                        @Override
                        public void RequestNo(int requestCode) {
                            ToastUtils.getInstance(HeDaoTouActivity.this).makeText("权限被拒绝");
                        }
                    });
                } else {
                    //删除图片
                    showAlertDialog(HeDaoTouActivity.this, "删除图片", "确认删除该图片", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same position is removed from list and from files so that later
                            // indexes still pair up. Setting the adapter again redraws the grid.
                            list.remove(position);
                            img_adapter.setListdata(list);
                            gv_images.setAdapter(img_adapter);
                            files.remove(position);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求提交至服务器数据
     */
    public void getData() {
        stopProgressDialog();
        NetRequestConstant netRequestConstant_images = new NetRequestConstant();
        netRequestConstant_images.setType(BaseActivity.HttpRequestType.POST);
        netRequestConstant_images.requestUrl = API.BASE_URI + API.SQBG.toString();
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        // The form carries user_id, token and an images array copied from files in order. An empty
        // selection still sends an empty array.
        File[] files_array = new File[files.size()];
        for (int i = 0; i < files.size(); i++) {
            files_array[i] = files.get(i);
        }
        map.put("images", files_array);
        // The upload goes through loadeDataPost2 with its own URL argument. Only onSuccess acts;
        // the error, cancel and finish callbacks are empty.
        loadeDataPost2(map, API.BASE_URI.toString() + API.SQBG.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Map<String, Object> map = ParseUtils.toMap(result);
                boolean done = (boolean) map.get("done");
                // When done is false and checkCode accepts the map, the whole upload is sent
                // again. The msg text is shown in a toast afterwards in either case.
                if (!done) {
                    if (checkCode(map)) {
                        getData();
                    } else {
                        ToastUtils.getInstance(HeDaoTouActivity.this).makeText((String) map.get("msg"));
                    }
                    ToastUtils.getInstance(HeDaoTouActivity.this).makeText((String) map.get("msg"));
                } else {
                    ToastUtils.getInstance(HeDaoTouActivity.this).makeText("您已提交成功");
                    HeDaoTouActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 处理拍照和选图的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch decodes its previews with these options. Android rounds a sample size down
        // to a power of two, so 10 acts as 8, and a 4000x3000 photo decodes to about 500x375.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 10;
        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_WITH_CAMERA) {
                // The camera result is read from a fixed image.jpg in the external storage root,
                // so several camera shots add entries that all name that one path.
                logoImgFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
                Bitmap bitmap = BitmapFactory.decodeFile(logoImgFile.getPath(), options);
                list.add(bitmap);
                img_adapter.notifyDataSetChanged();
                files.add(logoImgFile);
            } else if (requestCode == REQUEST_CODE_LOGO) {
                Uri uri = data.getData();
                try {
                    // The _data column of the content URI gives the file path. If the query or the
                    // column lookup throws, the URI's own path is used instead.
                    Cursor c = getContentResolver().query(uri, null, null, null, null);
                    c.moveToFirst();
                    String path = c.getString(c.getColumnIndex("_data"));
                    Log.i("path", path);
                    logoImgFile = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    String file_path = uri.getPath();
                    logoImgFile = new File(file_path);
                }
                files.add(logoImgFile);
                Bitmap bitmap = BitmapFactory.decodeFile(logoImgFile.getPath(), options);
                list.add(bitmap);
                img_adapter.setListdata(list);
                gv_images.setAdapter(img_adapter);
            } else if (requestCode == REQUEST_CODE_CHOOSE) { //图库
                List<Uri> uris = PicturePickerUtils.obtainResult(data);
                for (Uri uri : uris) {
                    try {
                        Cursor c = getContentResolver().query(uri, null, null, null, null);
                        // When the cursor has several rows, the path from the last row wins. With
                        // no rows, the previous logoImgFile is reused.
                        while (c.moveToNext()) {
                            String path = c.getString(c.getColumnIndex("_data"));
                            Log.i("path", path);
                            logoImgFile = new File(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String file_path = uri.getPath();
                        logoImgFile = new File(file_path);
                    }
                    files.add(logoImgFile);
                    Bitmap bitmap = BitmapFactory.decodeFile(logoImgFile.getPath(), options);
                    list.add(bitmap);
                }
                img_adapter.setListdata(list);
                gv_images.setAdapter(img_adapter);
            } else if (requestCode == 233) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Paths come from the SELECTED_PHOTOS extra. A path with no file on disk is
                // skipped and adds nothing to either list.
                for (String s : photos) {
                    logoImgFile = new File(s);
                    if (logoImgFile.exists()) {
                        files.add(logoImgFile);
                        Bitmap bitmap = BitmapFactory.decodeFile(logoImgFile.getPath(), options);
                        list.add(bitmap);
                    }
                }
                img_adapter.setListdata(list);
                gv_images.setAdapter(img_adapter);
            }
        }
    }

    /**
     * Volley path with the same rule as the upload callback: on a failed reply it retries through
     * getData when checkCode accepts the map and otherwise shows msg; on success it shows a toast
     * and finishes.
     */
    @Override
    public void onResponse(JSONObject response) {
        stopProgressDialog();
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        boolean done = (boolean) map.get("done");
        if (!done) {
            if (checkCode(map)) {
                getData();
            } else {
                ToastUtils.getInstance(this).makeText((String) map.get("msg"));
            }
            ToastUtils.getInstance(this).makeText((String) map.get("msg"));
        } else {
            ToastUtils.getInstance(this).makeText("您已提交成功");
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right button, labelled as done, submits the collected images.
            case R.id.btn_right:
                getData();
                break;
            default:
                break;
        }
    }
}

/*
 * Collects a form (company name, address, contact fields, one of four categories and a
 * description) plus attached images, and posts it all through loadeDataPost2. The four category
 * buttons only move `index` and highlight one button. Tapping the title-bar right button copies
 * every EditText into the str_ fields through putData, which then calls getData to build the
 * upload map. Images arrive in onActivityResult from several pickers and are appended to two
 * parallel lists: `list` of bitmaps for the GridView and `files` for upload. A successful reply
 * shows a toast and finishes the host activity.
 */
package com.draderio.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.Config;
import com.draderio.activity.R;
import com.draderio.adapter.Issue_Img_Adapter;
import com.draderio.adapter.JSZCAdapter;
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

public class GZSB_SQBG_Fragment extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject> {

	private Button btn_gy;
	private Button btn_sb;
	private Button btn_qtfs;
	private Button btn_fa;
	private EditText et_name;
	private EditText et_address;
	private EditText et_lianxiren;
	private EditText et_lianxifs;
	private EditText et_zuoji;
	private LinearLayout root;
	private TextView My_album;
	private TextView camera;
	private PopupWindow popupWindow;
	private JSZCAdapter adapter;
	private EditText et_yhhi;
	private EditText et_htsj;
	private EditText et_gzms;
	private File logoImgFile;
	private String str_address;
	private String str_lianxiren;
	private String str_lianxifs;
	private String str_zuoji;
	private String str_yhh;
	private String str_htsj;
	private String str_gzms;
	private RequestQueue requestQueue;//请求队列
	/**
	 * Request codes matched in onActivityResult; the PhotoPicker started from the grid uses the
	 * literal 233 instead, which is handled there in its own branch.
	 */
	private static final int PHOTO_WITH_CAMERA = 13;
	private static final int REQUEST_CODE_LOGO = 12;
	private static final int REQUEST_CODE_CHOOSE = 1000;
	/**
	 * Selected category position, 0 to 3, used to pick from CATES; it starts at 0 to match btn_gy
	 * being the button highlighted in onCreateView.
	 */
	private int index = 0;
	private String name;
	private String[] CATES = {"1","2","3","4"};
	/**
	 * Upload files, kept index-aligned with the bitmaps in list so that deleting grid position n
	 * removes the matching file as well.
	 */
	List<File> files = new ArrayList<>();
	private GridView gv_images;
	private Issue_Img_Adapter img_adapter;
	/**
	 * Decoded bitmaps shown by img_adapter; its size is the position of the trailing add cell in
	 * the grid.
	 */
	private List<Bitmap> list = new ArrayList<Bitmap>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gzsb_sqbg, null);
		( (TextView) v.findViewById(R.id.text_title)).setText("申请表格");
		setBtnBackEnable(v);
		Button btn_right = (Button) v.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		btn_gy = (Button) v.findViewById(R.id.btn_gy);
		btn_sb = (Button) v.findViewById(R.id.btn_sb);
		btn_qtfs = (Button) v.findViewById(R.id.btn_qtfs);
		btn_fa = (Button) v.findViewById(R.id.btn_fa);

		btn_gy.setOnClickListener(this);
		btn_sb.setOnClickListener(this);
		btn_qtfs.setOnClickListener(this);
		btn_fa.setOnClickListener(this);

		// Only the first category button starts white, matching the initial index of 0.
		btn_gy.setTextColor(getResources().getColor(R.color.text_white));
		
		et_name = (EditText) v.findViewById(R.id.et_name);
		et_address = (EditText) v.findViewById(R.id.et_address);
		et_lianxiren = (EditText) v.findViewById(R.id.et_lianxiren);
		et_lianxifs = (EditText) v.findViewById(R.id.et_lianxifs);
		et_zuoji = (EditText) v.findViewById(R.id.et_zuoji);
		root = (LinearLayout) v.findViewById(R.id.root);
		et_yhhi = (EditText) v.findViewById(R.id.et_yhhi);
		et_htsj = (EditText) v.findViewById(R.id.et_htsj);
		et_gzms = (EditText) v.findViewById(R.id.et_gzms);
		gv_images = (GridView) v.findViewById(R.id.gv_images);
		img_adapter = new Issue_Img_Adapter(getActivity(), list);
		gv_images.setAdapter(img_adapter);
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				//如果该照片位置和图片列表大小一样则表示为最后一项（添加按钮），弹出图片选择器
				if(position == list.size()){
					String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
					// The picker opens only after READ_EXTERNAL_STORAGE is granted.
					Check_Permission(permission[0], Config.permissionCode.READ_EXTERNAL_STORAGE, new RequestPermission() {
						@Override
						public void RequestOk(int requestCode) {
							// Each pick allows up to six photos and comes back through
							// onActivityResult with request code 233.
							PhotoPicker.builder()
									.setPhotoCount(6)
									.setShowCamera(true)
									.setShowGif(true)
									.setPreviewEnabled(false)
									.start(getContext(), GZSB_SQBG_Fragment.this, 233);
						}
						@Override
						public void RequestNo(int requestCode) {
							ToastUtils.getInstance(getContext()).makeText("权限被拒绝");
						}
					});
				}
				else{
					showAlertDialog(getContext(), "删除图片", "确认删除该图片",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The same position is removed from both list and files so the
									// two stay aligned; the adapter is reattached so the grid
									// redraws.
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
		
		return v;
	}
	
	/**
	 * Greys all four category buttons so onClick can then whiten just the chosen one.
	 */
	private void resetColor(){
		int color = getResources().getColor(R.color.text_gary);
		btn_gy.setTextColor(color);
		btn_sb.setTextColor(color);
		btn_qtfs.setTextColor(color);
		btn_fa.setTextColor(color);
	}

	@Override
	public void onClick(View v) {
		int color = getResources().getColor(R.color.text_white);
		
		switch (v.getId()) {
		// The right title button submits; every other case only changes the category and its
		// highlight.
		case R.id.btn_right:
			putData();
			break;
		// Each category button sets index to its position: tapping btn_qtfs gives index 2, so
		// getData later sends CATES[2], which is "3".
		case R.id.btn_gy:
			index = 0;
			resetColor();
			btn_gy.setTextColor(color);
			break;
		case R.id.btn_sb:
			index = 1;
			resetColor();
			btn_sb.setTextColor(color);
			break;
		case R.id.btn_qtfs:
			index = 2;
			resetColor();
			btn_qtfs.setTextColor(color);
			break;
		case R.id.btn_fa:
			index = 3;
			resetColor();
			btn_fa.setTextColor(color);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads every field's current text into the str_ fields before getData uses them, so the
	 * request reflects the form at the moment of submit; empty fields go out as empty strings.
	 */
	public void putData() {
		name = et_name.getText().toString();
		str_address = et_address.getText().toString();
		str_lianxiren = et_lianxiren.getText().toString();
		str_lianxifs = et_lianxifs.getText().toString();
		str_zuoji = et_zuoji.getText().toString();
		str_yhh = et_yhhi.getText().toString();
		str_htsj = et_htsj.getText().toString();
		str_gzms = et_gzms.getText().toString();

		getData();
	}
	
	public void getData(){
		// The dialog covers the form until the upload finishes, so submit can't be tapped again.
		startProgressDialog("正在提交");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);
		request.requestUrl = API.BASE_URI +API.SQBG.toString();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		map.put("company", name);
		map.put("address", str_address);
		map.put("linkman", str_lianxiren);
		map.put("category", CATES[index]);
		map.put("description", str_gzms);
		map.put("mob", str_lianxifs);
		map.put("tel", str_zuoji);
		map.put("code", str_yhh);
		map.put("contract", str_htsj);
		
		// Copies files into an array in the same order so all images travel under the single
		// "images" key; with no pictures the array is empty.
		File[] files_array=new File[files.size()];
		for(int i=0;i<files.size();i++){
			files_array[i]=files.get(i);
		}
		map.put("images", files_array);
		loadeDataPost2(map,API.BASE_URI.toString() +API.SQBG.toString(), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The result must parse to a map holding a boolean "done"; on failure checkCode
				// decides whether the whole form is posted again, and on success the host activity
				// is closed.
				Map<String, Object> map = ParseUtils.toMap(result.toString());
				boolean done = (boolean) map.get("done");
				if(done == false){
					if(checkCode(map)){
						getData();
					} else {
						ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
					}
					
					ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
				} else {
					ToastUtils.getInstance(getActivity()).makeText("您已提交成功");
					getActivity().finish();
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
				// The dialog is closed here, not in onSuccess, so it also closes when the post
				// ends through onError or onCancelled.
				stopProgressDialog();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// All four pick paths decode with these options, so each grid bitmap is a reduced-size
		// copy rather than the full image.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 10; // width，hight设为原来的十分一
		
		// Any result other than RESULT_OK is ignored, leaving both lists unchanged.
		if(getActivity().RESULT_OK == resultCode){
			if (requestCode == PHOTO_WITH_CAMERA) {
				// The camera path always reads the same fixed file name in the external storage
				// root.
				logoImgFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
				Bitmap bitmap = BitmapFactory.decodeFile(logoImgFile.getPath(), options);
				list.add(bitmap);
				img_adapter.notifyDataSetChanged();
				files.add(logoImgFile);
				
			} else if (requestCode == REQUEST_CODE_LOGO) {
				Uri uri = data.getData();
				try {
					ContentResolver cr = getActivity().getContentResolver();
					// Resolves the content URI to a file path through the "_data" column; if the
					// query or lookup throws, the URI's own path is used as the file instead.
					Cursor c = cr.query(uri, null, null, null, null);
					c.moveToFirst();
					String path = c.getString(c.getColumnIndex("_data"));
					Log.i("path", path);
					logoImgFile = new File(path);
				} catch (Exception e) {
					e.printStackTrace();
					String filePath = uri.getPath();
					logoImgFile = new File(filePath);
				}
				// Adds the file and then its bitmap, so both lists grow by one and stay aligned.
				files.add(logoImgFile);
				Bitmap bitmap = BitmapFactory.decodeFile(logoImgFile.getPath(), options);
				list.add(bitmap);
				img_adapter.setListdata(list);
				gv_images.setAdapter(img_adapter);
			} else if (requestCode == REQUEST_CODE_CHOOSE) {
				List<Uri> uris = PicturePickerUtils.obtainResult(data);
				for(Uri uri:uris) {
					try {
						ContentResolver cr = getContext().getContentResolver();
						Cursor c = cr.query(uri, null, null, null, null);
						// If the cursor holds several rows the last row's path wins; each URI
						// still adds exactly one file and one bitmap.
						while (c.moveToNext()) {
							String path = c.getString(c.getColumnIndex("_data"));
							Log.i("path", path);
							logoImgFile = new File(path);
						}
					} catch (Exception e) {
						e.printStackTrace();
						String filePath = uri.getPath();
						logoImgFile = new File(filePath);
					}
					files.add(logoImgFile);
					Bitmap bitmap = BitmapFactory.decodeFile(logoImgFile.getPath(), options);
					list.add(bitmap);
				}
				img_adapter.setListdata(list);
				gv_images.setAdapter(img_adapter);
				
			}
			else if(requestCode==233){
				// Paths come back as strings under "SELECTED_PHOTOS"; a path whose file does not
				// exist is skipped, so neither list gains an entry for it.
				ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				
				for(String s :photos){
					logoImgFile  = new File(s);
					if(logoImgFile.exists()) {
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
	 * Handles a JSON reply the same way as onSuccess in getData, but closes the progress dialog
	 * before looking at the result.
	 */
	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		boolean done = (boolean) map.get("done");
		if(done == false){
			if(checkCode(map)){
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
			}
			
			ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
		} else {
			ToastUtils.getInstance(getActivity()).makeText("您已提交成功");
			getActivity().finish();
		}
	}

}

/*
 * Draws each device map as a grid cell showing its "dev_name", a pump background chosen by
 * "status" and "selStatus", and a one-character mode label chosen by "mod". Status "0" picks the
 * stopped image and "1" the running image; when selStatus is also "1", the selected variant of
 * that image replaces it. Values are compared through String.valueOf, so integers and strings
 * match alike.
 */
package com.draderio.activity.hedao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.adapter.AppBaseAdapter;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

public class SysZyAdapter extends AppBaseAdapter<Map<String, Object>>{

	public SysZyAdapter(Context context,
			List<Map<String, Object>> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_he_sys_zy_gv, null);
		RelativeLayout beng_img = (RelativeLayout) convertView.findViewById(R.id.iv_sys_zy_beng);
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_he_first_name);
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_dev_status);
		
		final Map<String, Object> map = this.list.get(position);
		if( "暂不可用".equals((String) map.get("dev_name")) ){
		}
		
		//停止状态
		if("0".equals(String.valueOf(map.get("status")))){
			beng_img.setBackgroundResource(R.drawable.gybtzzt_image);
		}else if("1".equals(String.valueOf(map.get("status")))){
			//运行状态
			beng_img.setBackgroundResource(R.drawable.gybyxzt_image);
		}
		
		// This check runs after the plain status check, so for a selected row it overwrites the
		// background just set; a status other than "0" or "1" leaves the layout's own background.
		if("0".equals(String.valueOf(map.get("status"))) && "1".equals(String.valueOf(map.get("selStatus")))){
			beng_img.setBackgroundResource(R.drawable.gybtzzt_image_sel2);
		}else if("1".equals(String.valueOf(map.get("status"))) && "1".equals(String.valueOf(map.get("selStatus")))){
			beng_img.setBackgroundResource(R.drawable.gybyxzt_image_sel2);
		}
			
		//0：手动	1：自动
		if("0".equals(String.valueOf(map.get("mod")))){
			tv_status.setText("手");
		}else if("1".equals(String.valueOf(map.get("mod")))){
			tv_status.setText("自");
		}else {
			tv_status.setText("");
		}
			

		Utils.setText(tv_name, (String)map.get("dev_name"));

		return convertView;
	}

}

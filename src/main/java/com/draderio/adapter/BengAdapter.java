/*
 * Adapts a list of maps into grid cells, each showing a name and an image chosen from the row's
 * type, down and status values. getView inflates a fresh cell on every call and reads those keys
 * from the row's map. A row with id "1" is drawn faded with fixed text instead. The constructor
 * builds one rotation animation that type-3 cells start on their spinner image, so all such cells
 * share that single Animation instance.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;
import java.util.Map;

public class BengAdapter extends BaseAdapter {

	private List<Map<String, Object>> planList;
	private Context context;
	private Animation rotateAnim;

	public BengAdapter(Context context, List<Map<String, Object>> planList) {
		this.context = context;
		this.planList = planList;
		initRotateAnimation();
	}

	public List<Map<String, Object>> getList() {
		return planList;
	}

	/**
	 * Replacing the list does not call notifyDataSetChanged, so the caller must do that for the
	 * grid to redraw.
	 */
	public void setList(List<Map<String, Object>> planList) {
		this.planList = planList;
	}

	@Override
	public int getCount() {
		return planList != null ? planList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return planList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so no state from an
		// earlier row can carry over.
		View rowView = LayoutInflater.from(context).inflate(
				R.layout.item_grid_bang, null);
		ImageView image_type = (ImageView) rowView
				.findViewById(R.id.image_type);
		TextView type_name = (TextView) rowView.findViewById(R.id.type_name);
		RelativeLayout layout_r = (RelativeLayout) rowView
				.findViewById(R.id.layout_r);
		ImageView image_zhuan = (ImageView) rowView
				.findViewById(R.id.image_zhuan);

		// id is compared with a String, so only the text "1" marks an unused row; an Integer 1
		// would not equal it and would take the normal branch.
		if (!planList.get(position).get("id").equals("1")) {

			type_name.setText((String) planList.get(position).get("name"));
			// type and down are parsed here with Integer.parseInt, so both must be numeric text. A
			// missing value becomes "null" and throws NumberFormatException. status is parsed only
			// on the down 0 paths.
			String typeText = "" + planList.get(position).get("type");
			// type 决定显示哪一类图片
			int type = Integer.parseInt(typeText);
			// down 为 0 时按 status 显示，为 1 时显示运行图
			int down = Integer.parseInt("" + planList.get(position).get("down"));
			// For example, down=1 with type=3 shows layout_r and spins image_zhuan whatever the
			// status is. down=0, type=1, status=2 sets gybgzzt_image as the background.
			switch (down) {
			case 0:
				switch (type) {
				case 1:
					int status = Integer.parseInt(""
							+ planList.get(position).get("status"));
					switch (status) {
					case 0:
						image_type.setBackgroundResource(R.drawable.gybtzzt_image);
						break;
					case 1:
						image_type
								.setBackgroundResource(R.drawable.gybyxzt_image);
						break;
					case 2:
						image_type.setBackgroundResource(R.drawable.gybgzzt_image);
						break;
					default:
						break;
					}

					break;
				case 2:
					int status2 = Integer.parseInt(""
							+ planList.get(position).get("status"));
					switch (status2) {
					case 0:
						image_type.setImageResource(R.drawable.jybtzzt_image);
						break;
					case 1:
						image_type.setImageResource(R.drawable.jybyxzt_image);
						break;
					case 2:
						image_type.setImageResource(R.drawable.jygzzt_image);
						break;
					default:
						break;
					}

					break;
				case 3:
					// Type 3 swaps image_type for layout_r. The spinner turns only when status is
					// 1; other statuses leave it still.
					layout_r.setVisibility(View.VISIBLE);
					image_type.setVisibility(View.GONE);
					int status3 = Integer.parseInt(""
							+ planList.get(position).get("status"));
					switch (status3) {
					// 运行状态时转动
					case 1:
						image_zhuan.startAnimation(rotateAnim);
						break;
					default:
						break;
					}
					break;
				case 4:
					int status4 = Integer.parseInt(""
							+ planList.get(position).get("status"));
					switch (status4) {
					case 0:
						image_type.setImageResource(R.drawable.yingzhibang_image);
						break;
					case 1:
						image_type.setImageResource(R.drawable.yuxingbangimgae);
						break;
					case 2:
						image_type.setImageResource(R.drawable.gzb_image);
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (type) {
				case 1:
					image_type.setImageResource(R.drawable.gybyxzt_image);
					break;
				case 2:
					image_type.setImageResource(R.drawable.jybyxzt_image);
					break;
				case 3:
					layout_r.setVisibility(View.VISIBLE);
					image_type.setVisibility(View.GONE);
					image_zhuan.startAnimation(rotateAnim);
					break;
				case 4:
					image_type.setImageResource(R.drawable.yuxingbangimgae);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

		} else {
			image_type.setImageResource(R.drawable.gybyxzt_image);
			// Unused rows show the type-1 running image, faded, with grey fixed text.
			image_type.setAlpha(50);
			type_name.setAlpha(50);
			type_name.setText("暂未使用");
			type_name.setTextColor(context.getResources().getColor(
					R.color.text_gary));
		}
		return rowView;
	}

	/**
	 * 无限循环的旋转动画
	 */
	private void initRotateAnimation() {

		// Pivots at half the view's width and height, so it turns about the centre, one full turn
		// every 2000 ms at constant speed.
		rotateAnim = new RotateAnimation(0f, 360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnim.setInterpolator(lin);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setFillAfter(true);
		rotateAnim.setDuration(2000);
		rotateAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

	}

	class ViewHolder {
		ImageView image_type;
		TextView type_name;
		RelativeLayout layout_r;
		ImageView image_zhuan;
	}
}

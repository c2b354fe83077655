package com.draderio.adapter;

/**
 * 历史详情的页卡适配器：调用方只读取当前展示的页卡序号 code
 */
public class LiShiXiangQingViewAdapter {
	/** 当前展示的页卡序号 */
	public static int code = 0;
}

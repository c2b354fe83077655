/*
 * Prepares list-view data: one method moves an item to the front by position, and the others pad
 * map lists to nine entries.
 */
package com.draderio.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对listview数据处理
 */
public class ListUtils {
	/**
	 * For a non-zero position it builds [view, items...] and removes index selectPosition+1, which
	 * is the original item at that position. For example, [a,b,c] with view x and position 2 gives
	 * [x,a,b]. Position 0 returns the input list itself.
	 */
	public static <T> List<T> getPBList(List list,T view,int selectPosition) {
		List<T> arr = new ArrayList<T>();
		if(selectPosition!=0) {
			arr.add(view);
			for (int i = 0; i < list.size(); i++) {
				arr.add((T) list.get(i));
			}
			arr.remove(selectPosition + 1);
		}else{
			arr=list;
		}

		return arr;
	}
	/**
	 * Mutates and returns the given list, appending maps with dev_name "view" until it has nine
	 * entries.
	 */
	public static List<Map<String,Object>> getDate(List<Map<String,Object>> list) {
		if( list.size()<9){
			for(int i=list.size();i<9;i++){
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("dev_name", "view");
				list.add(map);
			}

		}
		return list;
	}

	/**
	 * Leaves the input untouched and returns only the filler maps: six input entries give three
	 * fillers, nine or more give an empty list.
	 */
	public static List<Map<String,Object>> getDate1(List<Map<String,Object>> li) {
		List<Map<String,Object>> list=new ArrayList<>();
		if( li.size()<9){
			for(int i=li.size();i<9;i++){
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("dev_name", "view");
				list.add(map);
			}

		}
		return list;
	}

	/**
	 * Same padding as getDate, but each filler map has id "1".
	 */
	public static List<Map<String,Object>> getDateId(List<Map<String,Object>> list) {
		if( list.size()<9){
			for(int i=list.size();i<9;i++){
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("id", "1");
				list.add(map);
			}

		}
		return list;
	}
}

/*
 * Writes an .xls workbook with the JXL library as soon as it is constructed. Any file at the path
 * is deleted first. Three fixed sheets (day, week, month) then get the same template of three
 * blocks (cost, water quality, water volume), and each key in set adds one more sheet filled from
 * data. createBook lays out the row labels and item names and delegates the period columns to
 * createDataDay, createDataWeek or createDataMonth. Exceptions are printed and swallowed, so the
 * caller gets no signal that a write failed.
 */
package com.draderio.utils;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class SaveToExcel {
	private File excelFile;
	private WritableWorkbook wwb;
	private Activity activity;
	List<Map<String, Object>> templist=new ArrayList<Map<String, Object>>();
	Set<String> set;
	Map<String, Object> data;
	private String excelPath ;

	/**
	 * All the work happens here. data must map every key in set to a list of maps.
	 */
	public SaveToExcel(Activity activity,String excelPath,Set<String> set,Map<String, Object> data) {
		this.excelPath=excelPath;
		this.activity=activity;
		excelFile = new File(this.excelPath);
		this.set=set;
		this.data=data;
		createExcel(excelFile);
	}

	public  void createExcel ( File file ) {
		WritableSheet wsd,wsw,wsm;
		try {
			// Deleting first makes createWorkbook start from a fresh file; if the file still
			// exists after the delete, nothing is written.
			file.delete();
			if (!file.exists()) {
				wwb = Workbook.createWorkbook(file);
				wsd = wwb.createSheet("日", 0 ); // 创建第一个sheet
				wsw = wwb.createSheet("周", 1); // 创建第二个sheet
				wsm = wwb.createSheet("月", 2); // 创建第三个sheet
				// 调用内容填充
				createBook(wsd, 10,7,"日","");
				createBook(wsw, 10,4,"周","");
				createBook(wsm, 10,12,"月","");
				if (set != null) { // 每个表格一个sheet；还没有数据时只有表头
					for (String key : set) {
						// Each extra sheet is appended at the current sheet count, so the keys'
						// sheets follow the three fixed ones in set iteration order.
						createData((List<Map<String, Object>>) data.get(key), wwb.createSheet(key, wwb.getNumberOfSheets()), 0);
					}
				}
				// Cells reach the file only on write, and close must follow.
				wwb.write(); // 写入Excel工作簿
				wwb.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocks start at rows 0, rows+1 and rows*2+2, leaving one blank row between them; with
	 * rows=10 that is rows 0, 11 and 22. Column 0 holds the block title and then numbers 1 to
	 * rows-1 with suffix, and column 1 holds "项目" and then the item names.
	 */
	public  void createBook(WritableSheet ws,int rows,int column,String period,String suffix) {
		Log.i("hzbg", "createBook----column----"+column);
		try {
			for(int i=0;i<rows;i++){
				if(i==0) {
					//第一个参数0代表的是列，第2个参数0代表的是行
					Label lbl = new Label(0, 0, "成本" );
					ws.addCell(lbl);
					Label lbl2 = new Label(0, rows+1, "水质" );
					ws.addCell(lbl2);
					Label lbl3 = new Label(0, rows*2+2, "水量" );
					ws.addCell(lbl3);
				}else{
					Label lbl = new Label(0, i, i+suffix);
					ws.addCell(lbl);
					Label lbl2 = new Label(0, rows+1+i, i+suffix );
					ws.addCell(lbl2);
					Label lbl3 = new Label(0, rows*2+2+i, i+suffix);
					ws.addCell(lbl3);
				}

			}

			// Index 0 is a blank placeholder for the header row, and rows must not exceed the ten
			// entries here.
			String items[]={"","PAC","PAM","酸","碱","JS-7","JS-9","次钠","自来水","KW-H"};
			for(int i=0;i<rows;i++){
				if(i==0) {
					//第一个参数0代表的是列，第2个参数0代表的是行
					Label lbl = new Label(1, 0, "项目" );
					ws.addCell(lbl);
					Label lbl2 = new Label(1, rows+1, "项目" );
					ws.addCell(lbl2);
					Label lbl3 = new Label(1, rows*2+2, "项目" );
					ws.addCell(lbl3);
				}else{
					Label lbl = new Label(1, i, items[i]);
					ws.addCell(lbl);
					Label lbl2 = new Label(1, rows+1+i, items[i] );
					ws.addCell(lbl2);
					Label lbl3 = new Label(1, rows*2+2+i, items[i]);
					ws.addCell(lbl3);
				}
			}

			// Only 7, 4 and 12 add period columns; any other value leaves just the two label
			// columns.
			if (column==7) {
				createDataDay(7,ws,0);
				createDataDay(7,ws,rows+1);
				createDataDay(7,ws,rows*2+2);
			}
			if (column==4) {
				createDataWeek(4,ws,0);
				createDataWeek(4,ws,rows+1);
				createDataWeek(4,ws,rows*2+2);
			}
			if (column==12) {
				createDataMonth(12,ws,0);
				createDataMonth(12,ws,rows+1);
				createDataMonth(12,ws,rows*2+2);
			}
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry i writes its "text" at column i+1, row top, and the "value" field of each map in its
	 * "value" list below it. Each entry needs both keys, and each inner map needs "value".
	 */
	public  void createData(List<Map<String, Object>> templist,WritableSheet ws,int top) throws WriteException {
		if(templist!=null&&templist.size()>0){
			Map<String, Object> map;
			for(int i=0;i<templist.size();i++){
				map=templist.get(i);
				Label lbl = new Label(i+1, top, map.get("text").toString() );
				ws.addCell(lbl);
				List<Map<String, Object>> datalist=(List<Map<String, Object>>) map.get("value");
				for (int j=0;j<datalist.size();j++){
					Map<String, Object> datamap=datalist.get(j);
					Label lbl2 = new Label(i+1, j+1+top, datamap.get("value").toString());
					ws.addCell(lbl2);
				}
			}
		}
	}

	/**
	 * Period columns start at column 2, after the label and item columns. Each gets a header such
	 * as "1日" and nine blank cells for the nine item rows.
	 */
	public  void createDataDay(int size,WritableSheet ws,int top) throws WriteException {
		for(int i=0;i<size;i++){
			Label lbl = new Label(i+2, top, (1+i)+"日" );
			ws.addCell(lbl);
			for (int j=0;j<9;j++){
				Label lbl2 = new Label(i+2, j+1+top, "");
				ws.addCell(lbl2);
			}
		}
	}
	/**
	 * Same layout, with headers "第1周" to "第4周".
	 */
	public  void createDataWeek(int size,WritableSheet ws,int top) throws WriteException {
		for(int i=0;i<size;i++){
			Label lbl = new Label(i+2, top, "第"+(1+i)+"周" );
			ws.addCell(lbl);
			for (int j=0;j<9;j++){
				Label lbl2 = new Label(i+2, j+1+top, "");
				ws.addCell(lbl2);
			}
		}
	}
	/**
	 * Same layout, with headers "1月份" to "12月份".
	 */
	public  void createDataMonth(int size,WritableSheet ws,int top) throws WriteException {
		for(int i=0;i<size;i++){
			Label lbl = new Label(i+2, top, (1+i)+"月份" );
			ws.addCell(lbl);
			for (int j=0;j<9;j++){
				Label lbl2 = new Label(i+2, j+1+top, "");
				ws.addCell(lbl2);
			}
		}
	}

}

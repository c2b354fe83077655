/*
 * Requests cumulative-cost data (c=operating, a=total) for the host page's system and draws it as
 * one red line chart that can switch between day, week, month and year views. onCreateView binds
 * four period text views and calls getData; onResponse turns retval into four x/y point lists held
 * in fields and draws the day view, and onClick redraws from whichever list matches the tapped
 * view. Each draw clears containerbody and builds a fresh achartengine view, so only one chart
 * shows at a time. flag decides which activity type supplies the system parameter and must be set,
 * by constructor or saved state, before getData runs.
 */
package com.draderio.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.YXCBActivity;
import com.draderio.activity.YYCBActivitymeng;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONObject;

public class FragmentLeiJi extends BaseFragment implements View.OnClickListener,
														Response.Listener<JSONObject>{

    private TextView tv_mrcb; 
	private TextView tv_mzcb ;
	private TextView tv_mycb ;
	private TextView tv_mncb ;
	
	/**
	 * Number of days in the current month, computed in onCreateView; it is the x-axis maximum for
	 * the month view, e.g. 31 in a 31-day month.
	 */
	private int MONTH ;
	private LinearLayout containerbody ;
	
	private XYSeriesRenderer xyRenderer;
	 private final int CHART_X_LABELS = 9;
	 private final int CHART_Y_LABELS = 5;
	 private final int CHART_Y_AXISMAX = 30;
	 private final int YEAR = 12;//一年中的月数，X轴坐标最大值
	 private final int DAY = 24;//一天中的小时数，X轴坐标最大值
	    private final int WEEK = 7;//一周中的天数，X轴坐标最大值
	    /**
	     * Right-hand x limit passed to setPanLimits; panning is switched off in initChartView, so
	     * it only bounds the range achartengine would allow.
	     */
	    private int panXLimit = 30;//x轴向右拖动的最大距离
	    private int lineEndX = 30;
	 
		/**
		 * Point lists for the four views, each entry a map with keys x and y. They start empty, so
		 * a view tapped before the response arrives draws an empty chart, and onResponse replaces
		 * all four.
		 */
		private List<Map<String, Double>> DayList = new ArrayList<Map<String, Double>>() ;
		private List<Map<String, Double>> WeekList= new ArrayList<Map<String, Double>>() ;
		private List<Map<String, Double>> MonthList= new ArrayList<Map<String, Double>>() ;
		private List<Map<String, Double>> YearList= new ArrayList<Map<String, Double>>() ;
		
		
	
	
	/**
	 * Selects the host in getData: "aa" means YYCBActivitymeng, anything else YXCBActivity; a null
	 * flag makes getData throw when it calls equals.
	 */
	String flag ;
	public FragmentLeiJi(String flag){
		this.flag = flag;
	}

	// For the system to recreate the page; flag comes back from the saved state.
	public FragmentLeiJi(){
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("flag", flag);
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) { 
		super.onCreateView(inflater, container, savedInstanceState);
		if (savedInstanceState != null) {
			// This must happen before getData at the end of this method, since getData reads flag.
			flag = savedInstanceState.getString("flag");
		}
        View view = inflater.inflate(R.layout.activity_fg_leiji, container,
                false); 
        setTitleTxt(view,"累计成本");
        setBtnBackEnable(view);
        Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		// The calendar already holds the current year and month, so this yields that month's day
		// count, for example 28 or 29 for February.
		MONTH = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	    
	    containerbody = (LinearLayout)view.findViewById(R.id.containerbody) ;
		 tv_mrcb = (TextView) view.findViewById(R.id.tv_mrcb); 
		 tv_mzcb = (TextView) view.findViewById(R.id.tv_mzcb);
		 tv_mycb = (TextView) view.findViewById(R.id.tv_mycb);
		 tv_mncb = (TextView) view.findViewById(R.id.tv_mncb);
		
		
		 tv_mrcb.setOnClickListener(this) ;
		 tv_mzcb.setOnClickListener(this) ;
		 tv_mycb.setOnClickListener(this) ;
		 tv_mncb.setOnClickListener(this) ;
    
        // Starts the only network request; the chart appears once onResponse has the data.
        getData() ;
        
	    return view ;
	   
	}
	
	//画线
	private void initChartView(int xLabelCount,List<Map<String, Double>> mDataMapList) {

		// Clearing first makes each redraw replace the previous chart instead of stacking views in
		// containerbody.
		containerbody.removeAllViews() ;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();// 存放的是多条线渲染的集合
	    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();  // 曲线的数据集合
	    
	    
	    
	    XYSeries series = new XYSeries("累计成本"); // “累计成本”是曲线的名字
	   
	    
	    //放置对应的数据 
	   if(mDataMapList.size() == 0){
		   
	   }
	    // Points are copied in list order; each map must hold both x and y, since unboxing a
	    // missing value throws NullPointerException.
	    for( int x = 0;x < mDataMapList.size();x++	){
	    	Map<String, Double> datamap = mDataMapList.get(x) ;
	    	double xv = datamap.get("x") ;
	    	double yv = datamap.get("y");
	    	series.add(xv,yv) ;
	    }
	    
	   
	    dataset.addSeries(series);  // 添加到XY轴曲线中
	     
	    // 定义一个曲线渲染器
	    XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
	    xyRenderer.setColor(Color.RED); // 曲线的颜色
	    xyRenderer.setPointStyle(PointStyle.CIRCLE); // 点的样式
	    xyRenderer.setFillPoints(true); // 点是否添加颜色，如果是True，空心点的内部是白色的
	    xyRenderer.setLineWidth(2);//设置线厚度
	    renderer.addSeriesRenderer(xyRenderer);
	    
	 
	        renderer.setShowGrid(true); // 是否显示网格  
	        renderer.setMarginsColor(Color.argb(0x00, 0xFF, 0x00, 0x00));  //设置四周边距区域的颜色（透明）
	        renderer.setBackgroundColor(Color.TRANSPARENT); // 设置背景颜色 
	        renderer.setApplyBackgroundColor(true);// 设置是否显示背影    
	        renderer.setPanEnabled(false,false); // 设置是否可以拖动
	        // Array order is x min, x max, y min, y max: x from 1 to panXLimit (30), y from 0 to
	        // 100.
	        renderer.setPanLimits(new double[]{1,panXLimit,0,100});//设置拖动范围
	        renderer.setZoomEnabled(false,false);//设置是否可以缩放图形
	        // For the day view xLabelCount is 24, so the axis runs from 1 to 24 with 23 labels;
	        // getList shifts day points by one to fit this 1-based range.
	        renderer.setXLabels(xLabelCount - 1);//设置X轴上的标签个数
	       
	        renderer.setXAxisMin(1);//设置X轴的最小值
	        renderer.setXAxisMax(xLabelCount);//设置X轴的最大值
	        renderer.setYLabels(10);//设置Y轴上的标签个数
	        renderer.setYAxisMin(0);//设置Y轴的最小值
	        
	        
	       
	        
	       
	        renderer.setAxesColor(Color.rgb(242,103,16)); // 坐标轴颜色  
	      
	        renderer.setLabelsColor(Color.rgb(25,110,172));
	        renderer.setLabelsTextSize(26f); // 设置标签文字的大小
	        
	        renderer.setYLabelsAlign(Paint.Align.LEFT);// 对齐方式  
	        
	        
	        
	        
	        
	        
	     
	        // 设置数据点样式,是否填充点
	        renderer.setPointSize(5f);//点的样式，点的大小  
	       
	        
	     
	       
	        renderer.setShowLegend(false);//设置是否显示图例  
	        GraphicalView mLineChartView = ChartFactory.getLineChartView(getActivity(),dataset,renderer); 
	       
	        mLineChartView.setId(0);
	    
	        
	         containerbody.addView(mLineChartView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	
	        	
	}



	@Override
	public void onClick(View v) {
		// Each period view redraws from its cached list with the matching x extent: 24 for day, 7
		// for week, MONTH for month and 12 for year.
		switch (v.getId()) {
		case R.id.tv_mrcb:
			
			initChartView(DAY, DayList);
			break;
        case R.id.tv_mzcb:
			
			initChartView(WEEK, WeekList);
			break;
		case R.id.tv_mycb:
			
			initChartView(MONTH, MonthList);
			
			break;
		case R.id.tv_mncb:
			
			initChartView(YEAR, YearList);
			
			break;
		default:
			break;
		} 
	}
	
	
	
	//获取数据
	public void getData() {
		
		
		// The loading dialog shown here is closed by onResponse after it handles the reply.
		startProgressDialog("正在加载");
    	NetRequestConstant  request = new  NetRequestConstant();
    	request.setType(BaseActivity.HttpRequestType.GET);
    	request.requestUrl = API.BASE_URI.toString() ;
    	HashMap<String, String> map = new HashMap<String, String>() ;
    	// The cast must match the real host: with flag "aa" the activity has to be
    	// YYCBActivitymeng, otherwise YXCBActivity, or a ClassCastException follows.
    	if( flag.equals("aa")){
    		map.put("system", ((YYCBActivitymeng)getActivity()).system) ;
    	}else{
    		map.put("system", ((YXCBActivity)getActivity()).system) ;
    	}
    	// c=operating with a=total asks the base URI for the totals; user_id and token come from
    	// stored login data.
    	map.put("c", "operating") ;
    	map.put("a","total") ;
    	map.put("user_id", SharedPreferencesUtils.getUserId(getActivity())) ;
    	map.put("token",SharedPreferencesUtils.getUserToken(getActivity())) ;
    	
    	
    	
    	
    	request.map = map ;
    	getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		  
		   Map<String, Object> map = ParseUtils.toMap(response.toString()) ;
		   // The reply's done value picks the branch; a missing done would unbox null and throw.
		   boolean done = (Boolean) map.get("done") ;
		   if (done == true) {
			
			      Map<String, Object> ret = Utils.getMapFromMap(map, "retval") ;
			      
			       // All four lists are parsed before drawing, so switching views later needs no
			       // further request.
			       DayList = getList(ret, "day") ;
			       WeekList = getList(ret, "week");
			       MonthList = getList(ret, "month");
			       YearList = getList(ret, "year") ;
			   
			       initChartView(DAY, DayList) ;
			       
			          
		   }else {
			    
			   
			        // When checkCode accepts the failure map the same request is sent again;
			        // otherwise the server's msg text is shown as a toast.
			        if (checkCode(map)) {
						getData();
					} else {
						ToastUtils.getInstance(getActivity()).makeText(
								(String) map.get("msg"));
					}
		       
		   }
		

		   stopProgressDialog();
		
		
	}
	
	/**
	 * Walks ret[key].totalCost.value, a list of maps, and turns each entry into an x/y point in a
	 * way chosen by key. A key other than day, week, month or year returns an empty list, and a
	 * missing key or totalCost throws.
	 */
	public List<Map<String, Double>> getList(Map<String, Object> ret,String key) {
		 List<Map<String, Double>> list = new ArrayList<Map<String,Double>>();
		  
		
		     Map<String, Object> map = (Map<String, Object>) ret.get(key);
			  map = (Map<String, Object>) map.get("totalCost");
		      List<Map<String, Object>> temp = (List<Map<String, Object>>) map.get("value");
		      // Day points take x from createTime plus one, so a createTime of 0 plots at 1 and 23
		      // at 24, inside the 1 to 24 axis.
		      if( key.equals("day")){
		          
		          
		          
		      for (Map<String, Object> map2 : temp) {
			      
			       String newkey = (String) map2.get("createTime");
			       String newvalue = map2.get("value").toString();
			       Map<String, Double> dmap = new HashMap<String, Double>();
			      //  将字符串解析成数字，加一处理，为缓解坐标重和
			       dmap.put("x", Double.parseDouble(newkey)+1);
			       dmap.put("y", Double.parseDouble(newvalue));
			       list.add(dmap);
		       }
		      
			       
		      }else
		      if( key.equals("month")){
                  
                  
                  
		    	  // Month and week ignore createTime and use position plus one, so the third entry
		    	  // plots at x = 3.
		    	  for (int i = 0;i < temp.size();i++) {
		    		  
		    	     
		    	       String newvalue = temp.get(i).get("value").toString();
		    	       Map<String, Double> dmap = new HashMap<String, Double>();
		    	      //  以序号加一作为X坐标
		    	       dmap.put("x", Double.parseDouble(String.valueOf(i+1)));
		    	       dmap.put("y", Double.parseDouble(newvalue));
		    	       list.add(dmap);
		    	       
		    	   }
		    	      
		  }else
		      if( key.equals("year")){
				    
		    	  for (int i = 0;i < temp.size();i++) {
		    		    Map<String, Object> map2 = temp.get(i);
				    	 String newkey = map2.get("createTime").toString();
				    	 String newvalue = map2.get("value").toString();
					       Map<String, Double> dmap = new HashMap<String, Double>();
					      //  去掉最后一个字符后解析成数字
					       dmap.put("x", Double.parseDouble(newkey.substring(0, newkey.length()-1)));
					       dmap.put("y", Double.parseDouble(newvalue));
					       list.add(dmap);
					       
					  }
					      
					  
				  
		      }
			   else if( key.equals("week")){	  
		    	
                   
                   
				    for (int i = 0;i < temp.size();i++) {
					      
				    	
				    	   String newvalue = temp.get(i).get("value").toString();
					       Map<String, Double> dmap = new HashMap<String, Double>();
					      //  以序号加一作为X坐标
					       dmap.put("x", Double.parseDouble(String.valueOf(i+1)));
					       dmap.put("y", Double.parseDouble(newvalue));
					       list.add(dmap);
					       
					  }
					      
					  
		      	}
				  
		
		
		return list;
	}

	
	//时间数据的解析
	private String getWeek(String pTime) {

        // Parses pTime with a month-day pattern and returns the day of month as text; on a parse
        // failure the stack trace is printed and the current day is returned, because c still
        // holds the present time.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    	return c.get(Calendar.DATE) + "";
    }

	
	
	
}

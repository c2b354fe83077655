/*
 * Holds the server addresses, request query fragments and user type codes shared by the network
 * code. BASE_URI ends with '?', and the request constants are query strings of key=value pairs
 * joined by '&', nearly all starting with a c key and most adding an a key. Some are parsed into
 * Uri objects while others stay plain Strings, so code using them has to handle both forms.
 */
package com.draderio.net;

import android.net.Uri;

public class API {

    /**
     * Prefixes for image paths; IMG_TITLE_HEDAO adds a fixed data folder under the same host.
     */
    public static final String IMG_TITLE = "http://app.waterservice.example/";// 图片标题HTTP
    public static final String IMG_TITLE_HEDAO = "http://app.waterservice.example/static/data/";// 图片标题HTTP
    public static final Uri BASE_URI = Uri.parse("http://app.waterservice.example/index.php?");//基本地址的URI
    /**
     * Uri.parse does no validation, so fragments such as this one become scheme-less Uris whose
     * text is the query string itself.
     */
    public static final Uri FABU = Uri.parse("c=device");
    public static final Uri WARNINGF_INFO = Uri.parse("c=device&a=alert"); //报警信息
    public static final Uri CHANGE_PWD = Uri.parse("c=member&a=passwd");//修改密码
    public static final Uri LOGIN = Uri.parse("c=member&a=login");//登陆
    public static final Uri JSZC = Uri.parse("c=support");
    public static final Uri SQBG = Uri.parse("c=report&a=add");
    public static final Uri APPDATE = Uri.parse("a=info");
    /**
     * The pump, valve, pool, pressure, flow and meter queries all fix system=A, so each asks only
     * about that one system.
     */
    public static final Uri PUMP = Uri.parse("c=device&a=pump&system=A");// 水泵信息
    public static final Uri DEVICE = Uri.parse("c=device&a=valve&system=A");// 阀门
    public static final Uri POOL = Uri.parse("c=device&a=pool&system=A");// 水池
    public static final Uri PRESSURE = Uri.parse("c=device&a=pressure&system=A");// 压力
    public static final Uri FLOW = Uri.parse("c=device&a=flow&system=A");// 流量
    public static final Uri METER = Uri.parse("c=device&a=meter&system=A");// 电表

    /**
     * From here on most queries are plain Strings rather than Uri objects.
     */
    public static final String REGISTER = "c=member&a=register";		//注册
    public static final String YIBIAO_MAX = "c=member&a=getMax";
    /**
     * User type codes; 1 is not defined here, so the values jump from 0 to 2.
     */
    public static final int USER_TYPE_NORMAL = 0;	 // 普通用户
    public static final int USER_TYPE_HEZUO = 2;     // 合作企业
    public static final int USER_TYPE_HE_CHANGE = 3;
    public static final int USER_TYPE_HEZHANG = 4;
    public static final int USER_TYPE_SHI = 5;
    public static final Uri JOIN = Uri.parse("c=extend&a=apply");
    /**
     * SZJC_DATA and SZJC_TABLE carry two extra parameters after the action, while SZJC_TABLE_NEW
     * uses a different c value and has none.
     */
    public static final String SZJC_DATA = "c=water&a=waterData&XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=DEBUG_KEY_PLACEHOLDER";
    public static final String SZJC_TABLE = "c=water&a=getStatic&XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=DEBUG_KEY_PLACEHOLDER";
    public static final String SZJC_TABLE_NEW = "c=Operating&a=getData";
    public static final String FRAME_NEWS = "c=extend&a=getNotice";
    public static final String FRAME_TITLE = "c=water&a=getTitle";

    /**
     * Summary table queries: one for the history search, one for the index.
     */
    public static final String HUIZONG_BIAOGE_LSSJ = "c=Summary&a=goHistorySearch";
    public static final String HUIZONG_BIAOGE = "c=Summary&a=index";
    public static final String COMPLETED_LIST = "c=extend&a=getCompletedList";
    /**
     * SENDMSG, like JOIN, is a parsed Uri among String neighbours.
     */
    public static final Uri SENDMSG = Uri.parse("c=extend&a=sendMsg");
    public static final String PRODUCT_CATEGORY = "c=extend&a=getProductCategory";
    public static final String PRODUCT_LIST = "c=extend&a=getProductList";
    public static final String COMPANY_CATEGORY = "c=extend&a=getCompanyCategory";
    public static final String COMPANY_LIST = "c=extend&a=getCompanyList";
    public static final String COMPANY_DETAILS = "c=extend&a=getCompanyDetail";

    /**
     * River queries; the c value is written both as River and as river, and HEDAO_GV gives only c
     * with no action.
     */
    public static final String HEDAO_GV =  "c=River";
    public static final String HEDAO_MSG =  "c=River&a=getRiverMsg";
    public static final String HEDAO_WU =  "c=River&a=getFive";
    public static final String HEDAO_PAI =  "c=river&a=showWaterRank";
    public static final String HEDAO_ZXJC = "c=river&a=showNow";
    public static final String HEDAO_NEWS = "c=River&a=getcontents";
    public static final String HEDAO_BIAO = "c=river&a=getstand";
    public static final String HEDAO_TOUS = "c=river&a=showComplain";
    public static final String HEDAO_ZY_All = "mpc=river&a=getPump";
    public static final String HEDAO_ZY_BENG = "c=Mod";
    public static final String HEDAO_ZY_STATUS = "c=river&a=pump";

    /*
    控制设备（主参数）修改最后两个参数
    设备：id  状态：status
     * */
    public static final Uri CONTROLDEV = Uri.parse("c=down&a=pump&status=devstatus&id=devid");
    /*
    一键停止接口
     */
    public static final Uri STOPALL = Uri.parse("c=down&a=stopAll");

    /*
    根据历史数据接口获取历史数据
    历史压力参数查找接口
    */
    public static final Uri SEARCHHISTORY = Uri.parse("c=device&a=history&type=pressure&number=devnum&timestamp=daytime");
    /*
    根据历史数据接口获取历史数据
    历史流量参数查找接口
    */
    public static final Uri SEARCHHISTORY1 = Uri.parse("c=device&a=history&type=flow&number=devnum1&timestamp=daytime1");
    /*
    根据历史数据接口获取历史数据
   历史耗电量参数查找接口
   */
    public static final Uri SEARCHHISTORY2 = Uri.parse("c=device&a=history&type=electric&number=devnum2&timestamp=daytime2");

}

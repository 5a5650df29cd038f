/*
 * Defines the integer outcome codes that tell success from failure for each operation, plus two
 * maps from status strings to display labels. The codes fall into bands by hundreds, as their
 * Javadoc shows: 2xx generic, 3xx account, 4xx technicians and collections, 5xx and 6xx orders,
 * 7xx payment info and order end, 8xx comments, 9xx shop, cart, settlement, coupons and payment
 * setup. Every value is distinct, so all of them can sit together as labels of one switch.
 */
package com.et.familymatter.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * In every success/failure pair the failure value is the success value plus one, e.g.
 * SETSHOPCART_OK 923 and SETSHOPCART_FAIL 924. The last digit alone does not give the outcome: 923
 * is a success while 921 and 911 are failures, so compare against the named constant, not parity.
 * Each code is a static final int with a literal value, so callers inline it at compile time and
 * must be recompiled when a value here changes.
 */
public class ResultCode {

	/**
	 * 	200
	 *  成功
	 * */
	public static final int RESULT_OK = 200;
	/**
	 * 	201
	 *  失败
	 * */
	public static final int RESULT_FAIL = 201;
	
	/**
	 * 	300
	 *  登录成功
	 * */
	public static final int LOGIN_OK = 300;
	/**
	 * 	301
	 *  登录失败
	 * */
	public static final int LOGIN_FAIL = 301;
	/**
	 * 	310
	 *  注册成功
	 * */
	public static final int REGIST_OK = 310;
	/**
	 * 	311
	 *  注册失败
	 * */
	public static final int REGIST_FAIL = 311;
	/**
	 * 	320
	 *  信息发布成功
	 * */
	public static final int INFORMATION_OK = 320;
	/**
	 * 	321
	 *  信息发布失败
	 * */
	public static final int INFORMATION_FAIL = 321;
	/**
	 * 	330
	 *  修改密码成功
	 * */
	public static final int CHANGEPWD_OK = 330;
	/**
	 * 	331
	 *  修改密码失败
	 * */
	public static final int CHANGEPWD_FAIL = 331;
	/**
	 * 	340
	 *  成功获取验证码
	 * */
	public static final int CODE_OK = 340;
	/**
	 * 	341
	 *  验证码获取失败
	 * */
	public static final int CODE_FAIL = 341;
	/**
	 * 	400
	 *  技师成功
	 * */
	public static final int JISHI_OK = 400;
	/**
	 * 	401
	 *  技师失败
	 * */
	public static final int JISHI_FAIL = 401;
	/**
	 * 	410
	 * 	刷新技师成功
	 * */
	public static final int JISHIFRESH_OK = 410;
	/**
	 * 	411
	 * 	刷新技师失败
	 * */
	public static final int JISHIFRESH_FAIL = 411;
	/**
	 * 	420
	 * 	加载技师成功
	 * */
	public static final int JISHIBOTTOM_OK = 420;
	/**
	 * 	421
	 * 	加载技师失败
	 * */
	public static final int JISHIBOTTOM_FAIL = 421;
	/**
	 * 	431
	 * 	加载技师信息失败
	 * */
	public static final int JISHIINFO_FAIL = 431;
	/**
	 * 	430
	 * 	加载技师信息成功
	 * */
	public static final int JISHIINFO_OK = 430;
	/**
	 * 	440
	 * 	添加技师到收藏夹成功
	 * */
	public static final int COLLECTADD_OK = 440;
	/**
	 * 	441
	 * 	技师添加到收藏夹失败
	 * */
	public static final int COLLECTADD_FAIL = 441;
	/**
	 * 	450
	 * 	从收藏夹删除技师成功
	 * */
	public static final int COLLECTDEL_OK = 450;
	/**
	 * 	451
	 * 	从收藏夹删除技师失败
	 * */
	public static final int COLLECTDEL_FAIL = 451;
	/**
	 * 	460
	 * 	获取收藏列表成功
	 * */
	public static final int COLLECTLIST_OK = 460;
	/**
	 * 	461
	 * 	获取收藏列表失败
	 * */
	public static final int COLLECTLIST_FAIL = 461;
	/**
	 * 	470
	 * 下拉刷新收藏列表成功
	 * */
	public static final int COLLECTLISTFRESH_OK = 470;
	/**
	 * 	471
	 * 下拉刷新收藏列表失败
	 * */
	public static final int COLLECTLISTFRESH_FAIL = 471;
	/**
	 * 	480
	 * 上拉加载收藏列表成功
	 * */
	public static final int COLLECTLISTBOTTOM_OK = 480;
	/**
	 * 	481
	 * 上拉加载收藏列表失败
	 * */
	public static final int COLLECTLISTBOTTOM_FAIL = 481;
	/**
	 * 	500
	 * 	订单加载成功
	 * */
	public static final int ORDER_OK = 500;
	/**
	 * 	501
	 * 	订单加载失败
	 * */
	public static final int ORDER_FAIL = 501;
	/**
	 * 	510
	 * 	平均分急速单成功
	 * */
	public static final int AVERORDER_OK = 510;
	/**
	 * 	511
	 * 	平均分急速单失败
	 * */
	public static final int AVERORDER_FAIL = 511;
	/**
	 * 	600
	 * 	一星提单成功
	 * */
	public static final int ORDERONE_OK = 600;
	/**
	 * 	601
	 * 	一星提单失败
	 * */
	public static final int ORDERONE_FAIL = 601;
	/**
	 * 	610
	 * 	下拉刷新一星订单成功
	 * */
	public static final int ORDERONEFRESH_OK = 610;
	/**
	 * 	611
	 * 	下拉刷新一星订单失败
	 * */
	public static final int ORDERONEFRESH_FAIL = 611;
	/**
	 * 	620
	 * 	上拉加载一星订单成功
	 * */
	public static final int ORDERONEBOTTOM_OK = 620;
	/**
	 * 	621
	 * 	上拉加载一星订单失败
	 * */
	public static final int ORDERONEBOTTOM_FAIL = 621;
	/**
	 * 	630
	 * 	二星提单成功
	 * */
	public static final int ORDERTWO_OK = 630;
	/**
	 * 	631
	 * 	二星提单失败
	 * */
	public static final int ORDERTWO_FAIL = 631;
	/**
	 * 	640
	 * 	下拉刷新二星订单成功
	 * */
	public static final int ORDERTWOFRESH_OK = 640;
	/**
	 * 	641
	 * 	下拉刷新二星订单失败
	 * */
	public static final int ORDERTWOFRESH_FAIL = 641;
	/**
	 * 	650
	 * 	上拉加载二星订单成功
	 * */
	public static final int ORDERTWOBOTTOM_OK = 650;
	/**
	 * 	651
	 * 	上拉加载二星订单失败
	 * */
	public static final int ORDERTWOBOTTOM_FAIL = 651;
	/**
	 * 	660
	 * 	三星提单成功
	 * */
	public static final int ORDERTHREE_OK = 660;
	/**
	 * 	661
	 * 	三星提单失败
	 * */
	public static final int ORDERTHREE_FAIL = 661;
	/**
	 * 	670
	 * 	下拉刷新三星订单成功
	 * */
	public static final int ORDERTHREEFRESH_OK = 670;
	/**
	 * 	671
	 * 	下拉刷新三星订单失败
	 * */
	public static final int ORDERTHREEFRESH_FAIL = 671;
	/**
	 * 	680
	 * 	上拉加载三星订单成功
	 * */
	public static final int ORDERTHREEBOTTOM_OK = 680;
	/**
	 * 	681
	 * 	上拉加载三星订单失败
	 * */
	public static final int ORDERTHREEBOTTOM_FAIL = 681;
	/**
	 * 	700
	 * 	获取用户支付宝、微信信息成功
	 * */
	public static final int USERPAYMENT_OK = 700;
	/**
	 * 	701
	 * 	获取用户支付宝、微信信息失败
	 * */
	public static final int USERPAYMENT_FAIL = 701;
	/**
	 * 	702
	 * 	获取单个用户支付宝、微信信息成功
	 * */
	public static final int USERPAYMENTONE_OK = 702;
	/**
	 * 	703
	 * 	获取单个用户支付宝、微信信息失败
	 * */
	public static final int USERPAYMENTONE_FAIL = 703;
	/**
	 * 	710
	 * 	订单完成
	 * */
	public static final int ORDEREND_OK = 710;
	/**
	 * 	711
	 * 	订单失败
	 * */
	public static final int OEDEREND_FAIL = 711;
	/**
	 * 	720
	 * 	急速单取消成功
	 * */
	public static final int ORDERCANCEL_OK = 720;
	/**
	 * 	721
	 * 	急速单取消失败
	 * */
	public static final int OEDERCANCEL_FAIL = 721;
	/**
	 * 	800
	 * 	技师评价成功
	 * */
	public static final int COMMENT_OK = 800;
	/**
	 *  801
	 * 	技师评价失败
	 * */
	public static final int COMMENT_FAIL = 801;
	/**
	 * 	810
	 * 	评价列表请求成功
	 * */
	public static final int COMMENTLIAT_OK = 810;
	/**
	 * 	811
	 * 	评价列表请求失败
	 * */
	public static final int COMMENTLIST_FAIL = 811;
	/**
	 * 	910
	 * 	手艺人主页收藏成功
	 * */
	public static final int SHOUCANGDP_OK = 910;
	/**
	 * 	911
	 * 	手艺人主页收藏失败
	 * */
	public static final int SHOUCANGDP_FAIL = 911;
	/**
	 * 	912
	 * 	获取手艺人门店信息成功
	 * */
	public static final int GETSHOP_OK = 912;
	/**
	 * 	913
	 * 	获取手艺人门店信息失败
	 * */
	public static final int GETSHOP_FAIL = 913;
	/**
	 * 	914
	 * 	获取手艺人门店商品种类信息成功
	 * */
	public static final int GETSHOPTYPE_OK = 914;
	/**
	 * 	915
	 * 	获取手艺人门店商品种类信息失败
	 * */
	public static final int GETSHOPTYPE_FAIL = 915;
	/**
	 * 	916
	 * 	获取推荐商品信息成功
	 * */
	public static final int GETTJGOODS_OK = 916;
	/**
	 * 	917
	 * 	获取推荐商品信息失败
	 * */
	public static final int GETTJGOODS_FAIL = 917;
	/**
	 * 	918
	 * 	获取手艺人门店种类商品信息成功
	 * */
	public static final int GETGOODS_OK = 918;
	/**
	 * 	919
	 * 	获取手艺人门店种类商品信息失败
	 * */
	public static final int GETGOODS_FAIL = 919;
	/**
	 * 	920
	 * 	商品详情删除成功
	 * */
	public static final int DELDP_OK = 920;
	/**
	 * 	921
	 * 	商品详情删除失败
	 * */
	public static final int DELDP_FAIL = 921;
	/**
	 * 	923
	 * 	加入购物车成功
	 * */
	public static final int SETSHOPCART_OK = 923;
	/**
	 * 	924
	 * 	加入购物车失败
	 * */
	public static final int SETSHOPCART_FAIL = 924;
	/**
	 * 	926
	 * 	手艺人商品详情页收藏成功
	 * */
	public static final int SHOUCANGGOODS_OK = 926;
	/**
	 * 	927
	 * 	手艺人商品详情页收藏失败
	 * */
	public static final int SHOUCANGGOODS_FAIL = 927;
	/**
	 * 	928
	 * 	商品在购物车详情中删除成功
	 * */
	public static final int DELGOODS_OK = 928;
	/**
	 * 	929
	 * 	商品在购物车详情中删除失败
	 * */
	public static final int DELGOODS_FAIL = 929;
	/**
	 * 	956
	 * 	结算页面加载成功
	 * */
	public static final int GOJIESUAN_OK = 956;
	/**
	 * 	957
	 * 	结算页面加载失败
	 * */
	public static final int GOJIESUAN_FAIL = 957;
	/**
	 * 	958
	 * 	首页优惠券加载成功
	 * */
	public static final int GETCOUPS_OK = 958;
	/**
	 * 	959
	 * 	首页优惠券加载失败
	 * */
	public static final int GETCOUPS_FAIL = 959;
	/**
	 * 	970
	 * 	订单附加信息设置成功
	 * */
	public static final int SETDINDANINFO_OK = 970;
	/**
	 * 	971
	 * 	订单附加信息设置失败
	 * */
	public static final int SETDINDANINFO_FAIL = 971;
	/**
	 * 	972
	 * 	获取附加信息成功
	 * */
	public static final int GETDINDANINFO_OK = 972;
	/**
	 * 	973
	 * 	获取附加信息失败
	 * */
	public static final int GETDINDANINFO_FAIL = 973;
	/**
	 * 	974
	 * 	获取支付方式成功
	 * */
	public static final int GETPAYTYPE_OK = 974;
	/**
	 * 	975
	 * 	获取支付方式失败
	 * */
	public static final int GETPAYTYPE_FAIL = 975;
	/**
	 * 	976
	 * 	设置支付宝支付和微信支付成功
	 * */
	public static final int GETADDPAYTYPE_OK = 976;
	/**
	 * 	977
	 * 	设置支付宝支付和微信支付失败
	 * */
	public static final int GETADDPAYTYPE_FAIL = 977;
	
	
	/**
	 * Built by double-brace initialization: an anonymous HashMap subclass whose instance
	 * initializer runs the puts once, when ResultCode is initialized. Keys are strings, so get(1)
	 * autoboxes to an Integer that equals neither key and returns null, as does an unknown key
	 * such as "3". The field is not final and the map can be modified, so a put or a reassignment
	 * anywhere changes the result for every reader.
	 */
	public static Map<String,String>state = new HashMap<String,String>(){
		{
			// The labels say "1" allows one claim per day and "2" one claim per activity.
			put("1", "每天领取一张");
			// Since this is one shared static instance, any change to a label reaches all readers
			// at once.
			put("2", "本活动领取一张");
		}
	};
	
	/**
	 * Same construction and same string-key rule as state. A numeric status must first become its
	 * exact string: String.valueOf(1) yields "1" and finds the paid label, while " 1" or "01"
	 * returns null.
	 */
	public static Map<String,String>pay_state = new HashMap<String,String>(){
		{
			// Only "0" (unpaid) and "1" (paid) are present; get(null) also returns null because no
			// null key is stored.
			put("0", "未支付");
			put("1", "已支付");
		}
	};
}

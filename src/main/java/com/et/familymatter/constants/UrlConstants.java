/*
 * Holds the server base address and the relative endpoint paths that are appended to it. The base
 * comes from the system property familymatter.ip, with a built-in default, and is read once when
 * the class is initialized, so setting the property later has no effect. ROOT and UPLOAD are
 * derived from that base at the same moment. Every endpoint path is a literal compile-time
 * constant and is inlined into callers.
 */
package com.et.familymatter.constants;

/**
 * The endpoint paths have no leading slash, so joined to IP they form a valid URL only when IP
 * ends in "/", as the default does. shoplistpage fixes the page segment at 2 inside the path,
 * while shoplist carries none, so no constant here covers any other page number.
 */
public class UrlConstants {
	/**
	 * 	服务器地址，取自系统属性 familymatter.ip
	 * */
	public static final String IP = System.getProperty("familymatter.ip", "https://app1.homeservice.example/ordinary.php/");
	/**
	 * 	服务器根目录（首页图片）与上传图片目录，取自 IP
	 * */
	public static final String ROOT = IP.substring(0, IP.indexOf("ordinary.php/"));
	/**
	 * ROOT is IP cut at the first "ordinary.php/": for an IP of X followed by "ordinary.php/",
	 * ROOT is X and UPLOAD is X plus "public/upload/". Text after the marker stays in IP but not
	 * in ROOT. If the property value lacks the marker, indexOf returns -1 and substring(0, -1)
	 * throws StringIndexOutOfBoundsException during class initialization. The class then fails
	 * with ExceptionInInitializerError, and with NoClassDefFoundError on any later use.
	 */
	public static final String UPLOAD = ROOT + "public/upload/";
	/**
	 * 	用户登录
	 * */
	public static final String login = "user/login/login";
	/**
	 * 	用户注册
	 * */
	public static final String regist = "user/login/reg";
	/**
	 * 	用户上传信息
	 * */
	public static final String information = "user/usercenter/modusercontent";
	/**
	 *  修改密码
	 * */
	public static final String changepwd = "user/usercenter/modpwd";
	/**
	 *  发送验证码
	 * */
	public static final String code = "user/login/sendsms";
	/**
	 *  获取验证码
	 * */
	public static final String recode = "user/usercenter/sendsms";
	/**
	 *  忘记密码
	 * */
	public static final String forgetpwd = "user/login/forgetpwd";
	/**
	 *  获取版本号
	 * */
	public static final String version = "user/login/version";
	/**
	 * 	获取所有服务人员信息
	 * */
	public static final String jishi = "user/usercenter/findserviceuser";
	/**
	 * 	获取单个服务人员信息
	 * */
	public static final String jishiinfo = "user/usercenter/getserviceusercontent";
	/**
	 * 	技师收藏
	 * */
	public static final String collecadd = "collection/index/collecadd";
	/**
	 * 	取消技师收藏
	 * */
	public static final String collecdel = "collection/index/collecdel";
	/**
	 * 	收藏列表
	 * */
	public static final String colleclist = "collection/index/colleclist";
	/**
	 * 	订单加载
	 * */
	public static final String getorder = "homeorder/order/getorder";
	/**
	 * 	平均分急速单
	 * */
	public static final String averageorder = "homeorder/order/averageorder";
	/**
	 * 	一星提单
	 * */
	public static final String worryoder = "homeorder/order/worryoder";
	/**
	 * 	获取用户支付信息
	 * */
	public static final String userpayment = "homeorder/order/userpayment";
	/**
	 * 	结束订单
	 * */
	public static final String orderend = "homeorder/order/orderend";
	/**
	 * 	取消急速单
	 * */
	public static final String ordercancel = "homeorder/order/ordercancel";
	/**
	 * 	评价
	 * */
	public static final String comment = "homeordercomment/comment/comment";
	/**
	 * 	评价列表
	 * */
	public static final String commentlist = "homeordercomment/comment/commentlist";
	/**
	 * 	首页数据主要是广告数据
	 * */
	public static final String getshopsetting = "shop/index/getshopsetting";
	/**
	 * 	获取店铺分类
	 * */
	public static final String getshopcate = "shop/index/getshopcate";
	/**
	 * 	获取推荐列表
	 * */
	public static final String getrecommended = "shop/index/getrecommended";
	/**
	 * 	获取通知栏内容
	 * */
	public static final String getnotice = "shop/index/getnotice";
	/**
	 * 	收藏店铺
	 * */
	public static final String shopcollecadd = "collection/shop/collecadd";
	/**
	 * 	取消收藏店铺
	 * */
	public static final String shopcollecdel = "collection/shop/collecdel";
	/**
	 * 	我的收藏店铺请求
	 * */
	public static final String lookcolleclist = "collection/shop/colleclist";
	/**
	 * 	店铺列表
	 * */
	public static final String shoplist = "shop/index/shoplist";
	/**
	 * 	店铺列表第二页
	 * */
	public static final String shoplistpage = "shop/index/shoplist/page/2";
	/**
	 * 	获取商品列表
	 * */
	public static final String productlist = "shop/index/productlist";
	/**
	 *  获取商品详情
	 * */
	public static final String getproduct = "shop/index/getproduct";
	/**
	 * 	商品加入购物车
	 * */
	public static final String add = "shop/cart/add";
	/**
	 * 	用户获取购物车内容
	 * */
	public static final String getcart = "shop/cart/getcart";
	/**
	 * 	修改购物车内商品数量
	 * */
	public static final String modnum = "shop/cart/modnum";
	/**
	 * 	清空购物车
	 * */
	public static final String clearcar = "shop/cart/clearcart";
	/**
	 * 删除单个商品
	 * */
	public static final String delonecart = "shop/cart/delonecart";
	/**
	 * 	商品收藏
	 * */
	public static final String goodscollecadd = "collection/goods/collecadd";
	/**
	 * 	取消商品收藏
	 * */
	public static final String goodscollecdel = "collection/goods/collecdel";
	/**
	 * 	商品收藏列表
	 * */
	public static final String lookgoodscolleclist = "collection/goods/colleclist";
	/**
	 * 	结算
	 * */
	public static final String settlement = "shoporder/order/settlement";
	/**
	 * 	获取附加信息
	 * */
	public static final String get_order_info = "shoporder/order/get_order_info";
	/**
	 * 	设置订单附加单
	 * */
	public static final String setorder = "shoporder/order/setorder";
	/**
	 * 	支付
	 * */
	public static final String paytype = "pay/pay/paytype";
	/**
	 * 	获取优惠券
	 * */
	public static final String getcoupon = "coupon/index/getcoupon";
	/**
	 * 	结算页面优惠券
	 * */
	public static final String getmycoupon = "coupon/index/getmycoupon";
	/**
	 *  获取可使用优惠券列表
	 * */
	public static final String couponselect = "coupon/index/couponselect";
	/**
	 * 	加入支付宝微信
	 * */
	public static final String addpaytype = "pay/pay/addpaytype";
	/**
	 * 	未完成订单列表
	 * */
	public static final String order_list_wwc = "shoporder/order/order_list_wwc";
	/**
	 * 	已完成订单列表
	 * */
	public static final String order_list_ywc = "shoporder/order/order_list_ywc";
	/**   接受订单的技师和电话
	 * */ 
	public static final String jjspaytype = "pay/pay/jjspaytype";
	/**   技师设置支付宝支付和微信支付
	 * */ 
	public static final String jjsaddpaytype = "pay/pay/jjsaddpaytype";
}

// Stand-in for the app's backend server (see the class comment).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend (ordinary.php, the contract that the app's requests and replies
 * follow): an in-memory HTTP server seeded from /backend/seed.txt. Its SMS gateway is a stand-in
 * too: it prints each code.
 */
public class BackendServer implements HttpHandler {
	static class M extends LinkedHashMap<String, Object> {
		String s(String k) {
			Object v = get(k);
			return v == null ? "" : v.toString();
		}
	}

	static class E extends RuntimeException {
		E(String m) {
			super(m);
		}
	}

	static final String USER = "userid usermobi username useraddr",
			W = "useraccount usermobi userid username userpic recnum scoordx scoordy juli",
			S = "id userid shopname usermobi useraddr logo juli scoordx scoordy",
			G = "id catid uid productname price discount stock pic",
			CART = "shop_id rec_id p_id p_name p_price p_num oneall_price",
			H = "id homeorderid demand doortime servicetype photo1 photo2 photo3 username status phone juserphone juserid";

	HttpServer http;
	Map<String, String> codes = new HashMap<String, String>();
	Map<String, List<String>> q;
	String host;
	M version;
	int seq = 1000;
	Random rnd = new Random();
	List<M> users = new ArrayList<M>(), workers = new ArrayList<M>(), shops = new ArrayList<M>(),
			cats = new ArrayList<M>(), goods = new ArrayList<M>(), coupons = new ArrayList<M>(),
			wcol = new ArrayList<M>(), scol = new ArrayList<M>(), gcol = new ArrayList<M>(),
			cart = new ArrayList<M>(), sorders = new ArrayList<M>(), horders = new ArrayList<M>(),
			reviews = new ArrayList<M>(), claims = new ArrayList<M>();

	public static BackendServer start(int port) throws IOException {
		BackendServer b = new BackendServer();
		b.seed();
		b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.http.createContext("/", b);
		b.http.start();
		return b;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + b.port() + "/ordinary.php/");
	}

	void seed() throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("/backend/seed.txt"), "UTF-8"));
		M shop = null, cat = null;
		for (String l; (l = r.readLine()) != null;) {
			if (l.isEmpty() || l.startsWith("#"))
				continue;
			String[] f = l.split("\\|", -1);
			switch (f[0]) {
			case "v":
				version = o("id", "1", "type", "1", "versioncode", f[1], "versionname", f[2], "versiondesc", f[3]);
				break;
			case "w":
				workers.add(o("userid", "" + (101 + workers.size()), "username", f[1], "usermobi", f[2],
						"useraccount", f[2], "servicetype", f[3], "recnum", f[4], "scoordy", Double.valueOf(f[5]),
						"scoordx", Double.valueOf(f[6]), "userpic", "user.png"));
				break;
			case "s":
				String fl = f.length > 8 ? f[8] : "0000";
				shops.add(shop = o("id", "" + (shops.size() + 1), "userid", "" + (201 + shops.size()),
						"shopname", f[1], "usermobi", f[2], "useraddr", f[3], "shopclass", f[4],
						"scoordy", Double.valueOf(f[5]), "scoordx", Double.valueOf(f[6]), "logo", "logo.png",
						"ncontent", f.length > 7 ? f[7] : "", "banner", "banner.png",
						"shoptimebof", f.length > 9 ? f[9] : "08:00", "shoptimeeof", f.length > 10 ? f[10] : "22:00",
						"xs", fl.substring(0, 1), "hd", fl.substring(1, 2), "sh", fl.substring(2, 3), "tq", fl.substring(3)));
				break;
			case "c":
				cats.add(cat = o("id", "" + (cats.size() + 1), "uid", shop.s("userid"), "catname", f[1]));
				break;
			case "g":
				goods.add(o("id", "" + (goods.size() + 1), "catid", cat.s("id"), "uid", cat.s("uid"),
						"productname", f[1], "price", f[2], "discount", f[3], "stock", f[4], "rec", f[5],
						"pdesc", f[6], "pic", "goods.png"));
				break;
			case "k":
				coupons.add(o("id", "" + (coupons.size() + 1), "uid", shop.s("userid"), "coupontype", f[1],
						"guize", f[2], "c_price", f[3], "man", f[4], "coupon_num", f[5], "coupon_bof", f[6],
						"coupon_eof", f[7], "shiyong_bof", f[6], "guoqi_eof", f[7], "c_ctime", f[6]));
			}
		}
		r.close();
	}

	public synchronized void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "image/png";
		byte[] out;
		if (path.startsWith("/ordinary.php/")) {
			M r;
			try {
				params(x);
				host = x.getRequestHeaders().getFirst("Host");
				r = o("errorCode", "0", "eMsg", "成功", "info", api(path.substring(14)));
			} catch (RuntimeException e) {
				if (!(e instanceof E))
					e.printStackTrace();
				r = o("errorCode", "1", "eMsg", e instanceof E ? e.getMessage() : "参数错误", "info", "");
			}
			StringBuilder b = new StringBuilder();
			w(b, r);
			out = b.toString().getBytes("UTF-8");
			type = "application/json; charset=utf-8";
		} else if (path.endsWith(".apk")) {
			// Any path ending in .apk gets this short text body under the APK content type, so a
			// client that downloads the update from the version reply's vurl receives no
			// installable package, unlike a real update server.
			out = "APK stand-in".getBytes("UTF-8");
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/public/upload/") || path.startsWith("/image/")) {
			out = png();
		} else {
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	void params(HttpExchange x) throws IOException {
		q = new HashMap<String, List<String>>();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		for (String s : b.toString("UTF-8").trim().split("&")) {
			int i = s.indexOf('=');
			if (i > 0)// a[0], a[1] … are read as the array a[]
				put(URLDecoder.decode(s.substring(0, i), "UTF-8").replaceAll("\\[\\d+\\]$", "[]"),
						URLDecoder.decode(s.substring(i + 1), "UTF-8"));
		}
	}

	void put(String k, String v) {
		if (!q.containsKey(k))
			q.put(k, new ArrayList<String>());
		q.get(k).add(v);
	}

	String p(String k) {
		List<String> l = q.get(k);
		return l == null ? "" : l.get(0);
	}

	Object api(String path) {
		int pg = 1;
		Matcher mt = Pattern.compile("(.*?)(/page)?/(\\d+)").matcher(path);
		if (mt.matches()) {
			path = mt.group(1);
			pg = Integer.parseInt(mt.group(3));
		}
		M u, w, s, g, ho, so;
		String m;
		List<M> l = new ArrayList<M>();
		switch (path) {
		case "user/login/sendsms":
		case "user/usercenter/sendsms":
			m = p("mobile");
			if (m.isEmpty())
				throw new E("请输入手机号");
			String c = "" + (100000 + rnd.nextInt(900000));
			codes.put(m, c);
			System.out.println("SMS " + m + " " + c);
			return "";
		case "user/login/reg":
			m = p("usermobi");
			if (find(users, "usermobi", m) != null)
				throw new E("该手机号已注册");
			code(m);
			if (p("pwd").isEmpty())
				throw new E("请输入密码");
			users.add(u = o("userid", id(), "usermobi", m, "username", "", "useraddr", "", "pwd", p("pwd")));
			return pick(u, USER);
		case "user/login/login":
			u = need(find(users, "usermobi", p("usermobi")), "该手机号未注册");
			if (!u.s("pwd").equals(p("pwd")))
				throw new E("密码错误");
			return pick(u, USER);
		case "user/login/forgetpwd":
			u = need(find(users, "usermobi", p("usermobi")), "该手机号未注册");
			code(u.s("usermobi"));
			return pwd(u, p("pwd1"), p("pwd2"));
		case "user/usercenter/modpwd":
			u = user("userid");
			if (!u.s("usermobi").equals(p("usermobi")))
				throw new E("手机号与账号不符");
			code(p("usermobi"));
			return pwd(u, p("pwd"), p("pwdtwo"));
		case "user/login/version":
			version.put("vurl", "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/public/upload/app.apk");
			return version;
		case "user/usercenter/modusercontent":
			u = user("userid");
			m = p("usermobi");
			if (!m.isEmpty() && find(users, "usermobi", m) != null && find(users, "usermobi", m) != u)
				throw new E("该手机号已注册");
			u.put("username", p("username"));
			u.put("useraddr", p("useraddr"));
			if (!m.isEmpty())
				u.put("usermobi", m);
			return pick(u, USER);

		case "user/usercenter/findserviceuser":
			return page(near(workers, "servicetype", p("servicetype")), 20, pg, W, "servicetype");
		case "user/usercenter/getserviceusercontent":
			w = worker("userid");
			M r = pick(w, "userid username usermobi userpic servicetype recnum useraccount scoordx scoordy");
			r.put("collect", find(wcol, "puserid", p("puserid"), "juserid", w.s("userid")) == null ? "0" : "1");
			return r;
		case "collection/index/collecadd":
			u = user("userid");
			w = worker("juserid");
			if (find(wcol, "puserid", u.s("userid"), "juserid", w.s("userid")) != null)
				throw new E("您已收藏该技师");
			wcol.add(o("id", id(), "puserid", u.s("userid"), "juserid", w.s("userid"), "collectiontime", now()));
			return "";
		case "collection/index/collecdel":
			wcol.remove(need(find(wcol, "puserid", p("userid"), "juserid", p("juserid")), "您未收藏该技师"));
			return "";
		case "collection/index/colleclist":
			for (M x : all(wcol, "puserid", user("userid").s("userid")))
				l.add(join(x, find(workers, "userid", x.s("juserid"))));
			return page(l, 10, pg, "id puserid juserid collectiontime username servicetype userpic usermobi useraccount");
		case "homeorder/order/averageorder":
		case "homeorder/order/worryoder":
			u = user("userid");
			w = path.endsWith("worryoder") ? worker("juserid") : o("username", "0", "juserid", "0");
			horders.add(0, ho = o("id", id(), "homeorderid", sn(), "demand", p("demand"), "doortime", p("doortime"),
					"servicetype", p("servicetype").isEmpty() ? w.s("servicetype") : p("servicetype"),
					"photo1", "", "photo2", "", "photo3", "", "username", w.s("username"),
					"status", w.containsKey("userid") ? "1" : "0", "phone", p("phone"), "juserphone", w.s("usermobi"),
					"juserid", w.containsKey("userid") ? w.s("userid") : "0", "userid", u.s("userid"),
					"contact", p("username"), "address", p("address")));
			return o("id", ho.s("id"));
		case "homeorder/order/getorder":
			u = user("userid");
			for (M x : all(horders, "userid", u.s("userid")))
				if (group(x.s("status")).equals(group(p("status"))))
					l.add(x);
			return page(l, 10, pg, H);
		case "homeorder/order/ordercancel":
			ho = horder();
			if (ho.s("status").equals("4"))
				throw new E("订单已完成，不能取消");
			horders.remove(ho);
			return "";
		case "homeorder/order/userpayment":
			ho = horder();
			if (ho.s("status").equals("0"))
				throw new E("订单尚未受理");
			if (ho.s("status").equals("3"))
				throw new E("订单已付款");
			ho.put("paymenttype", p("paymenttype"));
			ho.put("money", p("money"));
			if (p("paymenttype").equals("1"))
				ho.put("status", "3");
			return "";
		case "homeorder/order/orderend":
			ho = horder();
			if (ho.s("status").equals("0"))
				throw new E("订单尚未受理");
			ho.put("status", "4");
			return "";
		case "homeordercomment/comment/comment":
			u = user("puserid");
			ho = need(find(horders, "userid", u.s("userid"), "id", p("homeorderid")), "订单不存在");
			if (!ho.s("status").equals("4"))
				throw new E("订单尚未完成");
			if (find(reviews, "homeorderid", ho.s("id")) != null)
				throw new E("该订单已评价");
			if (p("ordercomment_content").isEmpty())
				throw new E("请输入评价内容");
			reviews.add(0, o("juserid", ho.s("juserid"), "homeorderid", ho.s("id"),
					"username", u.s("username").isEmpty() ? u.s("usermobi") : u.s("username"), "commenttime", now(),
					"ordercomment_content", p("ordercomment_content"), "userpic", ""));
			return "";
		case "homeordercomment/comment/commentlist":
			for (M x : all(reviews, "juserid", p("juserid")))
				l.add(pick(x, "username commenttime ordercomment_content userpic"));
			return l;
		case "pay/pay/paytype":
		case "pay/pay/jjspaytype":
			u = user("uid");
			so = find(sorders, "uid", u.s("userid"), "order_sn", p("order_sn"));
			if (so != null)
				return o("order_sn", so.s("order_sn"), "price", "" + total(so), "pay_status", so.s("pay_status"),
						"username", "", "usermobi", "");
			ho = need(find(horders, "userid", u.s("userid"), "homeorderid", p("order_sn")), "订单不存在");
			return o("order_sn", ho.s("homeorderid"), "price", ho.s("money"), "pay_status",
					ho.s("status").equals("3") ? "1" : "0", "username", ho.s("username"), "usermobi", ho.s("juserphone"));

		case "shop/index/shoplist":
			return page(near(shops, "shopclass", p("shopclass")), 20, pg, S, "shopclass");
		case "shop/index/getnotice":
			return pick(shop("shopid"), "ncontent");
		case "shop/index/getshopsetting":
			return pick(shop("shopid"), "banner shoptimebof shoptimeeof xs hd sh tq");
		case "shop/index/getshopcate":
			for (M x : all(cats, "uid", shop("shopid").s("userid")))
				l.add(pick(x, "catname id uid"));
			return l;
		case "shop/index/getrecommended":
			for (M x : all(goods, "uid", shop("shopid").s("userid"), "rec", "1"))
				l.add(pick(x, "pdesc catid price discount uid pic productname id"));
			return l;
		case "shop/index/productlist":
			for (M x : all(goods, "uid", shop("shopid").s("userid")))
				if (p("catid").isEmpty() || p("catid").equals(x.s("catid")))
					l.add(pick(x, G));
			return o("data", l);
		case "shop/index/getproduct":
			return pick(good("id"), G + " pdesc");
		case "collection/shop/collecadd":
			u = user("userid");
			s = shop("shopid");
			if (find(scol, "userid", u.s("userid"), "shopid", s.s("userid")) != null)
				throw new E("您已收藏该店铺");
			scol.add(o("userid", u.s("userid"), "shopid", s.s("userid")));
			return "";
		case "collection/shop/collecdel":
			scol.remove(need(find(scol, "userid", p("userid"), "shopid", p("shopid")), "您未收藏该店铺"));
			return "";
		case "collection/shop/colleclist":
			for (M x : all(scol, "userid", user("userid").s("userid")))
				l.addAll(near(all(shops, "userid", x.s("shopid")), "", ""));
			return page(l, 10, pg, S);
		case "collection/goods/collecadd":
			u = user("u_pid");
			g = good("p_id");
			if (find(gcol, "u_pid", u.s("userid"), "p_id", g.s("id")) != null)
				throw new E("您已收藏该商品");
			gcol.add(o("u_pid", u.s("userid"), "p_id", g.s("id")));
			return "";
		case "collection/goods/collecdel":
			gcol.remove(need(find(gcol, "u_pid", p("u_pid"), "p_id", p("p_id")), "您未收藏该商品"));
			return "";
		case "collection/goods/colleclist":
			for (M x : all(gcol, "u_pid", user("u_pid").s("userid")))
				l.add(find(goods, "id", x.s("p_id")));
			return page(l, 10, pg, G);

		case "shop/cart/add":
			u = user("uid");
			g = good("p_id");
			int n = num("p_num");
			M line = find(cart, "uid", u.s("userid"), "p_id", g.s("id"));
			if (line == null)
				cart.add(line = o("shop_id", Integer.valueOf(g.s("uid")), "rec_id", id(), "p_id", g.s("id"),
						"p_name", g.s("productname"), "p_price", g.s("price"), "p_num", "0", "uid", u.s("userid")));
			return qty(line, Integer.parseInt(line.s("p_num")) + n);
		case "shop/cart/getcart":
			for (M x : all(cart, "uid", user("uid").s("userid")))
				l.add(pick(x, CART));
			return l;
		case "shop/cart/modnum":
			u = user("uid");
			return qty(need(find(cart, "uid", u.s("userid"), "rec_id", p("rec_id")), "购物车中没有该商品"), num("p_num"));
		case "shoporder/order/setorder":
			u = user("uid");
			for (String id : q.containsKey("rec_id_arr[]") ? q.get("rec_id_arr[]") : new ArrayList<String>()) {
				M x = find(cart, "uid", u.s("userid"), "rec_id", id);
				if (x != null && !l.contains(x))
					l.add(x);
			}
			if (l.isEmpty())
				throw new E("请选择要结算的商品");
			cart.removeAll(l);
			sorders.add(0, so = o("order_sn", sn(), "uid", u.s("userid"), "lines", l, "pay_status", "0",
					"address", "", "get_type", "", "get_ptime", "", "confirm_time", ""));
			return pick(so, "order_sn");
		case "shoporder/order/get_order_info":
			so = sorder();
			for (Object x : (List<?>) so.get("lines"))
				l.add(pick((M) x, CART));
			return o("data", l, "address", so.s("address").isEmpty() ? user("uid").s("useraddr") : so.s("address"));
		case "shoporder/order/settlement":
			so = sorder();
			so.put("get_type", p("get_type"));
			so.put("address", p("address"));
			so.put("get_ptime", p("get_ptime"));
			so.put("confirm_time", now());
			return pick(so, "order_sn");
		case "shoporder/order/order_list_wwc":
		case "shoporder/order/order_list_ywc":
			boolean done = path.endsWith("ywc");
			for (M x : all(sorders, "uid", user("uid").s("userid"))) {
				if (x.s("confirm_time").isEmpty() == done)
					continue;
				List<M> gl = new ArrayList<M>();
				String names = "";
				int nums = 0;
				for (Object y : (List<?>) x.get("lines")) {
					M ln = (M) y;
					gl.add(o("productname", ln.s("p_name"), "price", ln.s("p_price"), "pic", "goods.png", "p_num", ln.s("p_num")));
					names += (names.isEmpty() ? "" : ",") + ln.s("p_name");
					nums += Integer.parseInt(ln.s("p_num"));
				}
				l.add(done ? o("order_sn", x.s("order_sn"), "productname", names, "confirm_time", x.s("confirm_time"),
						"price", "" + total(x), "p_num", "" + nums, "pay_status", x.s("pay_status"), "pic", "goods.png")
						: o("order_sn", x.s("order_sn"), "pay_status", x.s("pay_status"), "goods_list", gl));
			}
			return page(l, 10, pg, done ? "order_sn productname confirm_time price p_num pay_status pic"
					: "order_sn pay_status goods_list");
		case "coupon/index/couponselect":
			for (M x : coupons)
				if (p("shop_id").isEmpty() || p("shop_id").equals(x.s("uid")))
					l.add(x);
			return page(l, 20, pg, "id uid coupontype guize c_price coupon_bof coupon_eof shiyong_bof guoqi_eof man coupon_num c_ctime",
					"shop_id");
		case "coupon/index/getcoupon":
			u = user("uid");
			M k = need(find(coupons, "id", p("c_id")), "优惠券不存在");
			String day = now().substring(0, 10);
			for (M x : all(claims, "uid", u.s("userid"), "cid", k.s("id")))
				if (k.s("guize").equals("2") || x.s("day").equals(day))
					throw new E(k.s("guize").equals("2") ? "您已领取过该优惠券" : "今天已领取过该优惠券");
			claims.add(o("uid", u.s("userid"), "cid", k.s("id"), "day", day));
			return "";
		}
		throw new E("接口不存在");
	}

	void code(String mobile) {
		if (!p("mcode").equals(codes.get(mobile)))
			throw new E("验证码错误");
	}

	Object pwd(M u, String a, String b) {
		if (a.isEmpty())
			throw new E("请输入密码");
		if (!a.equals(b))
			throw new E("两次输入的密码不一致");
		u.put("pwd", a);
		return "";
	}

	M user(String k) {
		return need(find(users, "userid", p(k)), "请先登录");
	}

	M worker(String k) {
		return need(find(workers, "userid", p(k)), "技师不存在");
	}

	M shop(String k) {
		return need(find(shops, "userid", p(k)), "店铺不存在");
	}

	M good(String k) {
		return need(find(goods, "id", p(k)), "商品不存在");
	}

	M horder() {
		return need(find(horders, "userid", user("userid").s("userid"), "id", p("id")), "订单不存在");
	}

	M sorder() {
		return need(find(sorders, "uid", user("uid").s("userid"), "order_sn", p("order_sn")), "订单不存在");
	}

	static String group(String status) {
		return status.equals("0") || status.equals("4") ? status : "1";
	}

	int num(String k) {
		int n = Integer.parseInt(p(k));
		if (n < 1)
			throw new E("商品数量不能小于1");
		return n;
	}

	M qty(M line, int n) {
		line.put("p_num", "" + n);
		line.put("oneall_price", "" + n * Integer.parseInt(line.s("p_price")));
		return pick(line, CART);
	}

	static int total(M order) {
		int t = 0;
		for (Object x : (List<?>) order.get("lines"))
			t += Integer.parseInt(((M) x).s("oneall_price"));
		return t;
	}

	String id() {
		return "" + ++seq;
	}

	String sn() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + id();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The rows of l whose k is v (all when v is empty), each with juli from (alt, lng), nearest first. */
	List<M> near(List<M> l, String k, String v) {
		double a = coord("alt", 39.915), b = coord("lng", 116.404), r = Math.PI / 180;
		List<M> out = new ArrayList<M>();
		for (M m : l)
			if (v.isEmpty() || v.equals(m.s(k))) {
				double y = (Double) m.get("scoordy"), s1 = Math.sin((y - a) * r / 2),
						s2 = Math.sin(((Double) m.get("scoordx") - b) * r / 2);
				M c = join(m, o("d", 2 * 6371000 * Math.asin(Math.sqrt(s1 * s1 + Math.cos(a * r) * Math.cos(y * r) * s2 * s2))));
				c.put("juli", String.format(Locale.ROOT, "%.1f", c.get("d")));
				out.add(c);
			}
		Collections.sort(out, (x, y) -> Double.compare((Double) x.get("d"), (Double) y.get("d")));
		return out;
	}

	double coord(String k, double d) {
		try {
			return Double.parseDouble(p(k));
		} catch (NumberFormatException e) {
			return d;
		}
	}

	M page(List<M> l, int n, int pg, String keys, String... where) {
		List<M> data = new ArrayList<M>();
		for (int i = Math.max(0, (pg - 1) * n); i < l.size() && i < pg * n; i++)
			data.add(pick(l.get(i), keys));
		M w = o();
		for (String k : where)
			w.put(k, p(k));
		return o("data", data, "fpage", o("total", "" + l.size(), "listrows", "" + n, "page", "" + pg), "where", w);
	}

	static M o(Object... kv) {
		M m = new M();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static M pick(M m, String keys) {
		M r = new M();
		for (String k : keys.split(" "))
			r.put(k, m.containsKey(k) ? m.get(k) : "");
		return r;
	}

	static M join(M a, M b) {
		M r = new M();
		r.putAll(b);
		r.putAll(a);
		return r;
	}

	static M need(M m, String msg) {
		if (m == null)
			throw new E(msg);
		return m;
	}

	static M find(List<M> l, String... kv) {
		List<M> r = all(l, kv);
		return r.isEmpty() ? null : r.get(0);
	}

	static List<M> all(List<M> l, String... kv) {
		List<M> r = new ArrayList<M>();
		outer: for (M m : l) {
			for (int i = 0; i < kv.length; i += 2)
				if (!m.s(kv[i]).equals(kv[i + 1]))
					continue outer;
			r.add(m);
		}
		return r;
	}

	static void w(StringBuilder b, Object v) {
		if (v instanceof Map) {
			String c = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(c);
				c = ",";
				w(b, e.getKey());
				b.append(':');
				w(b, e.getValue());
			}
			b.append(c.equals("{") ? "{}" : "}");
		} else if (v instanceof List) {
			String c = "[";
			for (Object e : (List<?>) v) {
				b.append(c);
				c = ",";
				w(b, e);
			}
			b.append(c.equals("[") ? "[]" : "]");
		} else if (v instanceof Number) {
			b.append(v);
		} else {
			b.append('"');
			for (char ch : String.valueOf(v).toCharArray())
				if (ch == '"' || ch == '\\')
					b.append('\\').append(ch);
				else if (ch < ' ')
					b.append(String.format("\\u%04x", (int) ch));
				else
					b.append(ch);
			b.append('"');
		}
	}

	/** A 16x16 light grey PNG, the placeholder of every image. */
	static byte[] png() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).array());
		byte[] raw = new byte[16 * 17];
		for (int i = 0; i < raw.length; i++)
			raw[i] = (byte) (i % 17 == 0 ? 0 : 0xC8);
		DeflaterOutputStream zs = new DeflaterOutputStream(z);
		zs.write(raw);
		zs.close();
		chunk(d, "IDAT", z.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return b.toByteArray();
	}

	static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		CRC32 c = new CRC32();
		c.update(t);
		c.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) c.getValue());
	}
}

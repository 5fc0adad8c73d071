/*
 * Stand-in for the app backend's /member routes (part of the replacement server, ReplacementServer):
 * SMS code, register, login, password reset and change, nickname, avatar upload, splash, banners
 * and version, and the feedback the users send (/feedback/add-feedback), kept in memory.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ReplacementServer.Request;
import server.ReplacementServer.Upload;

public class MemberRoutes {

	/** Users by phone: uid, nickname, phone, avatar and password. */
	static final Map<String, Map<String, String>> USERS = new HashMap<String, Map<String, String>>();
	/** SMS codes sent, by phone and type ("register", "findPass", ...). */
	static final Map<String, String> CODES = new HashMap<String, String>();
	/** Phones whose code has been checked, and for which type. */
	static final Set<String> CHECKED = new HashSet<String>();
	/** Splash image per platform, banners, and the latest version per platformType/easywedType. */
	static final Map<String, String> SPLASH = new HashMap<String, String>();
	static final List<Map<String, Object>> BANNERS = new ArrayList<Map<String, Object>>();
	public static final Map<String, Map<String, Object>> VERSIONS = new HashMap<String, Map<String, Object>>();
	/** Feedback sent: content, contactInformation and uid of each. */
	public static final List<Map<String, String>> FEEDBACK = new ArrayList<Map<String, String>>();
	/** The clauses of the registration agreement (/member/registrationAgreement). */
	public static final String[] AGREEMENT = {
			"注册即表示您同意本协议。您须使用本人的手机号注册，并对账号下的一切行为负责。",
			"请妥善保管密码；发现账号被他人使用时，请及时修改密码或联系客服。",
			"您发布的帖子、日记、评价和请柬内容须真实合法，不得侵犯他人权益。",
			"您的手机号仅用于登录、验证和商家为您提供的预约服务，未经您同意不会公开。",
			"违反本协议的，我们可删除相关内容或暂停账号。"};
	private static final SecureRandom RANDOM = new SecureRandom();
	private static int nextUid = 1001;

	static {
		SPLASH.put("1", ReplacementServer.FILE_HOST + "/upload/splash.png");
		BANNERS.add(banner("婚礼策划", "/upload/banner1.png", "http://www.nuptials.example/topic?id=1"));
		BANNERS.add(banner("婚宴酒店", "/upload/banner2.png", "http://www.nuptials.example/topic?id=2"));
		Map<String, Object> version = new LinkedHashMap<String, Object>();
		version.put("verCode", 35);
		version.put("verName", "2.4.0");
		version.put("isForced", 2);
		version.put("channelUrl", ReplacementServer.FILE_HOST + "/upload/easywed-2.4.0.apk");
		version.put("changeLog", "2.4.0: 电子请柬新模板");
		VERSIONS.put("3/2", version);
	}

	private static Map<String, Object> banner(String desc, String src, String url) {
		Map<String, Object> banner = new LinkedHashMap<String, Object>();
		banner.put("src", ReplacementServer.FILE_HOST + src);
		banner.put("url", url);
		banner.put("desc", desc);
		return banner;
	}

	/** The code last sent to a phone, as the phone's owner would read it in the SMS. */
	public static synchronized String sentCode(String phone) {
		for (Map.Entry<String, String> entry : CODES.entrySet()) {
			if (entry.getKey().startsWith(phone + "/")) {
				return entry.getValue();
			}
		}
		return null;
	}

	static void register() {
		ReplacementServer.route("/member/sendCode", MemberRoutes::sendCode);
		ReplacementServer.route("/member/checkCode", MemberRoutes::checkCode);
		ReplacementServer.route("/member/register", MemberRoutes::registerUser);
		ReplacementServer.route("/member/login", MemberRoutes::login);
		ReplacementServer.route("/member/uploadAvatar", MemberRoutes::uploadAvatar);
		ReplacementServer.route("/member/recoveryPassword", MemberRoutes::recoveryPassword);
		ReplacementServer.route("/member/changePassword", MemberRoutes::changePassword);
		ReplacementServer.route("/member/editNickname", MemberRoutes::editNickname);
		ReplacementServer.route("/feedback/add-feedback", MemberRoutes::addFeedback);
		ReplacementServer.route("/member/registrationAgreement", request -> {
			StringBuilder clauses = new StringBuilder("<ol>");
			for (String clause : AGREEMENT) {
				clauses.append("<li>").append(TopicRoutes.text(clause)).append("</li>");
			}
			return ReplacementServer.page("注册协议", "", clauses.append("</ol>").toString());
		});
		ReplacementServer.route("/member/getAppstart", MemberRoutes::appStart);
		ReplacementServer.route("/member/getBanner", request -> {
			Map<String, Object> reply = ReplacementServer.ok("ok");
			reply.put("banners", BANNERS);
			return reply;
		});
		ReplacementServer.route("/member/getAppversion", MemberRoutes::appVersion);
	}

	private static Map<String, Object> sendCode(Request request) {
		String phone = request.get("phone");
		String type = request.get("type");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return ReplacementServer.fail("手机号格式不正确");
		}
		if ("register".equals(type) && USERS.containsKey(phone)) {
			return ReplacementServer.fail("该手机号已注册");
		}
		if ("findPass".equals(type) && !USERS.containsKey(phone)) {
			return ReplacementServer.fail("该手机号未注册");
		}
		synchronized (MemberRoutes.class) {
			CODES.keySet().removeIf(key -> key.startsWith(phone + "/"));
			CODES.put(phone + "/" + type, String.format("%06d", RANDOM.nextInt(1000000)));
		}
		return ReplacementServer.ok("验证码已发送");
	}

	private static Map<String, Object> checkCode(Request request) {
		String phone = request.get("phone");
		String code = request.get("code");
		if (code == null || !code.equals(sentCode(phone))) {
			return ReplacementServer.fail("验证码错误");
		}
		CHECKED.add(phone);
		return ReplacementServer.ok("验证成功");
	}

	private static Map<String, Object> registerUser(Request request) {
		String phone = request.get("phone");
		String password = request.get("password");
		if (!CHECKED.contains(phone)) {
			return ReplacementServer.fail("请先验证手机号");
		}
		if (USERS.containsKey(phone)) {
			return ReplacementServer.fail("该手机号已注册");
		}
		if (password == null || password.isEmpty()) {
			return ReplacementServer.fail("请输入密码");
		}
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("uid", String.valueOf(nextUid++));
		user.put("nickname", request.get("nickname"));
		user.put("phone", phone);
		user.put("avatar", "");
		user.put("password", password);
		USERS.put(phone, user);
		CHECKED.remove(phone);
		return ReplacementServer.ok("注册成功");
	}

	private static Map<String, Object> login(Request request) {
		Map<String, String> user = USERS.get(request.get("username"));
		if (user == null) {
			return ReplacementServer.fail("该用户不存在");
		}
		if (!user.get("password").equals(request.get("password"))) {
			return ReplacementServer.fail("密码错误");
		}
		Map<String, String> data = new LinkedHashMap<String, String>(user);
		data.remove("password");
		Map<String, Object> reply = ReplacementServer.ok("登录成功");
		reply.put("data", data);
		return reply;
	}

	static Map<String, String> userByUid(String uid) {
		for (Map<String, String> each : USERS.values()) {
			if (each.get("uid").equals(uid)) {
				return each;
			}
		}
		return null;
	}

	/** A new password for a phone whose findPass code has just been checked. */
	private static Map<String, Object> recoveryPassword(Request request) {
		String phone = request.get("phone");
		String password = request.get("newPassword");
		if (!CHECKED.contains(phone) || !USERS.containsKey(phone)) {
			return ReplacementServer.fail("请先验证手机号");
		}
		if (password == null || password.isEmpty()) {
			return ReplacementServer.fail("请输入新密码");
		}
		USERS.get(phone).put("password", password);
		CHECKED.remove(phone);
		return ReplacementServer.ok("密码已重置，请重新登录");
	}

	private static Map<String, Object> changePassword(Request request) {
		Map<String, String> user = userByUid(request.get("uid"));
		String password = request.get("newPassword");
		if (user == null) {
			return ReplacementServer.fail("请先登录");
		}
		if (!user.get("password").equals(request.get("oldPassword"))) {
			return ReplacementServer.fail("原密码错误");
		}
		if (password == null || password.isEmpty()) {
			return ReplacementServer.fail("请输入新密码");
		}
		user.put("password", password);
		return ReplacementServer.ok("密码修改成功");
	}

	private static Map<String, Object> editNickname(Request request) {
		Map<String, String> user = userByUid(request.get("uid"));
		String nickname = request.get("nickname");
		if (user == null) {
			return ReplacementServer.fail("请先登录");
		}
		if (nickname == null || nickname.trim().isEmpty()) {
			return ReplacementServer.fail("请输入昵称");
		}
		user.put("nickname", nickname.trim());
		return ReplacementServer.ok("昵称修改成功");
	}

	private static Map<String, Object> addFeedback(Request request) {
		String content = request.get("content");
		if (content == null || content.trim().isEmpty()) {
			return ReplacementServer.fail("反馈内容不能为空");
		}
		Map<String, String> feedback = new LinkedHashMap<String, String>();
		feedback.put("content", content);
		feedback.put("contactInformation", request.get("contactInformation"));
		feedback.put("uid", request.get("uid"));
		FEEDBACK.add(feedback);
		return ReplacementServer.ok("感谢您的反馈");
	}

	private static Map<String, Object> uploadAvatar(Request request) {
		Map<String, String> user = userByUid(request.get("uid"));
		if (user == null) {
			return ReplacementServer.fail("请先登录");
		}
		if (request.files.isEmpty()) {
			return ReplacementServer.fail("请选择头像");
		}
		Upload upload = request.files.values().iterator().next();
		user.put("avatar", ReplacementServer.keep(upload));
		Map<String, Object> reply = ReplacementServer.ok("头像上传成功");
		reply.put("url", user.get("avatar"));
		return reply;
	}

	private static Map<String, Object> appStart(Request request) {
		String url = SPLASH.get(request.get("platform"));
		if (url == null) {
			return ReplacementServer.fail("没有启动图");
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("url", url);
		return reply;
	}

	private static Map<String, Object> appVersion(Request request) {
		Map<String, Object> latest = VERSIONS.get(request.get("platformType") + "/" + request.get("easywedType"));
		if (latest == null) {
			return ReplacementServer.fail("没有版本信息");
		}
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.putAll(latest);
		String verCode = request.get("verCode");
		if (verCode != null && verCode.matches("\\d+") && Integer.parseInt(verCode) >= (Integer) latest.get("verCode")) {
			// 已是最新版本
			reply.put("isForced", 0);
		}
		return reply;
	}
}

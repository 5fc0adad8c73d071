/*
 * Builds request parameter maps. Every builder starts from baseParams, which holds the fixed
 * platformType "3" and softType "1", then puts its own arguments under fixed key names and returns
 * the map. Null arguments are stored as null values, which HashMap accepts.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RequestParams3 {

	private RequestParams3() {

	}

	/**
	 * A new map is created per call, so entries that one builder or caller adds never leak into
	 * another request.
	 */
	private static Map<String, String> baseParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("platformType", "3");
		map.put("softType", "1");
		return map;
	}

	/**
	 * Returns only the two fixed entries.
	 */
	public static Map<String, String> defaultParams() {
		return baseParams();
	}

	/**
	 * The key here is "post_id" with an underscore, while publishPostParams and postIdParams use
	 * "postId"; keys are sent exactly as written, so each spelling must match what its endpoint
	 * expects.
	 */
	public static Map<String, String> postParams(String type, String uid,
			String post_id) {
		Map<String, String> map = baseParams();
		map.put("type", type);
		map.put("uid", uid);
		map.put("post_id", post_id);

		return map;
	}

	/**
	 * All values are strings, including the page size and the flags, so callers convert numbers
	 * themselves.
	 */
	public static Map<String, String> pullParams(String isPull,
			String checkTime, String pagesize, String postType, String recommend) {
		Map<String, String> map = baseParams();
		map.put("isPull", isPull);
		map.put("checkTime", checkTime);
		map.put("pagesize", pagesize);
		map.put("postType", postType);
		map.put("recommend", recommend);
		return map;
	}

	/**
	 * Adds eleven caller values on top of the two base entries.
	 */
	public static Map<String, String> publishPostParams(String uid,
			String usertype, String type, String title, String content,
			String text_type, String added_tags, String choosed_tags,
			String ask_to, String postId, String delPic) {
		Map<String, String> map = baseParams();
		map.put("uid", uid);
		map.put("usertype", usertype);
		map.put("type", type);
		map.put("title", title);
		map.put("content", content);
		map.put("text_type", text_type);
		map.put("added_tags", added_tags);
		map.put("choosed_tags", choosed_tags);
		map.put("ask_to", ask_to);
		map.put("postId", postId);
		map.put("delPic", delPic);
		return map;
	}

	public static Map<String, String> uidParams(String uidstr) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uidstr);
		return map;
	}

	public static Map<String, String> typeParams(String type) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("type", type);
		return map;
	}

	public static Map<String, String> valuesParams(String uid, String values) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("values", values);
		return map;
	}

	public static Map<String, String> postIdParams(String postId) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("postId", postId);
		return map;
	}

	public static Map<String, String> pageParams(String uid, String page,
			String pagesize) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("page", page);
		map.put("pagesize", pagesize);
		return map;
	}

	public static Map<String, String> replyParams(String uid, String post_id,
			String reply_type, String top_reply_id, String reply_id,
			String text_type, String content) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("post_id", post_id);
		map.put("reply_type", reply_type);
		map.put("top_reply_id", top_reply_id);
		map.put("reply_id", reply_id);
		map.put("text_type", text_type);
		map.put("content", content);
		return map;
	}

	/**
	 * Uses the same keys as replyParams plus "floor", but the arguments come in a different order,
	 * so callers must follow this signature exactly.
	 */
	public static Map<String, String> floorReplyParams(String uid,
			String reply_type, String post_id, String top_reply_id,
			String reply_id, String content, String text_type, String floor) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("reply_type", reply_type);
		map.put("post_id", post_id);
		map.put("top_reply_id", top_reply_id);
		map.put("reply_id", reply_id);
		map.put("content", content);
		map.put("text_type", text_type);
		map.put("floor", floor);
		return map;
	}

	public static Map<String, String> replyIdParams(String uid, String replyId) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("replyId", replyId);
		return map;
	}

	/**
	 * Produces the same keys as pageParams.
	 */
	public static Map<String, String> pageListParams(String uid, String page,
			String pagesize) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("page", page);
		map.put("pagesize", pagesize);
		return map;
	}

	public static Map<String, String> idTypeParams(String uid, String id,
			String type) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("id", id);
		map.put("type", type);
		return map;
	}

	/**
	 * Produces the same keys and values as idTypeParams.
	 */
	public static Map<String, String> idTypeDataParams(String uid, String id,
			String type) {
		Map<String, String> map = null;
		map = baseParams();
		map.put("uid", uid);
		map.put("id", id);
		map.put("type", type);
		return map;
	}
}

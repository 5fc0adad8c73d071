/*
 * Stand-in for the app backend's /im routes (part of the replacement server, ReplacementServer):
 * the visits of users to merchants they chat with, kept in memory.
 */
package server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import server.ReplacementServer.Request;

public class ImRoutes {

	/** Visitors' uids by the merchant's uid. */
	static final Map<String, Set<String>> VISITS = new LinkedHashMap<String, Set<String>>();

	static void register() {
		ReplacementServer.route("/im/add-visit-shopper", ImRoutes::addVisit);
	}

	/** Records that visit_uid opened a chat with shopper_uid; the reply counts the shopper's visitors. */
	private static synchronized Map<String, Object> addVisit(Request request) {
		String shopper = request.get("shopper_uid");
		String visitor = request.get("visit_uid");
		if (shopper == null || shopper.isEmpty() || visitor == null || visitor.isEmpty()) {
			return ReplacementServer.fail("参数错误");
		}
		Set<String> visitors = VISITS.computeIfAbsent(shopper, key -> new LinkedHashSet<String>());
		visitors.add(visitor);
		Map<String, Object> reply = ReplacementServer.ok("ok");
		reply.put("visitNum", visitors.size());
		return reply;
	}
}

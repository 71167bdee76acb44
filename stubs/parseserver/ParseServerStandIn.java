/*
 * Stand-in for the hosted Parse server, which no longer exists. It holds objects by class in
 * memory and answers the Parse SDK's queries from them. The host plugs it into the SDK with
 * Parse.addParseNetworkInterceptor before Parse.initialize; no request then leaves the machine.
 */
package parseserver;

import com.parse.http.ParseHttpRequest;
import com.parse.http.ParseHttpResponse;
import com.parse.http.ParseNetworkInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseServerStandIn implements ParseNetworkInterceptor {

	private static final Pattern CLASS_PATH = Pattern.compile("/1/classes/([^/]+)");

	private final Map<String, Map<String, JSONObject>> classes = new HashMap<>();

	/** Stores an object of the class under its id, replacing one stored there before. */
	public synchronized void put(String className, String objectId, JSONObject fields) throws JSONException {
		// Stored objects get only objectId; Parse Server also adds createdAt and updatedAt.
		JSONObject object = new JSONObject(fields.toString()).put("objectId", objectId);
		if (!classes.containsKey(className))
			classes.put(className, new LinkedHashMap<String, JSONObject>());
		classes.get(className).put(objectId, object);
	}

	public synchronized void clear() {
		classes.clear();
	}

	/**
	 * Answers a query: the SDK sends POST /1/classes/Class with "where" (a JSON string of field
	 * equalities), "limit" and "_method":"GET". A missing class or object gives no results.
	 */
	@Override
	public synchronized ParseHttpResponse intercept(Chain chain) throws IOException {
		ParseHttpRequest request = chain.getRequest();
		Matcher path = CLASS_PATH.matcher(URI.create(request.getUrl()).getPath());
		try {
			if (!path.matches() || request.getBody() == null)
				return answer(400, new JSONObject().put("code", 100).put("error", "unsupported request"));
			JSONObject body = new JSONObject(read(request.getBody().getContent()));
			JSONObject where = new JSONObject(body.optString("where", "{}"));
			// Without a limit every match is returned, whereas Parse Server falls back to 100
			// results.
			int limit = body.optInt("limit", Integer.MAX_VALUE);
			JSONArray results = new JSONArray();
			Map<String, JSONObject> objects = classes.get(path.group(1));
			if (objects != null) {
				for (JSONObject object : objects.values()) {
					if (results.length() < limit && matches(object, where))
						results.put(object);
				}
			}
			return answer(200, new JSONObject().put("results", results));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static boolean matches(JSONObject object, JSONObject where) throws JSONException {
		Iterator<String> keys = where.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Only plain equality is checked. Parse Server also takes operators such as $in inside
			// where, but here an operator object never equals a stored value, so such a query
			// finds nothing.
			if (!where.get(key).equals(object.opt(key)))
				return false;
		}
		return true;
	}

	private static ParseHttpResponse answer(int status, JSONObject json) {
		byte[] content = json.toString().getBytes(StandardCharsets.UTF_8);
		return new ParseHttpResponse.Builder()
				.setStatusCode(status)
				.setContent(new ByteArrayInputStream(content))
				.setTotalSize(content.length)
				.setContentType("application/json")
				.build();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}
}

/*
 * Runs a named action for requests that carry a doAction parameter. The handler turns the
 * parameter into a class in ACTION_PACKAGE, creates it only if it extends AbsAction, and writes
 * its result as a JSON HTTP 200 response.
 */
package app.wifi.server;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.wifi.action.AbsAction;

import java.io.PrintStream;

public class ActionRequestHandler implements RequestHandler{
	public static final String ACTION_PACKAGE = "com.torbedor.iReader.wifi.action";
	public static final String ACTION_PARAM = "doAction";
	@Override
	public boolean canHandle(String uriSub) {
		// Any non-empty URI that contains doAction= anywhere is accepted, even outside the query
		// string.
		if(!TextUtils.isEmpty(uriSub) && uriSub.contains("doAction=")){
			return true;
		}
		return false;
	}

	@Override
	public void handle(String uriSub, HttpSession session) throws Exception {
		try {
			Uri uri = Uri.parse(uriSub);
			String actionName = uri.getQueryParameter(ACTION_PARAM);
			// For example, doAction=Foo names the class Foo inside ACTION_PACKAGE.
			String action = ACTION_PACKAGE + "." + actionName;
			Class c = Class.forName(action);
			// 只实例化动作类
			if (!AbsAction.class.isAssignableFrom(c)) {
				// A class that is not an AbsAction subclass returns without writing any response.
				return;
			}
			AbsAction absAction = (AbsAction)c.newInstance();
			Object obj = absAction.execute(uriSub, session);
			String s= JSON.toJSONString(obj);
			// Content-Length counts the bytes from getBytes() in the platform default charset, and
			// those same bytes are written as the body.
			byte[] data = s.getBytes();
			PrintStream out = new PrintStream(session.getOutputStream());
			
			out.print("HTTP/1.1 200 OK" + "\r\n");
			out.print("Accept-Ranges:none" + "\r\n");
			out.print("Connection:close" + "\r\n");
			out.print("Content-Length:" + data.length + "\r\n");
			out.print("Content-Type:text/json" + "\r\n");
			out.print("Server:liteserver" + "\r\n");
			out.print("\r\n");
			out.write(data);
		} catch (Exception e) {
			// Any failure, including a class name that does not resolve, is only logged, and no
			// response is written.
			LOG.e(e);
		}
	}

}

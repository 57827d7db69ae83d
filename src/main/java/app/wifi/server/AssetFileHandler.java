/*
 * Serves static files from the app assets under wifi/ for every request without an action= or
 * doAction= marker. The handler strips the query, maps the last path segment to an asset subfolder
 * by its extension and sends the whole file with a matching Content-Type. If the asset cannot be
 * opened, it sends a 404 with an empty body.
 */
package app.wifi.server;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.torbedor.diagnosis.Diagnosis;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class AssetFileHandler implements RequestHandler {

	@Override
	public boolean canHandle(String uriSub) {
		// This catches all requests that are not API calls, so it only works if it is asked after
		// the action handlers.
		if (uriSub.contains("action=") || uriSub.contains("doAction=")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns no data, so the whole
	 * asset is held in memory before sending.
	 */
	public static byte[] readFully(InputStream in) throws IOException
	{
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		int read = 0;
		while((read = in.read(buffer)) > 0)
		{
			bos.write(buffer, 0, read);
		}

		return bos.toByteArray();
	}

	@Override
	public void handle(String uriSub, HttpSession session) throws Exception {
		try {

			String fileName = "";
			String url = "";
			String basePath = "wifi/";
			int index = uriSub.indexOf("?");
			Diagnosis.spanLog("wifi传书："+"index:"+index, 3);
			// Only a "?" after the first character splits off the query; a URI that starts with
			// "?" is kept whole.
			if (index > 0)
				url = uriSub.substring(0, index);
			else
				url = uriSub;

			Diagnosis.spanLog("wifi传书："+"indexhander uriSub:"+url, 3);
			OutputStream out = session.getOutputStream();

			String filePath = "";
			// The server root, whether given as a URL ending in :10123 or :10123/ or as just "/",
			// serves wifi/index.html.
			if (url.endsWith(":10123") || url.endsWith(":10123/") || url.equals("/")) {
				filePath = basePath + "index.html";
				fileName = "index.html";
			} else {
				// Example: "/css/app.css?v=2" becomes url "/css/app.css", then fileName "app.css",
				// then filePath "wifi/css/app.css".
				fileName = url.substring(url.lastIndexOf("/") + 1);

				if (TextUtils.isEmpty(fileName)) {
					// A URL ending in "/" has an empty last segment and returns without writing
					// any response.
					return;
				}

				// .js and .swf share the js folder, .png and .jpg share the i folder, and .html
				// sits directly in wifi/; any other extension leaves filePath empty.
				if (fileName.endsWith(".css")) {
					filePath = basePath + "css/" + fileName;
				} else if (fileName.endsWith(".js") || fileName.endsWith(".swf")) {
					filePath = basePath + "js/" + fileName;
				} else if (fileName.endsWith(".html")) {
					filePath = basePath + fileName;
				} else if (fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
					filePath = basePath + "i/" + fileName;
				}
			}

			AssetManager assets = APP.getAppContext().getAssets();
			InputStream is;
			try {
				is = assets.open(filePath);
			} catch (IOException e) {
				// An asset that is not found is answered with a 404 rather than dropped, so the
				// client still gets a reply.
				LOG.e(e);
				PrintStream ps = new PrintStream(out);
				ps.print("HTTP/1.1 404 Not Found\r\n");
				ps.print("Connection:close\r\n");
				ps.print("Content-Length:0\r\n");
				ps.print("Server:liteserver\r\n");
				ps.print("\r\n");
				ps.flush();
				return;
			}
			// The length must be known before the headers are sent, which is why the file is read
			// fully first.
			byte[] tmpData = readFully(is);
			is.close();

			PrintStream ps = new PrintStream(out);
			ps.print("HTTP/1.1 200 OK\r\n");
			ps.print("Accept-Ranges:none\r\n");
			ps.print("Connection:close\r\n");
			ps.print("Content-Length:" + tmpData.length + "\r\n");
			// The type is chosen by extension in the same way as the folder mapping above, and
			// anything unmatched is sent as text/plain.
			if (fileName.endsWith(".css")) {
				ps.print("Content-Type:text/css\r\n");
			} else if (fileName.endsWith(".js")) {
				ps.print("Content-Type:text/javascript\r\n");
			} else if (fileName.endsWith(".html")) {
				ps.print("Content-Type:text/html\r\n");
			} else if (fileName.endsWith(".png")) {
				ps.print("Content-Type:image/png\r\n");
			} else if (fileName.endsWith(".jpg")) {
				ps.print("Content-Type:image/jpeg\r\n");
			} else if (fileName.endsWith(".swf")) {
				ps.print("Content-Type:application/x-shockwave-flash\r\n");
			} else {
				ps.print("Content-Type:text/plain\r\n");
			}
			ps.print("Server:liteserver\r\n");
			ps.print("\r\n");
			ps.write(tmpData);
		} catch (Exception e) {
			LOG.e(e);
		}
	}
}

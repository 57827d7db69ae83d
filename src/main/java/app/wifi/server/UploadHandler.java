/*
 * Receives one uploaded book for the addBook action and saves it into the book directory. The
 * handler reads the multipart header character by character to find the boundary and the file
 * name. It then copies exactly the expected number of body bytes to a .tmp file while reporting
 * progress to WifiSendManager. On a full-length copy it renames the file, posts a report and
 * broadcast on the main thread and answers 200; otherwise it answers 500.
 */
package app.wifi.server;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.diagnosis.Diagnosis;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.local.fileindex.FileIndexItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

import wifi.WifiSendManager;

	/**
	*  上传书籍文件处理器
	*/

public class UploadHandler implements RequestHandler {
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever server thread
	 * handles the upload.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private void broadcastFileReceived(final String file, final String fileName) {
	    // The event report and the ACTION_WIFI_RECEIVE_FILE broadcast carrying the path and file
	    // name both run later on the main thread.
	    mainHandler.post(new Runnable() {
            @Override
            public void run() {
                 // 文件接收成功，上报事件并发送广播
                EventMapData event = new EventMapData();
                event.page_type = "transfer_wifi";
                event.page_name = "wifi传书";
                event.cli_res_type = "send_success";
                ArrayMap<String, String> ext = new ArrayMap<String, String>();
                ext.put("source", "0");
                event.ext = ext;
			    Util.clickEvent(event);
                Intent intent = new Intent("ACTION_WIFI_RECEIVE_FILE");
				intent.putExtra("file", file);
				intent.putExtra("fileName", fileName);
				ActionManager.sendBroadcast(intent);
            }
        });
	}

	@Override
	public boolean canHandle(String uriSub) {
		if (uriSub.contains("?action=addBook")) {
			return true;
		}

		return false;
	}

	@Override
	public void handle(String uriSub, HttpSession session) throws Exception {
		int dataLen = 0;
		
		// Content-Length is matched without regard to case; a value that is not a number throws
		// out of handle.
		Iterator<Entry<String, String>> iterator = session.getRequestHeaders().getEntries().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			if (entry.getKey().equalsIgnoreCase("Content-Length")) {
				dataLen = Integer.parseInt(entry.getValue());
			}
		}
		

		String bourdry = null;

		ArrayList<String> tmpArr = new ArrayList<String>();
		String tmp2 = "";
		int dataCount = 0;
		boolean b = false;
		boolean headerEnd = false;
		Reader reader = session.getAttributes();
		ByteArrayOutputStream byteas = new ByteArrayOutputStream();
		// Reads header lines that end in CRLF until it finds the empty line that follows a line
		// starting with Content-Type, which marks the start of the file bytes.
		while (true) {
			int ch = reader.read();
			if (ch == -1)
				break;
			dataCount++;
			byteas.write((byte) ch);
			if (ch == '\r') {
				b = true;
			} else if (ch == '\n') {
				// A '\n' ends a line only when a '\r' came directly before it; the buffer is then
				// cut and reset for the next line.
				if (b) {
					String tmp1 = new String(byteas.toByteArray());
					byteas = new ByteArrayOutputStream();
					// Drops the trailing CRLF, so tmp holds only the line text, and an empty tmp
					// is a blank line.
					String tmp = tmp1.substring(0, tmp1.length() - 2);
					if (!TextUtils.isEmpty(tmp)) {
						Diagnosis.spanLog("wifi传书："+"tmp2:"+tmp, 3);
						tmpArr.add(tmp);
					} else if (!TextUtils.isEmpty(tmp2)) {
						// Content-Type 之后的空行表示文件数据开始
						if (tmp2.startsWith("Content-Type"))
							headerEnd = true;
					}
					Diagnosis.spanLog("wifi传书："+"lastTmp:"+tmp, 3);
					// tmp2 keeps the previous line, so a blank line ends the header only when it
					// comes after a Content-Type line.
					tmp2 = tmp;
					b = false;
					if (headerEnd)
						break;
				}
			} else {
				b = false;
			}
		}
		// The first non-empty line is taken as the boundary marker exactly as sent; with no lines
		// read, get(0) throws.
		bourdry = tmpArr.get(0);

		// 取第二个 Content-Disposition 行
		String fileName = "";
		boolean first = true;
		for (int i = 0; i < tmpArr.size(); i++) {
			String tmp = tmpArr.get(i);
			// The first Content-Disposition line is skipped and the file name is taken from the
			// second one.
			if (tmp.startsWith("Content-Disposition")) {
				if (first) {
					first = false;
					continue;
				}
			} else
				continue;

			fileName = tmp;
			break;
		}
		
		// Example: from `Content-Disposition: form-data; name="f"; filename="a.txt"`, begin points
		// just after filename=" and end drops the closing quote, giving "a.txt".
		int begin = fileName.indexOf("filename=\"") + "filename=\"".length();
		int end = fileName.length() - 1;
		fileName = fileName.substring(begin, end);
		fileName = Util.getLegalFileName(fileName);
		Diagnosis.spanLog("wifi传书："+"upload fileName:"+fileName, 3);
		
		String filePath = PATH.getBookDir() + fileName;
		
		byte[] buf = new byte[10240];
		int len = 0;
		// Byte length of the part that follows the file data: 2B + 71 for a boundary of B bytes,
		// for example 151 bytes for a 40-byte boundary.
		int dataBodyEndFlag = ("\r\n" + bourdry + "\r\n" + "Content-Disposition: form-data; name=\"Upload\"\r\n\r\n"
				+ "Submit Query\r\n" + bourdry + "--").getBytes().length + "\r\n".getBytes().length;
		
		// File size = Content-Length minus the header characters already counted minus that
		// ending; for example, 5000 - 300 - 151 = 4549 bytes.
		int maxSize = dataLen - dataCount - dataBodyEndFlag;
		// The first read asks for at most maxSize bytes, so a small file is not read past its end.
		if (buf.length > maxSize)
			len = maxSize;
		else
			len = buf.length; 

		// Registers the transfer with its expected size; the returned item carries the status
		// checked in the copy loop.
		FileIndexItem item = WifiSendManager.getInstance().begin(fileName, filePath, maxSize);
		// Data goes to a .tmp file, and an old one is deleted first, so a partial upload never
		// takes the real file name.
		File tFile = new File(filePath + ".tmp");
		if (tFile.exists())
			tFile.delete();
		BufferedInputStream bis = new BufferedInputStream(session.getInputStream());

		FileOutputStream fw = new FileOutputStream(filePath + ".tmp");
		int count;
		int size = 0;
		try {
			while ((count = bis.read(buf, 0, len)) != -1) {
				size += count;
				fw.write(buf, 0, count);
				WifiSendManager.getInstance().progress(item, size);
				// Stops once the expected size is reached or when the item leaves the sending
				// status, for example after a cancel through WifiSendManager.
				if (size >= maxSize || item.mStatus != FileIndexItem.STATUS_SENDING) {
					break;
				}
				// Each later read asks only for the bytes still owed, capped at the 10240-byte
				// buffer.
				len = maxSize - size;
				if (len > buf.length)
					len = buf.length;
			}
		} catch (Exception e) {
			// On a read or write error the file is closed and the exception is rethrown, so no
			// response is written and finish is not called.
			try {
				fw.close();
			} catch (Exception closeEx) {
				LOG.e(closeEx);
			}
			throw e;
		}
		String tmpStr = null;
		try {
			fw.flush();
			fw.close();
		} catch (Exception e) {
			LOG.e(e);
		}
		
		int success = 0;
		int failed = 1;
		// Success means exactly maxSize bytes were copied; any shorter copy is reported to
		// WifiSendManager as a length error.
		WifiSendManager.getInstance().finish(item, size == maxSize, fileName + " length error");
		if (size == maxSize) {
			// The rename to the real name and the broadcast happen only on a complete copy; a
			// short copy leaves the .tmp file in place.
			FILE.rename(filePath + ".tmp", filePath);
			broadcastFileReceived(filePath, fileName);
			Diagnosis.spanLog("wifi传书："+"upload success", 3);
			tmpStr = ("HTTP/1.1 200 OK\r\n");
			tmpStr += ("Accept-Ranges:none\r\n");
			tmpStr += ("Connection:close\r\n");
			tmpStr += ("Content-Type:application/json\r\n");
			tmpStr += ("Server: liteserver 1.0\r\n");
			tmpStr += ("Accept-Ranges:none\r\n");
			String content = "";
			try {
				JSONObject obj = new JSONObject();
				obj.put("code", success);
				obj.put("msg", "upload success");
				content = obj.toString();
			} catch (Exception e) {
				LOG.e(e);
			}
			tmpStr += ("Content-Length:" + content.getBytes().length + "\r\n");
			tmpStr += ("\r\n");
			tmpStr += (content);
		} else {
			Diagnosis.spanLog("wifi传书："+"upload failed", 6);
			// A short copy is answered with status 500 and a JSON body whose code is 1 and whose
			// msg is "length error".
			tmpStr = ("HTTP/1.1 " + "500" + " error\r\n");
			tmpStr += ("Accept-Ranges:none\r\n");
			tmpStr += ("Connection:close\r\n");
			tmpStr += ("Server: liteserver 1.0\r\n");
			tmpStr += ("Content-Type:application/json\r\n");
			tmpStr += ("Accept-Ranges:none\r\n");
			String content = "";
			try {
				JSONObject obj = new JSONObject();
				obj.put("code", failed);
				obj.put("msg", "length error");
				content = obj.toString();
			} catch (Exception e) {
			}
			tmpStr += ("Content-Length:" + content.getBytes().length + "\r\n");
			tmpStr += ("\r\n");
			tmpStr += (content);
		}
		try {
			Diagnosis.spanLog("wifi传书："+"response:"+(tmpStr), 3);
			// The whole response, headers and JSON body, is sent in a single write in the default
			// charset, so Content-Length matches the bytes sent.
			session.getOutputStream().write(tmpStr.getBytes());
		} catch (Exception e) {
			LOG.e(e);
		}
	}
}

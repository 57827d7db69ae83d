/*
 * Answers the getBooksList action with a JSON array of the book files in the book directory. The
 * handler keeps only visible regular files whose extension is in BookFormats.BOOK_EXTENSIONS. It
 * builds a name and size object for each and writes the array as UTF-8 JSON with an HTTP 200
 * header.
 */
package app.wifi.server;

import com.torbedor.diagnosis.Diagnosis;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListHandler implements RequestHandler {

	@Override
	public boolean canHandle(String uriSub) {
		if (uriSub.contains("?action=getBooksList")){
			return true;
		}
		return false;
	}

	@Override
	public void handle(String uriSub, HttpSession session) throws Exception {
		String[] fileTmps = new File(PATH.getBookDir()).list();
		// A missing or unreadable directory makes list() return null, and that case is treated as
		// an empty listing.
		if (fileTmps == null) {
			fileTmps = new String[0];
		}
		ArrayList<String> bookList = new ArrayList<String>();
		String[] fileFormat = bookformat.BookFormats.BOOK_EXTENSIONS;
		for (int i = 0; i < fileTmps.length; i++) {
			Diagnosis.spanLog("wifi传书："+"fileTmps[i]:"+fileTmps[i], 3);
			// Paths are built by plain concatenation, so getBookDir() must end with a path
			// separator.
			File file = new File(PATH.getBookDir() + fileTmps[i]);
			boolean ok = file.isFile();
			if (!ok) {
				continue;
			}
			if (file.isHidden()) {
				continue;
			}

			String fileType = FILE.getExt(fileTmps[i]);
			Diagnosis.spanLog("wifi传书：" + "fileType:" + fileTmps[i], 3);
			boolean finded = false;
			for (int j = 0; j < fileFormat.length; j++) {
				// Extensions are compared without regard to case, so "TXT" matches "txt".
				if (fileType.equalsIgnoreCase(fileFormat[j])) {
					finded = true;
					break;
				}
			}

			if (finded)
				bookList.add(fileTmps[i]);
		}
		
		JSONArray booksJson = null;
		byte[] tmpData = null;
		// With no matching books, tmpData stays null and the reply is a 200 with Content-Length 0
		// and no body, not an empty array.
		if(bookList.size()>0){
			booksJson = new JSONArray();
			for (int i = 0; i < bookList.size(); i++) {
				JSONObject bookJson = new JSONObject();		
				String bookname = bookList.get(i);
				Diagnosis.spanLog("wifi传书："+"bookname:"+bookname, 3);
				try {
					bookJson.put("name", bookname);
					// A JSON error here only logs and still adds the object, so a book may appear
					// with missing fields.
					bookJson.put("size", FILE.getSize(PATH.getBookDir()+bookList.get(i)));
				} catch (JSONException e) {
					LOG.E("log", e.getMessage());
				}

				booksJson.put(bookJson);
			}
			Diagnosis.spanLog("wifi传书："+"booklist json:"+booksJson.toString(), 3);
			try {
				// The body is encoded as UTF-8 so that Content-Length counts bytes, not
				// characters; if encoding fails, tmpData stays null and an empty body is sent.
				tmpData = booksJson.toString().getBytes("utf-8");
			} catch (Exception e) {
				LOG.E("log", e.getMessage());
			}	
		}
		
		PrintStream out = new PrintStream(session.getOutputStream());	
		out.print("HTTP/1.1 200 OK\r\n");
		out.print("Accept-Ranges:none\r\n");
		out.print("Connection:close\r\n");
		out.print("Content-Length:" + (tmpData == null ? 0 : tmpData.length) + "\r\n");
		out.print("Content-Type:application/json\r\n");
		out.print("Server:liteserver\r\n");
		out.print("\r\n");
		
		if(tmpData != null){
			try {
				out.write(tmpData);
			} catch (IOException e) {
				LOG.E("log", e.getMessage());
			}
		}
	}

}

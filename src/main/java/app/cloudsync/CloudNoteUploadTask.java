/*
 * Uploads one note or bookmark for a book to the cloud. sync() builds a JSON body by hand from the
 * book summary and either a single note for a BookHighLight or a BookmarkItem's own JSON. It wraps
 * that body with the usr and rgt values, encodes it with DataCodec and posts it through
 * ifModifiedSince. The reply is never read, so the caller gets no result or error from this task.
 */
package app.cloudsync;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.idea.bean.BookmarkItem;
import com.torbedor.iReader.idea.bean.HighlightItem;
import com.torbedor.iReader.tools.DataCodec;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

/**
 * 上传笔记和书签
 */
public class CloudNoteUploadTask extends ShareTypeAdapter {

    private HighlightItem highlight;
    private CloudBookRecord book;
    private String deviceName;

    /**
     * n goes to the superclass constructor and also into deviceName, which buildBookbaseJson
     * writes into the bookbase object.
     */
    public CloudNoteUploadTask(CloudBookRecord book,HighlightItem highlight, String cloudHost, String p, String s, String n) {
        super(null, cloudHost, p, s, n, null);
        this.highlight = highlight;
        this.book = book;
        this.deviceName = n;
    }

    /**
     * Serializes the book's progress and counts with JSONObject. A failing put is caught, so the
     * string then holds only the keys added before it.
     */
    private String buildBookbaseJson()
    {
        JSONObject ret = new JSONObject();
        try {
            ret.put("name", book.name);
            ret.put("type", book.type);
            ret.put("readpostion", book.readPosition);
            ret.put("readpercent", book.readPercent);
            ret.put("bookid", book.bookId);
            ret.put("updatetime", book.updateTime);
            ret.put("marknum", book.markNum);
            ret.put("notenum", book.noteNum);
            ret.put("noteScaleNum", book.noteScaleNum);
            ret.put("deviceName", deviceName);
        }
        catch (Exception e){}
        return ret.toString();
    }

    /**
     * 转义为 JSON 字符串内容（不含外层引号）
     */
    private static String escapeJson(String value)
    {
        // JSONObject.quote escapes the text and wraps it in double quotes. Stripping the first and
        // last character leaves content that fits between the quotes the caller appends, e.g. a"b
        // becomes "a\"b" and then a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    private String buildNoteJson()
    {
        // One timestamp feeds both style and marktime, so the two values are equal within one
        // upload.
        long t = System.currentTimeMillis();
        StringBuilder r = new StringBuilder();
        r.append("{");
        r.append("\"").append("uniquecheck").append("\"").append(":").append("\"").append(LoginHelper.getUniqueCheck(book.bookId, highlight.positionS, highlight.positionE)).append("\",");
        r.append("\"").append("style").append("\"").append(":").append(t).append(",");
        // The BookHighLight casts hold because sync() calls this method only after an instanceof
        // BookHighLight check.
        r.append("\"").append("color").append("\"").append(":").append(((BookHighLight)highlight).color).append(",");
        r.append("\"").append("summary").append("\"").append(":").append("\"");
        if (StringUtil.isEmpty(highlight.summary))
        {
            r.append("");
        }
        else
        {
            r.append(escapeJson(highlight.summary));
        }
        r.append("\",");
        // A null remark is sent as the fixed placeholder text below instead of being left out. An
        // empty summary is sent as an empty string.
        if (highlight.remark!= null)
        {
            r.append("\"").append("remark").append("\"").append(":").append("\"");
            r.append(escapeJson(highlight.remark));
            r.append("\",");
        }
        else
        {
            r.append("\"").append("remark").append("\"").append(":").append("\"");
            r.append("1234@5678&0000");
            r.append("\",");
        }
        // positionstart, positionend and notesType are written as JSON strings, while
        // positionstartl and positionendl are bare numbers.
        r.append("\"").append("positionstart").append("\"").append(":").append("\"").append(highlight.positionS).append("\",");
        r.append("\"").append("notesType").append("\"").append(":").append("\"").append(((BookHighLight) highlight).mIdea.notesType).append("\",");
        r.append("\"").append("positionend").append("\"").append(":").append("\"").append(highlight.positionE).append("\",");
        r.append("\"").append("positionstartl").append("\"").append(":").append(((BookHighLight) highlight).positionSL).append(",");
        r.append("\"").append("positionendl").append("\"").append(":").append(((BookHighLight) highlight).positionEL).append(",");
        r.append("\"").append("marktime").append("\"").append(":").append(t).append("}");
        return r.toString();
    }


    @Override
    protected void sync() {
        StringBuilder b = new StringBuilder();
        b.append("{");
        b.append("\"").append("bookbase").append("\"").append(":").append(buildBookbaseJson()).append(",");
        // bookmarks is always an empty array. The item itself goes under booknotes or
        // bookScaleNotes, depending on its runtime type.
        b.append("\"").append("bookmarks").append("\"").append(":").append("[");
        b.append("]").append(",");
        if (highlight instanceof  BookHighLight)
        {
            b.append("\"").append("booknotes").append("\"").append(":").append("[");
            b.append(buildNoteJson());
            b.append("]");
            b.append("}");
        }
        else if (highlight instanceof BookmarkItem)
        {
            BookmarkItem bi = (BookmarkItem)highlight;
            b.append("\"").append("bookScaleNotes").append("\"").append(":").append("[");
            b.append(bi.getJSONObject().toString());
            b.append("]");
            b.append("}");
        }
        try {
            String str = b.toString();
            // The envelope takes the form
            // {"usr":"<addFormParams>","rgt":"<cancel>","books":[<body>]}.
            StringBuilder sb = new StringBuilder();
            sb.append("{\"usr\":");
            sb.append("\"");
            sb.append(addFormParams);
            sb.append("\"");
            sb.append(",");
            sb.append("\"rgt\":");
            sb.append("\"");
            sb.append(cancel);
            sb.append("\"");
            sb.append(",");
            sb.append("\"books\"").append(":").append('[').append(str).append(']').append('}');
            byte[] r = sb.toString().getBytes("UTF-8");
            r = DataCodec.encode(r);
            // The listener ignores every event, and exceptions from encoding or posting are
            // caught, so nothing is reported back.
            this.ifModifiedSince.setListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                }
            });
            this.ifModifiedSince.postLegacy(addFormParam, r);
        }
        catch (Exception e){}
    }

}

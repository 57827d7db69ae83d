/*
 * Uploads a file's bytes as a multipart/form-data POST over HttpChannel. start stores the path,
 * URL and form field, reads the file size and creates the channel with a listener. upload then
 * builds the body in buildChunk and posts it with the boundary header. The listener deletes the
 * file on event 5 when asked to and forwards every event to the UploadListener. start must run
 * before upload or cancel, since both use the channel it creates.
 */
package com.torbedor.net;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;

public class Uploader {
	private final static String BOUNDARY      = "---------------------------7dc3342271896";
	private final static String BOUNDARY_END  = "\r\n-----------------------------7dc3342271896--\r\n";
	private final static int	CHUNK_SIZE	  = 1024;
	
	private	 HttpChannel    request;
	
	private byte[] body;
	private String url;
	private int    fileSize;
	private String filePath;
	private String fieldName;
	private int    sentChunks;
	private int    lastChunkSize;
	private int    stage;
	private boolean deleteAfterUpload;
	private UploadListener listener;
	
	/**
	 * Lays out body in three parts. First come the part headers (boundary line,
	 * Content-Disposition with fieldName and the file name, Content-Type, blank line), then size
	 * file bytes, then BOUNDARY_END. On an encoding or read failure body stays null, which upload
	 * treats as nothing to send.
	 */
	private void buildChunk() {
		this.body = null;
		
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(BOUNDARY).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"" + this.fieldName + "\"; filename=\"" + FILE.getName(this.filePath) + "\"").append("\r\n");		
		sb.append("Content-Type: application/octet-stream").append("\r\n");
        sb.append("\r\n");
		
        byte[] headers;
		try {
            headers = sb.toString().getBytes("UTF-8");
		} catch (Exception e) {
			LOG.E("Upload", "Encoding error 1");
			return;
		}
		
		int size;
		// Stage 0 takes the whole file from offset 0. Otherwise the read starts at sentChunks *
		// CHUNK_SIZE, so 3 sent chunks start at byte 3072, and takes lastChunkSize when stage
		// equals sentChunks + 1, else 1024 bytes.
		if (stage == 0)				   size = this.fileSize;
    	else if (this.stage == this.sentChunks + 1) size = this.lastChunkSize;
		else                           size = CHUNK_SIZE;

        // BOUNDARY_END is ASCII, so its char length equals its UTF-8 byte length, and sizing by
        // length() fits the bytes copied in at the end.
        this.body = new byte[headers.length + size + BOUNDARY_END.length()];
        System.arraycopy(headers, 0, body, 0, headers.length);
        
        int offset = headers.length;
        if (!FILE.readData(this.filePath, stage == 0 ? 0 : this.sentChunks * CHUNK_SIZE, size, this.body, offset)) {
        	this.body = null;
    		return;
    	}
        
        offset += size;
        // sentChunks is counted only after a successful read.
        this.sentChunks += 1;
        
        try {
            headers = BOUNDARY_END.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.body = null;
            LOG.E("Upload", "Encoding error 2");
            return;
        }
        
        System.arraycopy(headers, 0, body, offset, headers.length);
	}
	
	public void cancel() {
		request.cancel();
	}
	
	public void start(String path, String url, String fieldName, boolean removeOnExit) {
		this.url                = url;
	    this.filePath           = path;
	    this.fieldName          = fieldName;
	    this.deleteAfterUpload  = removeOnExit;
	    
	    this.fileSize = (int) FILE.getSize(path);
	    
	    this.request = new HttpChannel();
	    this.request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest v, int event, Object msg) {
                if (event == 5) {
                	// The file is deleted only when stage is 0 or equals sentChunks.
                	if (stage == 0 || stage == sentChunks) {
                		if (deleteAfterUpload) {
                			FILE.delete(filePath);
                		}
                	}
                }
                
                if (listener != null) {
                	listener.onUploadEvent(event, msg);
                }
            }
        });
	}
	
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
    public void upload() {
    	// Concatenating with "" yields a String, and a null result becomes the text null.
    	String location = "" + URL.appendURLParam(url);
    	buildChunk();
    	if (this.body == null) return;
    	
    	// Multipart syntax puts two hyphens before the boundary, which matches the "--" + BOUNDARY
    	// lines that buildChunk writes into the body.
    	this.request.putHeader("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        this.request.postBytes(location, this.body);
    }
}

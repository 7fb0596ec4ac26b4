/*
 * Finds crash dumps (.dmp) in a directory on a background thread, renames unprefixed ones to a
 * DUMP-style name, then deletes some and uploads others. run calls scanDumps to rebuild deleteList
 * and uploadList, deletes every listed name, then passes each upload name to uploadDumpFile. An
 * upload writes a JSON client-info file beside the dump, zips both, fetches a server timestamp,
 * signs the zip with it, and posts the zip as multipart form data. The dump is deleted only after
 * a successful post. writeClientInfo reads deleteList, so it depends on the scan having run first.
 */
package com.baidu.library;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class DumpUploader implements Runnable {

	private String deviceID;
	private String dumpDir;
	private String backupDir;
	/**
	 * Bare file names, not paths, of dumps to remove; filled by scanDumps and emptied at the start
	 * of each scan.
	 */
	private List<String> deleteList = new LinkedList<String>();
	/**
	 * Bare names of DUMP-prefixed dumps to upload; stays empty unless the network check in
	 * scanDumps returned "WIFI".
	 */
	private List<String> uploadList = new LinkedList<String>();
	private String version;
	private String serverUrl;
	
	private DumpUploader(String serverUrl, String deviceID, String dumpDir, String backupDir, String version) 
	{
		this.serverUrl = serverUrl;
		this.deviceID = deviceID;
		this.dumpDir = dumpDir;
		this.backupDir = backupDir;
		this.version = version;
	}

	/**
	 * Returns 0 at once without waiting for the upload; each call builds a fresh instance and
	 * thread, so lists are never shared between calls and the synchronized run locks only that
	 * instance.
	 */
	static int startUpload(String serverUrl, String deviceID, String dumpDir, String backupDir, String version)
	{
		DumpUploader uploader = new DumpUploader(serverUrl, deviceID, dumpDir, backupDir, version);
		Thread thread = new Thread(uploader);
		thread.start();
		return 0;
	}

	/**
	 * Deletions run before any upload; an exception from the scan or from one upload is logged
	 * here and skips every remaining step of this run.
	 */
	public synchronized void run() {
		try {
			this.scanDumps();
			
			for (String file : deleteList) {
				// delete this dump
				Logger2.log("delete:" + file);
				deleteQuietly(dumpDir + file);
			}
			for (String file : uploadList) {
				// upload this dump and delete this dump
				boolean uploaded = uploadDumpFile(file);
				if (uploaded) {
					Logger2.log("upload:" + file + ";delete:" + uploaded);
					deleteQuietly(dumpDir + file);
				}
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}
	
	private void scanDumps()
	{
		// delete list
		deleteList.clear();
		// upload list
		uploadList.clear();
		
		{
			File d = new File( dumpDir );
			// scan to see if there is any dump
			File[] files = d.listFiles( new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".dmp");
				}
			} );
			for (File file : files) {
				// Example: "crash.dmp" becomes
				// "DUMP{version}__{yy-MM-dd-hh-mm-ss-SSS}__{userId}__crash.dmp", keeping the .dmp
				// suffix so the second listing still finds it; the renameTo result is ignored, so
				// a failed rename leaves the old name.
				if (!file.getName().startsWith("DUMP")) {
					// not such dump, make name to be like below:
					// DUMP{version}__{time}__{userid}__{orginalName}
					StringBuilder sb = new StringBuilder(44);
					sb.append("DUMP");
					sb.append(getVersion());
					sb.append("__");
					sb.append(new SimpleDateFormat("yy-MM-dd-hh-mm-ss-SSS").format(new Date()));
					sb.append("__");
					sb.append(P2P.getInstance().getUserId());
					sb.append("__");
					sb.append(file.getName());
					file.renameTo( new File(file.getParent()+"/"+sb.toString()) );
				}
			}
		}
		
		// Listed again because the renames above changed the names the first listing returned.
		File d = new File(dumpDir);
		File[] files = d.listFiles( new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".dmp");
			}
		} );

		// Reverse lexicographic order by name, so index 0 holds the greatest name and the non-WIFI
		// branch below keeps the first eight in this order.
		Arrays.sort(files, new Comparator() {
			public int compare(Object object1, Object object2) {
				return ((File)object2).getName().compareTo(((File)object1).getName());
			}
		});

		for (File f : files) {
			try {
				Logger2.log("scan:" + f.getName());
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
		
		// find out dumps to be uploaded and to be delete
		if (P2P.getInstance().testNetwork().equals("WIFI")) {
			// On WIFI every DUMP-prefixed dump is queued for upload and every other .dmp, such as
			// one whose rename failed, is queued for deletion.
			for (File f : files) {
				if (f.getName().startsWith("DUMP")) {
					uploadList.add(f.getName());
				} else {
					deleteList.add(f.getName());
				}
			}
		} else {
			// keep only the newest 8 dumps, delete the rest
			final int MAX_UPLOAD_NUM = 8;
			// Nothing is uploaded here, only trimmed; with 11 dumps, indices 8, 9 and 10 are
			// deleted and 0 to 7 stay for a later run.
			if (files.length > MAX_UPLOAD_NUM) {
				for (int i = MAX_UPLOAD_NUM; i < files.length; ++i) {
					File f = files[i];
					deleteList.add(f.getName());
				}
			}
		}
		
		// Backs up every listed dump, including ones about to be deleted, because run deletes only
		// after this scan returns; the first failed copy stops the remaining copies.
		if (Logger2.getInstance().isBackupEnabled()) {
			try {
			for (File f : files) {				
					copyFile(f);
				
			}
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
	}

	/**
	 * Copies in 1 KB chunks to backupDir under the same name, overwriting any earlier copy;
	 * returns true or throws.
	 */
	boolean copyFile(File f) throws Exception {

		FileInputStream fis = new FileInputStream(f);
		FileOutputStream fos = new FileOutputStream(this.backupDir + "/" + f.getName());
		byte []buf = new byte[1024];
		int cnt = 0;
		while ((cnt = fis.read(buf)) > 0) {
			fos.write(buf, 0, cnt);
		}
		fis.close();
		fos.close();
		return true;
	}
	
	/**
	 * Any existing file at zipFileName is replaced; each input becomes an entry named by its base
	 * name with its modification time, and failures throw rather than returning null.
	 */
	File zipFiles(String zipFileName, Iterator<File> inputFile) throws Exception {

		File zip = new File(zipFileName);
		if (zip.exists())
			zip.delete();
		zip.createNewFile();
		FileOutputStream fos = new FileOutputStream(zip);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		ZipOutputStream out = new ZipOutputStream(bos);

		File file = null;
		for (byte[] buf = new byte[1024]; inputFile.hasNext();) {
			file = inputFile.next();
			String fileName = file.getName();

			FileInputStream in = null;


			ZipEntry entry = new ZipEntry(fileName);
			entry.setTime(file.lastModified());
			in = new FileInputStream(file);

			out.putNextEntry(entry);

			int count = 0;
			while ((count = in.read(buf)) != -1) {
				out.write(buf, 0, count);
			}
			out.closeEntry();
			in.close();
		}
		out.close();
		
		return zip;
	}


	/**
	 * Tries up to three GETs with 3-second timeouts and returns the "dumptimestamp" integer as a
	 * decimal string, or null after three misses. A non-2xx status retries at once, an exception
	 * waits one second first, and a parsed body without the key also moves on to the next attempt.
	 */
	String fetchTimestamp() {
		for (int i = 0; i < 3; ++i) {
			try {
				String url = serverUrl + "/rest/2.0/netdisk/dumptimestamp?method=get";
				URL nurl = new URL(url);
				URLConnection urlConnection = nurl.openConnection();
				urlConnection.setConnectTimeout(3000);
				urlConnection.setReadTimeout(3000);
				if (((HttpURLConnection)urlConnection).getResponseCode() / 100 != 2) {
					continue;
				}

				BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ( (line = rd.readLine()) != null ) {
					sb.append(line);
				}
				rd.close();

				JSONObject json = new JSONObject(sb.toString());
				Iterator itr = json.keys();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					if (key.equals("dumptimestamp")) {
						// getInt throws when the value is not numeric, which sends this attempt to
						// the catch block and its one-second wait.
						return String.valueOf(json.getInt(key));
					}
				}
			} catch (Exception e) {
				Logger2.logException(e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					Logger2.logException(e1);
				}
			}
		}
		return null;
	}

	/**
	 * Returns 0 after a 2xx reply and -1 after three failed attempts; the query values, including
	 * sign, are concatenated without URL encoding, so they must already be URL-safe.
	 */
	int postDumpFile(String zipFile, String version, String timestamp, String sign) {
		// upload zip file
		for (int i = 0; i < 3; ++i) {
			try {
				
				String strURL=serverUrl + "/rest/2.0/netdisk/dump?method=set&device_id=" + deviceID + "&device_type=10"
						+ "&time=" + timestamp
						+ "&sign=" + sign
						+ "&version=" + version;

				URL url = new URL(strURL);
				URLConnection urlConnection = url.openConnection();
				
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				((HttpURLConnection)urlConnection).setRequestProperty("Accept", "*/*");
				((HttpURLConnection)urlConnection).setRequestProperty("Accept-Encoding", "*/*");
				((HttpURLConnection)urlConnection).setRequestProperty("Content-Type", "multipart/form-data; boundary=--MULTI-PARTS-FORM-DATA-BOUNDARY");
				((HttpURLConnection)urlConnection).setRequestProperty("Cache-Control", "no-cache");
				((HttpURLConnection)urlConnection).setRequestProperty("User-Agent", "BugReport");
				((HttpURLConnection)urlConnection).setConnectTimeout(3000);
				((HttpURLConnection)urlConnection).setReadTimeout(3000);

				OutputStream os = urlConnection.getOutputStream();
				InputStream fis = new FileInputStream(new File(zipFile));

				// Each boundary line in the body is "--" plus the boundary declared in
				// Content-Type, as multipart/form-data requires; the closing line adds a trailing
				// "--".
				String firstRow = "----MULTI-PARTS-FORM-DATA-BOUNDARY\r\n"
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"filename\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n";

				os.write(firstRow.getBytes("UTF-8"));

				byte[] buffer = new byte[1024];

				int read = fis.read(buffer);
				while (read > 0) {
					os.write(buffer, 0, read);
					os.flush();
					read = fis.read(buffer);
				}

				fis.close();

				String lastRow = "\r\n----MULTI-PARTS-FORM-DATA-BOUNDARY--\r\n";
				os.write(lastRow.getBytes("UTF-8"));
				
	
				// Reading the status sends the request; HttpURLConnection's getInputStream throws
				// for statuses of 400 and above, so those attempts are retried through the catch
				// block rather than through the status check below.
				int rspcode = ((HttpURLConnection) urlConnection).getResponseCode();  

				BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));  
				String line = null;  
				while ((line = rd.readLine()) != null) {  
					Logger2.log(String.format("upload response:%s", line));
				}  
				rd.close();  
				
				if (rspcode / 100 != 2) {
					continue;
				}
				
				return 0;
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
		return -1;
	}

	/**
	 * Returns a 32-character lowercase hex MD5, or "" on an I/O error; a single read fills at most
	 * the 512-byte buffer, so the digest covers only those first bytes of the file.
	 */
	String fileMd5(String file) {
		try {
			InputStream fis = new FileInputStream(new File(file));
			byte[] buffer = new byte[512];
			MessageDigest md = MessageDigest.getInstance("MD5");
			int read = fis.read(buffer);
			if (read > 0) {
				md.update(buffer, 0, read);
			}
			fis.close();

			byte[] mdbytes = md.digest();

			StringBuilder sb = new StringBuilder();
			for (byte b : mdbytes) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString().toLowerCase();

		} catch (IOException e) {
			Logger2.logException(e);
		} catch (NoSuchAlgorithmException e) {
			Logger2.logException(e);
		}

		return "";
	}
	
	/**
	 * Lowercase hex MD5 of the string's UTF-8 bytes; "" if hashing fails.
	 */
	String md5Hex(String str) {
		try {
			byte [] src = str.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(src, 0, src.length);
			byte[] mdbytes = md.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : mdbytes) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString().toLowerCase();
		} catch (Exception e) {
			Logger2.logException(e);
		}

		return "";
	}
	  
	/**
	 * Signs md5Hex("{zip md5}^{deviceID}^10^{timestamp}"); deviceID, "10" and timestamp must match
	 * the device_id, device_type and time values that postDumpFile puts in the URL.
	 */
	String buildSign(String timestamp, String zip) {
		String tmpStr = fileMd5(zip);
		tmpStr += "^" + deviceID + "^" + "10";
		tmpStr += "^" + timestamp;
		return md5Hex(tmpStr);
	}

	String getVersion() {
		return this.version;
	}

	File writeClientInfo(String dmp) throws Exception {
		JSONObject cinfo = new JSONObject();
		cinfo.put("kernel_version", getVersion());
		// Takes the text before the first underscore, so a renamed dump "DUMPv__t__u__x.dmp"
		// yields "DUMPv".
		cinfo.put("timestamp", dmp.split("_")[0]);
		if (P2P.getInstance().testNetwork().equals("WIFI")) {
			cinfo.put("network_type", "WIFI");
			cinfo.put("unreport_dmp_count", 0);
		} else {
			cinfo.put("network_type", "NO_WIFI");
			// Counts the dumps the last scan queued for deletion; the network is queried again
			// here, so the result can differ from the one scanDumps used.
			cinfo.put("unreport_dmp_count", deleteList.size());
		}
		cinfo.put("jar_version", P2P.getInstance().getJarVersion());
		cinfo.put("device_id", P2P.getInstance().getDeviceID());
		cinfo.put("user_id", P2P.getInstance().getUserId());
		cinfo.put("user_agent", P2P.getInstance().getUserAgent());
		cinfo.put("app_info", P2P.getInstance().getAppInfo());
		
		// The ".clientInfo" suffix keeps this file out of the .dmp scans; FileWriter truncates any
		// earlier copy.
		String flnm = dumpDir + "/" + dmp + ".clientInfo";
		File file = new File(flnm);
		if (!file.exists())
			file.createNewFile();
		FileWriter writer = new FileWriter(file);
		writer.write(cinfo.toString());
		writer.flush();
		writer.close();
		
		return file;
	}

	/**
	 * Returns true only when postDumpFile returns 0; zip or timestamp failures return false or
	 * throw, and run keeps the dump for a later attempt.
	 */
	boolean uploadDumpFile(String dmp) throws Exception {
		// write client info
		File clientInfo = writeClientInfo(dmp);
		// zip clientInfo and dmp;
		LinkedList<File> inputFile = new LinkedList<File>();
		inputFile.add(clientInfo);
		inputFile.add(new File(dumpDir + "/" + dmp));
		String zip = dumpDir +"/" + dmp + ".zip";
		File zipFile = zipFiles(zip, inputFile.iterator());
		if (zipFile == null) {
			deleteQuietly(clientInfo.getAbsolutePath());
			return false;
		}

		String oriVersion = getVersion();
		
		String timestamp = fetchTimestamp();
		// Returning here leaves the zip and client-info files on disk; the next attempt overwrites
		// both.
		if (timestamp == null) {
			return false;
		}
		String sign = this.buildSign(timestamp, zip);
		int posted = postDumpFile(zip, oriVersion, timestamp, sign);

		// The temporary zip and client-info files are removed whether or not the post succeeded.
		deleteQuietly(zip);
		deleteQuietly(clientInfo.getAbsolutePath());
		
		return posted == 0;
	}
	
	/**
	 * True only when the file existed and was deleted; a missing file returns false without
	 * logging.
	 */
	private boolean deleteQuietly(String filepath) {
		File file = new File(filepath);
		try {
			if (file.exists()&&file.delete()) {
				return true;
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return false;
	}

}

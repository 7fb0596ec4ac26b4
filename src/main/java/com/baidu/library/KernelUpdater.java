/*
 * Downloads a JSON update list of native modules and replaces library files in soDir with gzipped
 * downloads whose MD5 matches. startUpdate runs it on a new thread: run deletes leftover
 * ".p2p.old" backups, loads the previously saved list as currentInfos, downloads the new list over
 * that same file, adds the running kernel's entry to currentInfos, then reloads the file as
 * updateInfos. Every update entry then goes through needsUpdate and, if chosen, replaceModule. One
 * file holds both the old state and the new list, so it must be read before the download. Outcomes
 * are sent as numeric result codes through reportUpdateResult.
 */
package com.baidu.library;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KernelUpdater implements Runnable
{
	private String currentVersion;
	private String updateUrl;
	private String updateInfoFile;
	private String soDir;
	/**
	 * Module key to attributes (name, version, url, md5, jar, only_from, not_from) from the
	 * freshly downloaded list.
	 */
	private Map<String, Map<String, String>> updateInfos;
	/**
	 * Module key to attributes from the previously saved list, plus the kernel entry added by
	 * registerKernel; null when no saved list could be parsed.
	 */
	private Map<String, Map<String, String>> currentInfos;
	
	private final static String clientType = P2P.getClientType();
	private final static Lock updateLock = new ReentrantLock(); 

	public KernelUpdater(String currVer, String updUrl, String filesDir, String soDir)
	{
		updateInfos = new HashMap<String, Map<String, String>>();
		currentInfos = new HashMap<String, Map<String, String>>();

		this.currentVersion = currVer;
		this.updateUrl = updUrl;
		// One path serves both as the last saved list and as the download target for the new one.
		this.updateInfoFile = String.format("%s/kernelupdate.json", filesDir);
		this.soDir = soDir;
		String jarVersion = "2.2.61.22";
		Logger2.log("update:currentVersion:" + this.currentVersion + ";jarVersion:" + jarVersion + ";");
	}

	private String fileMd5(String file)
	{
		return Md5Util.fileMd5(file);
	}
	
	
	
	private void deleteOldBackups() {
		File d = new File(soDir);
		// listFiles returns null if soDir cannot be listed, and the loop then throws out of run
		// before any update starts.
		File[] files = d.listFiles( new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".p2p.old");
			}
		} );
		for (File f : files) {
			f.delete();
		}
	}
	
	private boolean downloadUpdateList()
	{
		String updReq = new StringBuilder(256)
		.append("ver=0.0.0.0;")
		.append("clienttype=").append(clientType).append(";")
		.append("channel=default;")
		.append("udxml_md5=").append("0").append(";")
		.append("update_type=auto")
		.toString();

		// try 3 times to get update info
		for (int i = 0; i < 3; i++) {
			try 
			{
				URL url = new URL(updateUrl);
				URLConnection urlConn = url.openConnection();
				urlConn.setDoOutput(true);
				urlConn.setRequestProperty("Accept", "*/*");
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				urlConn.setRequestProperty("Pragma", updReq);
				urlConn.setConnectTimeout(3000);
				urlConn.setReadTimeout(3000);

				// check RSP 2xx
				if (((HttpURLConnection)urlConn).getResponseCode() / 100 == 2) {

					((HttpURLConnection)urlConn).getResponseCode();		
					InputStream fis = urlConn.getInputStream();
					byte[] buffer = new byte[4096];
					int len = 0;
					OutputStream os = new FileOutputStream(this.updateInfoFile);
					while ((len = fis.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					os.close();

					((HttpURLConnection)urlConn).disconnect();
					return true;
				}

				((HttpURLConnection)urlConn).disconnect();
				return false;
			} 
			catch (Exception e)
			{
				Logger2.logException(e);
			}
		}
		return false;
	}

	/**
	 * createNewFile makes an empty file when none exists, and empty text fails JSON parsing, so a
	 * first run yields null. Any read failure deletes the file, and any parse failure, including a
	 * value that is not an object, returns null.
	 */
	private Map<String, Map<String, String>> readUpdateInfo()
	{
		File updateInfo = new File(this.updateInfoFile);
		try {
			updateInfo.createNewFile();
			if (!updateInfo.exists()) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		
		String text = "";
		try {
			// read file
			BufferedReader br = new BufferedReader(new FileReader(updateInfo));
			String line = null;
			while ( (line = br.readLine()) != null) {
				text += line;
			}
			br.close();
		} catch (Exception e) {
			updateInfo.delete();
			return null;
		}
		

		try {
			// parse text
			Map<String, Map<String, String>> info = new HashMap<String, Map<String, String>>();
			
			JSONObject tval = new JSONObject(text);
			Iterator itr = tval.keys();
			while (itr.hasNext()) {
				String key = (String) itr.next();
				JSONObject valj = tval.getJSONObject(key);
				Map<String, String> val = new HashMap<String, String>();
				Iterator titr = valj.keys();
				while (titr.hasNext()) {
					String tkey = (String) titr.next();
					val.put(tkey, valj.getString(tkey));
				}
				info.put(key, val);
			}
			return info;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * True when the source does not exist, so a module with no installed copy still proceeds to
	 * download with nothing to back up.
	 */
	private boolean renameFile(String from, String to) {
		File file = new File(from);
		try {
			if (file.exists()) {
				File tfile = new File(to);
				if (!file.renameTo(tfile)) {
					Logger2.log(String.format("rename %s to %s failed", from, to) );
					return false;
				}
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	
	
	/**
	 * Up to three attempts, waiting one second after each exception; a non-2xx status returns
	 * false without retrying.
	 */
	private boolean downloadFile(String url, String dst)
	{
		for (int i = 0; i < 3; i++) {
			try 
			{
				URL nurl = new URL(url);
				URLConnection urlConn = nurl.openConnection();
				urlConn.setRequestProperty("Accept", "*/*");
				urlConn.setConnectTimeout(3000);
				urlConn.setReadTimeout(3000);

				if (((HttpURLConnection)urlConn).getResponseCode() / 100 == 2) {

					InputStream fis = urlConn.getInputStream();
					byte[] buffer = new byte[4096];
					int len = 0;
					OutputStream os = new FileOutputStream(dst);
					while ((len = fis.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					os.close();

					return true;
				} else {
					return false;
				}
			} 
			catch (Exception e) 
			{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					Logger2.logException(e1);
				}
			}
		}
		return false;
	}

	private boolean gunzipFile(String src, String dst)
	{
		byte[] buffer = new byte[4096];
		try {
			GZIPInputStream gzin = new GZIPInputStream(new FileInputStream(src));
			FileOutputStream out = new FileOutputStream(dst);
			int l;
			while ( (l = gzin.read(buffer)) > 0 ) {
				out.write(buffer, 0, l);
			}
			gzin.close();
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * False when the file is missing as well as when deletion fails.
	 */
	private boolean deleteFile(String file) {
		File f = new File(file);
		try {
			if (f.exists()) {
				if (f.delete()) {
					return true;
				}
			} 
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Case-insensitive comparison; a null md5 throws, and updateAllModules catches it.
	 */
	private boolean checkMd5(String file, String md5)
	{
		String fmd5 = fileMd5(file);
		return fmd5.toUpperCase().equals(md5.toUpperCase());
	}

	/**
	 * Canonical paths resolve ".." and links. With soDir "/a/lib", filename "../x" resolves to
	 * "/a/x", which fails the prefix. The trailing separator stops "/a/lib2/x" from matching
	 * "/a/lib".
	 */
	private boolean isInsideSoDir(String path) {
		try {
			String base = new File(this.soDir + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Steps: back up the current file to ".p2p.old", download the ".gz", check the MD5 of the
	 * compressed bytes, gunzip over the original path, then delete the backup and the archive.
	 * Each failure returns false after restoring the backup. Failed downloads report 2 and MD5
	 * mismatches report 4.
	 */
	private boolean replaceModule(String url, String filename, String md5) {
		String path = this.soDir + "/" + filename;
		String backupPath = path + ".p2p.old";
		String gzpath = path + ".gz";
		
		// The name is checked before any rename, so a path escaping soDir never touches the file
		// system.
		if (filename == null || !isInsideSoDir(path)) {
			Logger2.log(String.format("invalid module name %s", filename) );
			return false;
		}
		
		if (!renameFile(path, backupPath)) {
			return false;
		}
		if (!downloadFile(url, gzpath)) {
			reportUpdateResult(2, url);
			deleteFile(gzpath);
			if (!renameFile(backupPath, path)) {
				Logger2.log(String.format("restore back up failed") );	
			}
			return false;
		}
		if (!checkMd5(gzpath, md5)) {
			reportUpdateResult(4, url);
			if (deleteFile(gzpath)) {
				if (!renameFile(backupPath, path)) {
					Logger2.log(String.format("restore back up failed") );	
				}
			}
			return false;
		}
		
		if (!gunzipFile(gzpath, path)) {
			deleteFile(path);
			if (!renameFile(backupPath, path)) {
				Logger2.log(String.format("restore back up failed") );	
			}
			deleteFile(gzpath);
			return false;
		}
		deleteFile(backupPath);
		deleteFile(gzpath);

		return true;
	}

	static int compareVersion(String version1, String version2) {
		return compareVersionPrefix(version1, version2, 4);
	}

	static int compareVersionPrefix(String version1, String version2, int count)
	{
		String[] ver1s = version1.split("\\.");
		String[] ver2s = version2.split("\\.");
		for (int i = 0; i < count; ++i) {
			int ver1 = Integer.valueOf(ver1s[i]);
			int ver2 = Integer.valueOf(ver2s[i]);
			if (ver1 < ver2) {
				return -1;
			}
			if (ver1 > ver2) {
				return 1;
			}
		}
		return 0;
	}

	private Vector<String> parseVersionList(String list) throws JSONException {
		JSONArray arr = new JSONArray(list);
		Vector<String> vector = new Vector<String>();
		for (int i = 0; i < arr.length(); ++i) {
			vector.add(arr.getString(i));
		}
		return vector;
	}
	
	private boolean isVersionListed(String version, String list) throws JSONException {
		Vector<String> vector = parseVersionList(list);
		int i = 0;
		for (i = 0; i < vector.size(); ++i) {
			String ver = vector.elementAt(i);
			if (ver.contains("-")) {
				String vs = ver.split("-")[0];
				String ve = ver.split("-")[1];
				// vs <= version <= ve
				if (compareVersion(vs, version) <= 0 && compareVersion(version, ve) <= 0) {
					return true;
				}
			} else {
				if (compareVersion(ver, version) == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean needsUpdate(String moduleName, Map<String, String> updateInfo)
	{
		try {
			String updateName = updateInfo.get("name");
			String updateVersion = updateInfo.get("version");
			
			Logger2.log("updateInfo:"+updateInfo.toString());
			Logger2.log("currentInfo:"+currentInfos.toString());
			Logger2.log("moduleName:"+moduleName);

			if (currentInfos == null) {
				return true;
			}
			if (!currentInfos.containsKey(moduleName)) {
				return true;
			}
			if (!(currentInfos.get(moduleName).containsKey("name") && 
					currentInfos.get(moduleName).get("name").equals(updateName))) {
				return true;
			}
			
			String moduleVersion;
			String moduleJar;
			// The kernel's version comes from the running build rather than the saved list, so a
			// stale saved file cannot hide a kernel update.
			if ("libjni-kernel.so".equals(currentInfos.get(moduleName).get("name"))) {
				// kernel
				moduleVersion = currentVersion;
				moduleJar = "2.2.61.22";
			} else {
				// module
				moduleVersion = currentInfos.get(moduleName).get("version");
				moduleJar = currentInfos.get(moduleName).get("jar");
			}

			// current jar version not match update jar version , ignore
			if (0 != compareVersionPrefix(moduleJar, 
					updateInfo.containsKey("jar")?updateInfo.get("jar"):"0.0.0.0", 3)) {
				return false;
			} 

			// only_from
			// not_from
			if (updateInfo.containsKey("only_from")) {
				try {
					if (isVersionListed(moduleVersion, updateInfo.get("only_from"))) {
						return true;
					} else {
						return false;
					}
				} catch (JSONException e) {
					Logger2.logException(e); 
				}
			} 
			if (updateInfo.containsKey("not_from")) {
				try {
					if (isVersionListed(moduleVersion, updateInfo.get("not_from"))) {
						return false;
					}
				} catch (JSONException e) {
					Logger2.logException(e); 
				} 
			} 
			
			if (compareVersion(moduleVersion, updateVersion) < 0) {
				return true;
			}
			
			return false;
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return false;
	}

	/**
	 * HashMap order, so modules update in no fixed order. A failed replacement deletes the saved
	 * list, making every module count as missing on the next run. Entries not needing an update
	 * report 3. The method always returns true.
	 */
	private boolean updateAllModules()
	{
		// update a module one by one
		for (Map.Entry<String, Map<String, String>> entry : updateInfos.entrySet()) {
			String key = entry.getKey();
			try {
				Map<String, String> value = entry.getValue();

				// check if need update
				boolean willUpdate = needsUpdate(key, value);
				if (willUpdate) {
					String filename = value.get("name");
					if (!replaceModule(value.get("url"), filename, value.get("md5"))) {
						deleteFile(this.updateInfoFile);
					}
				} else {
					reportUpdateResult(3, "");
				}
				
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
		return true;
	}

	/**
	 * Guarantees currentInfos is non-null and that "android-p2p" describes the running kernel, so
	 * needsUpdate compares kernel entries against currentVersion instead of treating them as
	 * missing.
	 */
	private void registerKernel() {
		if (currentInfos == null) {
			currentInfos = new HashMap<String, Map<String, String>>();
		}
		Map<String, String> info = new HashMap<String, String>();
		// kernel
		info.put("name", "libjni-kernel.so");
		info.put("version", currentVersion);
		info.put("jar", "2.2.61.22");
		if (currentInfos.containsKey("android-p2p")) {
			currentInfos.remove("android-p2p");
		}
		currentInfos.put("android-p2p", info);
	}
	
	/**
	 * Result 1 means the list download failed; 5 means the new list was empty or unparseable.
	 */
	public synchronized void run() {
		
		deleteOldBackups();
		
		// retrieve update info
		currentInfos = readUpdateInfo();
		boolean success = downloadUpdateList();
		if (!success) {
			reportUpdateResult(1, updateUrl);
			return;
		}
		
		registerKernel();
		
		updateInfos = readUpdateInfo();
		if (updateInfos == null || updateInfos.size() == 0) {
			reportUpdateResult(5, updateUrl);
			return;
		}
		
		updateAllModules();
	}
	
	/**
	 * For result 2 and url "u" the report is "op=p2p@#type=update_so@#result=2@#failed_url=u".
	 */
	private void reportUpdateResult(int result, String failed_url){
		StringBuilder sb=new StringBuilder(64);
		sb.append("op=p2p@#");
		sb.append("type=update_so@#");
		sb.append("result=");
		sb.append(result);
		sb.append("@#failed_url=");
		sb.append(failed_url);
		String logInfo=sb.toString();
		P2P.staticReport(logInfo);
	}
	
	
	/**
	 * Returns 0 without waiting; the synchronized run locks only its own instance, so separate
	 * calls are not serialized against each other.
	 */
	static int startUpdate(String currVer, String updUrl, String filesDir, String soDir)
	{
		KernelUpdater upd = new KernelUpdater(currVer, updUrl, filesDir, soDir);
		Thread thread = new Thread(upd);
		thread.start();

		return 0;
	}

}

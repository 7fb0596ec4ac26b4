/*
 * Models one cloud-drive entry and fills it from three sources: JSON through the Gson field names,
 * database cursors through createFormCursor and readFromCursor, and Android Parcels. The entry's
 * identity is its server path, or its fs id when there is no path. The mParent link forms a chain
 * of ancestors that is built from paths and walked when looking up the share root. Share-related
 * checks come from path markers, the cursor share flags and the property bits decoded by
 * CloudFileContract. Owner UK is taken from a column, from the signed-in account, or from the
 * shared-to-me path, in that order of preference.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.utils.FileType;
import com.baidu.netdisk.base.utils.FileTypeResources;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.shared.provider.ShareDirectoryContract;
import com.baidu.netdisk.db.cursor.ICursorCreator;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.transfer.base.IDownloadable;
import com.baidu.netdisk.utils.path.PathSeparators;
import com.google.gson.annotations.SerializedName;

public class CloudFile implements Parcelable, ICursorCreator<CloudFile>,
		IDownloadable<CloudFile> {
	
	public static final int PRIVACY = 3;
	public static final int SUPER_PRIVACY = 4;
	
	public static final int TYPE_VIDEO_ORIGN = 10;
	public static final int TYPE_VIDEO_SMOOTH = 11;

	private static String TAG = "CloudFile";
	@SerializedName("fs_id")
	public long id;
	public String path;
	public String localUrl;
	@SerializedName("server_filename")
	public String filename;
	@SerializedName("server_mtime")
	public long serverMTime;
	@SerializedName("server_ctime")
	public long serverCTime;
	@SerializedName("server_atime")
	public long serverATime;
	@SerializedName("local_mtime")
	public long localMTime;
	@SerializedName("local_ctime")
	public long localCTime;
	/**
	 * Stored as an int flag. isDirectory tests it with CloudFileContract.isTypeOne, and setDir
	 * writes 1 or 0.
	 */
	@SerializedName("isdir")
	public int isDir;
	public int category;
	public long size;
	public String md5;
	@SerializedName("s3_handle")
	public String s3Handle;
	/**
	 * Holds flag bits. getDirectoryType decodes them and setDirectoryType re-encodes them through
	 * CloudFileContract.
	 */
	@SerializedName("share")
	public int property;
	@SerializedName("isdelete")
	public int isDelete;
	public String dlink;
	public Thumbs thumbs;
	@SerializedName("resolution")
	public String resolution;
	@SerializedName("tkbind_id")
	public int tkbindId;
	@SerializedName("real_category")
	public String realCategory;
	@SerializedName("extent_tinyint7")
	public int extentTiny;
	@SerializedName("permissions_code")
	public int permissionsCode;
	@SerializedName("permissions_source")
	public int permissionsSource;
	@SerializedName("owner_id")
	public long ownerId;
	private long mDuration;
	@SerializedName("origin_video_md5")
	public String originVideoMD5;
	@SerializedName("video_compress_quality")
	public int videoCompressQuality;
	public int imageCompressQuality;
	/**
	 * Link to the ancestor entry. The path constructor and the parent_path column build a chain up
	 * to the root, and getShareRootDirFid walks that chain.
	 */
	protected CloudFile mParent;
	@SerializedName("uk")
	private long mOwnerUK;
	@SerializedName("oper_id")
	private long mOperatorUK;
	@SerializedName("gid")
	public long mGid;
	@SerializedName("wpfile")
	public int wpFile;
	@SerializedName("pl")
	public int pl;
	private boolean mIsMySharedSubDirectory;
	private boolean mIsMySharedRootDirectory;
	/**
	 * Zero means not ready, and any other value counts as ready in isImageReady.
	 */
	private int mImageStatus;
	private boolean mIsCollectionFile;

	public long mDateTaken;
	public int mYear;
	public int mMonth;
	public int mDay;
	
	public int mImageWidth;
	public int mImageHeight;
	
	public int mFileStatus;
	
	public int mVideoProcess;
	
	public String imageOrientation;
	
	public int playModel = -1;//-1代表默认值
	@SerializedName("videotag")
	public int mVideoTag;
	@SerializedName("leftTime")
	public int leftTime;

	public String localThumbnailUrl;
	protected String smoothPath = "";
    protected int downloadType = -1;

	public static final Parcelable.Creator<CloudFile> CREATOR = new Parcelable.Creator<CloudFile>() {

		@Override
		public CloudFile createFromParcel(Parcel source) {
			return new CloudFile(source);
		}

		@Override
		public CloudFile[] newArray(int size) {
			return new CloudFile[size];
		}
	};

	/**
	 * Blank instance used as a cursor creator; createFormCursor ignores its fields and returns a
	 * new object for each row.
	 */
	public static final CloudFile FACTORY = new CloudFile();

	/** 是否支持超分的视频；列表游标不带这一列，默认 false */
	public boolean isSuperResVideo;

	public CloudFile() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any change on one side must
	 * be mirrored on the other. Fields not read here, such as smoothPath and downloadType, keep
	 * their initial values "" and -1.
	 */
	public CloudFile(Parcel in) {
		id = in.readLong();
		path = in.readString();
		localUrl = in.readString();
		filename = in.readString();
		serverMTime = in.readLong();
		serverCTime = in.readLong();
		serverATime = in.readLong();
		localMTime = in.readLong();
		localCTime = in.readLong();
		isDir = in.readInt();
		category = in.readInt();
		size = in.readLong();
		md5 = in.readString();
		s3Handle = in.readString();
		property = in.readInt();
		isDelete = in.readInt();
		dlink = in.readString();
		thumbs = in.readParcelable(Thumbs.class.getClassLoader());
		resolution = in.readString();
		mDuration = in.readLong();
		originVideoMD5 = in.readString();
		videoCompressQuality = in.readInt();
		imageCompressQuality = in.readInt();
		// The parent is nested recursively, so the whole ancestor chain is copied, one nested
		// level per ancestor.
		mParent = in.readParcelable(CloudFile.class.getClassLoader());
		mOwnerUK = in.readLong();
		mOperatorUK = in.readLong();
		mGid = in.readLong();
		wpFile = in.readInt();
		pl = in.readInt();
		// Booleans travel as ints, and only 1 reads back as true.
		mIsMySharedSubDirectory = in.readInt() == 1;
		mIsMySharedRootDirectory = in.readInt() == 1;
		mImageStatus = in.readInt();
		mIsCollectionFile = in.readInt() == 1;
		mVideoProcess = in.readInt();
		imageOrientation = in.readString();
	}

	/**
	 * 构造CloudFile的方法
	 * 
	 * @param fileName
	 *            文件名
	 * @param isDir
	 *            是否为文件夹
	 * @param size
	 *            文件大小
	 * @param path
	 *            文件路径
	 * @param md5
	 *            文件MD5
	 * @param fid
	 *            文件ID
	 */
	public CloudFile(String fileName, int isDir, long size, String path,
                     String md5, String fid) {
		// filename must be set before getPath runs, because getPath falls back to it when path is
		// empty.
		this.filename = fileName;
		this.isDir = isDir;
		this.path = getPath(path);
		this.size = size;
		this.md5 = md5;
		// An empty or non-numeric fid leaves id at 0; a parse failure is logged rather than
		// thrown.
		if (!TextUtils.isEmpty(fid)) {
			try {
				this.id = Long.parseLong(fid);
			} catch (NumberFormatException e) {
				KernelLog.e(TAG, "numberFormatException in CloudFile", e);
			}
		}
	}

	/**
	 * Builds a directory entry (isDir 1, size 0, no md5 or id) from nothing but a server path.
	 */
	public CloudFile(String serverPath) {
		this(PathSeparators.getFileName(serverPath), 1, 0,
				serverPath, null, null);
		String parentPath = PathSeparators.getParentPath(serverPath);
		// The root is its own parent path, so it ends the chain too.
		if (TextUtils.isEmpty(parentPath) || parentPath.equals(serverPath)) {
			mParent = null;
		} else {
			mParent = new CloudFile(parentPath);
		}
		//设置文件拥有者uk
		if (isSharedToMeDirectory()) {
			// The owner is the first value of the pair that ShareDirectoryContract parses from the
			// path.
			mOwnerUK = ShareDirectoryContract.Directories.parseShareRange(serverPath).first;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(path);
		dest.writeString(localUrl);
		dest.writeString(filename);
		dest.writeLong(serverMTime);
		dest.writeLong(serverCTime);
		dest.writeLong(serverATime);
		dest.writeLong(localMTime);
		dest.writeLong(localCTime);
		dest.writeInt(isDir);
		dest.writeInt(category);
		dest.writeLong(size);
		dest.writeString(md5);
		dest.writeString(s3Handle);
		dest.writeInt(property);
		dest.writeInt(isDelete);
		dest.writeString(dlink);
		dest.writeParcelable(thumbs, 0);
		dest.writeString(resolution);
		dest.writeLong(mDuration);
		dest.writeString(originVideoMD5);
		dest.writeInt(videoCompressQuality);
		dest.writeInt(imageCompressQuality);
		dest.writeParcelable(mParent, 0);
		dest.writeLong(mOwnerUK);
		dest.writeLong(mOperatorUK);
		dest.writeLong(mGid);
		dest.writeInt(wpFile);
		dest.writeInt(pl);
		dest.writeInt(mIsMySharedSubDirectory ? 1 : 0);
		dest.writeInt(mIsMySharedRootDirectory ? 1 : 0);
		dest.writeInt(mImageStatus);
		dest.writeInt(mIsCollectionFile ? 1 : 0);
		dest.writeInt(mVideoProcess);
		dest.writeString(imageOrientation);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CloudFile that = (CloudFile) o;
		if (TextUtils.isEmpty(this.path)) {
			if (this.id != that.id) {
				return false;
			}
		} else {
			if (!this.path.equals(that.path)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		if (TextUtils.isEmpty(path)) {
			return -1;
		}
		return path.hashCode();
	}

	@Override
	public CloudFile createFormCursor(Cursor cursor) {
		CloudFile data = new CloudFile();
		readFromCursor(cursor, data);
		return data;
	}

	/**
	 * Each column is optional, and a missing column leaves its field unchanged, so one method
	 * serves cursors with different projections.
	 */
	protected void readFromCursor(Cursor cursor, CloudFile data) {
		int columnIndex = cursor.getColumnIndex("file_name");
		if (columnIndex >= 0) {
			data.filename = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("isdir");
		if (columnIndex >= 0) {
			data.isDir = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("server_path");
		if (columnIndex >= 0) {
			data.path = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("parent_path");
		if (columnIndex >= 0) {
			// Builds the full ancestor chain from the parent path; those ancestors carry only data
			// derived from the path, not share flags from the row.
			data.mParent = new CloudFile(cursor.getString(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("file_size");
		if (columnIndex >= 0) {
			data.size = cursor.getLong(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("fid");
		if (columnIndex >= 0) {
			String fsId = cursor.getString(columnIndex);
			if (!TextUtils.isEmpty(fsId)) {
				// An empty fid keeps id at 0.
				data.id = Long.parseLong(fsId);
			}
		}
		columnIndex = cursor.getColumnIndex("file_category");
		if (columnIndex >= 0) {
			data.category = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("file_property");
		if (columnIndex >= 0) {
			data.property = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("file_md5");
		if (columnIndex >= 0) {
			data.md5 = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("server_ctime");
		if (columnIndex >= 0) {
			data.serverCTime = cursor.getLong(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("server_mtime");
		if (columnIndex >= 0) {
			data.serverMTime = cursor.getLong(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("wp_file");
		if (columnIndex >= 0) {
			data.wpFile = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("pl");
		if (columnIndex >= 0) {
			data.pl = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("client_ctime");
		if (columnIndex >= 0) {
			data.localCTime = cursor.getLong(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("client_mtime");
		if (columnIndex >= 0) {
			data.localMTime = cursor.getLong(columnIndex);
		}
		//此处有顺序要求，被下面uk判断使用
		int isMyShareIndex = cursor.getColumnIndex(
				"is_my_shared_root_directory");
		int isCollectionFileIndex = cursor.getColumnIndex(
				"file_is_collection");
		// A missing flag column reads as false. For an object made by createFormCursor the
		// sub-directory flag is still false here, so only the root flag feeds isMySharedDirectory
		// below.
		data.mIsMySharedRootDirectory = isMyShareIndex >= 0 && cursor.getInt(isMyShareIndex) == 1;
		data.mIsCollectionFile = isCollectionFileIndex >= 0 && cursor.getInt(isCollectionFileIndex) == 1;

		// Precedence is the owner_uk column, then the signed-in account's cloud uk for my own
		// shares, then the first value parsed from a shared-to-me path. Otherwise the current
		// value stays, which is 0 for a fresh object.
		columnIndex = cursor.getColumnIndex("owner_uk");
		if (columnIndex >= 0) {
			data.mOwnerUK = cursor.getLong(columnIndex);
		} else if (data.isMySharedDirectory()) {
			data.mOwnerUK = AccountUtils.getInstance().getCloudUk();
		} else if (data.isSharedToMeDirectory()) {
			data.mOwnerUK = ShareDirectoryContract.Directories.parseShareRange(data.path).first;
		}
		columnIndex = cursor.getColumnIndex("group_id");
		if (columnIndex >=0) {
			data.mGid =  cursor.getLong(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("image_status");
		if (columnIndex >=0) {
			data.mImageStatus =  cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("server_atime");
		if (columnIndex >= 0) {
			data.serverATime = cursor.getLong(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("image_width");
		if (columnIndex >= 0) {
			data.mImageWidth = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("image_height");
		if (columnIndex >= 0) {
			data.mImageHeight = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex("duration");
		if (columnIndex >= 0) {
			data.mDuration = cursor.getLong(columnIndex);
			KernelLog.d(TAG, "duration" + data.mDuration);
		}
		columnIndex = cursor.getColumnIndex("image_orientation");
		if (columnIndex >= 0) {
			data.imageOrientation = cursor.getString(columnIndex);
		}
	}

	public long getFileId() {
		return id;
	}

	public long getSize() {
		return size;
	}

	public long getDuration() {
		return mDuration;
	}

	public int getDownloadType(){
		return downloadType;
	}

	public String getFileName() {
		return filename;
	}

	public String getFileDlink() {
		return dlink;
	}

	public String getFilePath() {
		return path;
	}

	public String getSmoothPath(){
		return smoothPath;
	}

	public CloudFile getParent() {
		return mParent;
	}

	public String getSourceDirPath() {
		return sourceDirPath;
	}

	public String getServerMD5() {
		return md5;
	}

	public long getServerCTime() {
		return serverCTime;
	}

	public long getServerMTime() {
		return serverMTime;
	}

	public long getServerATime() {
		return serverATime;
	}

	/**
	 * 处理path，去掉第一个':'及其之前的部分；为空时使用文件名
	 */
	protected String getPath(String sid) {
		// Example: "abc:/docs/a.txt" becomes "/docs/a.txt". Only the first colon counts, so any
		// later colons stay. A null or empty argument returns the current filename.
		if (!TextUtils.isEmpty(sid)) {
			int index = sid.indexOf(":");
			if (index != -1) {
				sid = sid.substring(index + 1);
			}
		} else {
			sid = this.filename;
		}
		return sid;
	}

	private String sourceDirPath;// 源文件目录

	public int getFileType() {
		// Maps the type inferred from the name and the directory flag to a resource id.
		return FileTypeResources.getResId(FileType.getType(filename, isDirectory()));
	}

	/**
	 * 获取文件是否是文件夹
	 */
	public final boolean isDirectory() {
		return CloudFileContract.isTypeOne(isDir);
	}

	public void setDir(boolean isDir) {
		this.isDir = isDir ? 1 : 0;
	}

	/**
	 * 获取文件拥有者uk
	 */
	public long getOwnerUK() {
		return mOwnerUK;
	}

	/**
	 * 存储拥有人uk
	 */
	public void setOwnerUK(long ownerUk) {
		mOwnerUK = ownerUk;
	}

    public void setDownloadType(int type){
        downloadType = type;
    }

    public final void setSmoothPath(String path){
		smoothPath = path;
	}

	/**
	 * 获取文件key的Directory类型
	 */
	public int getDirectoryType() {
		return CloudFileContract.decodeSubState(property);
	}

	/**
	 * 共享给我的目录中图片未就绪时返回0，否则返回{@link #getDirectoryType()}
	 */
	public int getDirectoryTypeWithShareToMeImageStatus() {
		if (this.isSharedToMeDirectory() && !this.isImageReady()) {
			return 0;
		} else {
			return getDirectoryType();
		}
	}

	/**
	 * @param type
	 *            {@link #getDirectoryType()}的返回
	 */
	public void setDirectoryType(int type) {
		// Passes the current flags together with type, so CloudFileContract builds the new
		// property from both.
		property = CloudFileContract.encodeFlags(property, type);
	}

	/**
	 * 设置预览图地址
	 */
	public void setThumbUrl(String thumbUrl) {
		// Replaces the whole Thumbs object, so any thumbnail fields other than url1 are dropped.
		Thumbs thumbs = new Thumbs();
		thumbs.url1 = thumbUrl;
		this.thumbs = thumbs;
	}
	public String getResolution() {
		return resolution;
	}
	public String getThumbUrl() {
		if (this.thumbs == null) {
			return null;
		}
		return this.thumbs.url1;
	}

	public void setParent(CloudFile mParent) {
		this.mParent = mParent;
	}

	public void setSourceDirPath(String dirPath) {
		sourceDirPath = dirPath;
	}

	/**
	 * 判断是否为图片文件
	 */
	public final boolean isImage() {
		return FileType.getType(filename,
				isDirectory()) == FileType.IMAGE;
	}

	/**
	 * 判断是否为视频文件
	 */
	public final boolean isVideo() {
		return FileType.getType(filename,
				isDirectory()) == FileType.VIDEO;
	}

	public void setCategory(int category) {
		this.category = category;
	}
	public void setDlink(String dlink) {
		this.dlink = dlink;
	}
	public int getCategory() {
		return category;
	}
	public final void setFilePath(String path) {
		this.path = path;
	}
	public boolean isMySharedDirectory() {
		// True when the root flag is set from the cursor or a setter, or when the sub-directory
		// flag is set by setMySharedSubDirectory.
		return mIsMySharedRootDirectory || isMySharedSubDirectory();
	}
	public boolean isCollectionFile(){
		return mIsCollectionFile;
	}
	public boolean isMySharedSubDirectory() {
		return mIsMySharedSubDirectory;
	}

	/**
	 * 设置是否有我的分享部分
	 */
	public void setMySharedSubDirectory(boolean value) {
		mIsMySharedSubDirectory = value;
	}

	public boolean isSharedToMeDirectory() {
		// An empty path is never treated as shared-to-me; otherwise the share marker in the path
		// decides.
		return !TextUtils.isEmpty(path) && ShareDirectoryContract.Directories.containsShareMarker(path);
	}

	public boolean isSharedToMeRootListDirectory() {
		return ShareDirectoryContract.Directories.isShareRoot(path);
	}

	public boolean isSharedToMeRootAndSubDirectory() {
		return ShareDirectoryContract.Directories.isShareSubPath(path);
	}

	public boolean isMySharedRootListDirectory() {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		// Only the exact path /<myshare> matches; a child such as /<myshare>/a does not.
		return "/<myshare>".equals(path);
	}

	public String getSharedToMeDirectoryRootPath() {
		return ShareDirectoryContract.Directories.extractSharePath(path);
	}

	public int getProperty() {
		return property;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMySharedRootDirectory (boolean isMyShareRootDir) {
		mIsMySharedRootDirectory = isMyShareRootDir;
	}

	public boolean isMySharedRootDirectory() {
	    return mIsMySharedRootDirectory;
	}

	public void setIsCollectionFile (boolean isCollectionFile) {
		mIsCollectionFile = isCollectionFile;
	}
	/**
	 * 设置视频长度
	 */
	public void setVideoDuration(Long duration) {
		// duration must not be null, because unboxing a null Long throws NullPointerException.
		mDuration = duration;
	}

	public long getOperatorUK() {
		return mOperatorUK;
	}

	/**
	 * 获取群组id
	 */
	public long getGid() {
		return mGid;
	}

	public boolean isImageReady() {
		return mImageStatus != 0;
	}

	public void setImageReady(boolean ready) {
		mImageStatus = ready ? 1 : 0;
	}

	/**
	 * 获取共享根目录的fid
	 */
	public long getShareRootDirFid() {
		// For a shared-to-me path, the root fid is the second value parsed from the path. For my
		// shares, the chain is walked upward to the first entry flagged as share root. Returns 0
		// when neither case applies or no flagged ancestor exists.
		if (isSharedToMeDirectory()) {
			return ShareDirectoryContract.Directories.parseShareRange(path).second;
		} else if (isMySharedDirectory()) {
			// Starts at this object, so a share root returns its own id.
			CloudFile parent = CloudFile.this;
			while (parent != null) {
				if (parent.isMySharedRootDirectory()) {
					return parent.getFileId();
				}
				parent = parent.getParent();
			}
		}
		return 0;
	}

	/**
	 * 是否是带信息页面的文件夹样式
	 */
	public boolean isSubInfoPageStyle() {
		// A shared-to-me path counts only when it lies below the share root path, not when it is
		// the root itself.
		boolean isSharedRootListDirectory = isSharedToMeRootAndSubDirectory() &&
				!getFilePath().equals(getSharedToMeDirectoryRootPath());
		// Plain files always use the info-page style, while directories need one of the share
		// conditions.
		return !isDirectory() || isSharedRootListDirectory
				|| isMySharedSubDirectory();
	}
	
}

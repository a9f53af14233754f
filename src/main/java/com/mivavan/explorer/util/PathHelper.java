package com.mivavan.explorer.util;

import android.text.TextUtils;

import com.mivavan.explorer.core.ProtocolType;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class PathHelper {
	private static PathHelper mInstance = new PathHelper();

	private static final StringBuilder BUILDER = new StringBuilder();

	private String mScheme;
	private String mAuthenInfo;
	private String mHost;
	private String mPath;
	private String mQuery;

	public static PathHelper getInstance(String path, boolean hasQuery) {
		mInstance.mScheme = null;
		mInstance.mAuthenInfo = null;
		mInstance.mHost = null;
		mInstance.mPath = null;
		mInstance.mQuery = null;
		mInstance.parse(path, hasQuery);
		return mInstance;
	}

	private PathHelper() {
	}

	private PathHelper(String path, boolean hasQuery) {
		parse(path, hasQuery);
	}

	/**
	 * The order of the next calls matters because each one consumes the line. It takes the scheme
	 * up to "://", the credentials up to '@' only when the path contains one, and the host up to
	 * '/'. The rest is the path, split at '?' when hasQuery is set.
	 */
	private void parse(String path, boolean hasQuery) {
		LineParser lineParser = LineParser.getInstance(path);
		mScheme = lineParser.next("://", true);
		if (path.indexOf('@') != -1) {
			mAuthenInfo = lineParser.next('@', true);
		} else {
			mAuthenInfo = null;
		}
		mHost = lineParser.next('/');
		if (hasQuery && path.indexOf('?') != -1) {
			mPath = lineParser.next('?');
			mQuery = lineParser.nextToEnd();
		} else {
			mPath = lineParser.nextToEnd();
		}
	}

	public String getScheme() {
		return mScheme;
	}

	public String getAuthenInfo() {
		return mAuthenInfo;
	}

	public String getHost() {
		return mHost;
	}

	public String getPath() {
		return mPath;
	}

	public String getQuery() {
		return mQuery;
	}

	/**
	 * Everything after the first ':' of the credentials, so "user:pa:ss" gives "pa:ss". Returns
	 * null when there is no credential part or no colon, whereas the static getPassword returns
	 * "".
	 */
	public String getPassword() {
		String password = null;
		if (!TextUtils.isEmpty(mAuthenInfo)) {
			int pos = mAuthenInfo.indexOf(':');
			if (pos != -1) {
				password = mAuthenInfo.substring(pos + 1);
			}
		}
		return password;
	}

	/**
	 * Adds a leading separator when one is missing, then returns the full rebuilt string. The path
	 * must be non-empty, since charAt(0) is read.
	 */
	public String setPath(String path) {
		mPath = (File.separatorChar != path.charAt(0)) ? File.separatorChar
				+ path : path;

		return toString();
	}

	/**
	 * Gives the same output as toString with the given path in place of mPath, and leaves the
	 * instance unchanged.
	 */
	public String peekPath(String path) {
		if (File.separatorChar != path.charAt(0)) {
			path = File.separatorChar + path;
		}

		StringBuilder sb = MiscUtils.getStringBuilder();
		sb.append(mScheme).append("://");
		if (!TextUtils.isEmpty(mAuthenInfo)) {
			sb.append(mAuthenInfo).append('@');
		}
		sb.append(mHost).append(path).toString();
		if (!TextUtils.isEmpty(mQuery)) {
			sb.append(mQuery);
		}

		return sb.toString();
	}

	/**
	 * Everything from the first '.' of the file name is replaced; with no '.' there, the extension
	 * is simply appended. Dots in the folders are kept.
	 */
	public String replaceExtension(String extension) {
		// For example, "/a.b/c.tar.gz" with "zip" gives "/a.b/c.zip", and "/a/readme" gives
		// "/a/readme.zip".
		int pos = mPath.indexOf('.', mPath.lastIndexOf(File.separatorChar) + 1);

		if (pos != -1) {
			mPath = mPath.substring(0, pos);
		}
		mPath = mPath + '.' + extension;

		return toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = MiscUtils.getStringBuilder();
		sb.append(mScheme).append("://");
		if (!TextUtils.isEmpty(mAuthenInfo)) {
			sb.append(mAuthenInfo).append('@');
		}
		sb.append(mHost).append(mPath);
		if (!TextUtils.isEmpty(mQuery)) {
			sb.append(mQuery);
		}
		return sb.toString();
	}

	/**
	 * Adds a separator only when parentPath doesn't already end with one, so "/a" + "b" and "/a/"
	 * + "b" both give "/a/b".
	 */
	public static String union(String parentPath, String filename) {
		return isDirectoryPath(parentPath) ? (parentPath + filename)
				: (parentPath + File.separatorChar + filename);
	}

	/**
	 * The query with its '?', as the instance's getQuery gives it; null when there is none.
	 */
	public static String getQuery(String path) {
		String query = null;
		int pos = path.indexOf('?');
		if (pos != -1) {
			query = path.substring(pos);
		}
		return query;
	}

	public static String getAuthenInfo(String path) {
		String authen;
		if (path.indexOf('@') != -1) {
			LineParser lineParser = LineParser.getInstance(path);
			lineParser.next("://", true);
			authen = lineParser.next('@', true);
		} else {
			authen = null;
		}
		return authen;
	}

	public static String getPassword(String authenPath) {
		String password = "";
		if (!TextUtils.isEmpty(authenPath)) {
			int pos = authenPath.indexOf(':');
			if (pos >= 0) {
				password = authenPath.substring(pos + 1);
			}
		}

		return password;
	}

	/**
	 * Cuts at the last '.' anywhere in the path, so "/a.b/c" becomes "/a"; dots in folder names
	 * are not skipped.
	 */
	public static String removeExtension(String filePath) {
		int pos = filePath.lastIndexOf('.');
		if (pos != -1) {
			return filePath.substring(0, pos);
		} else {
			return filePath;
		}
	}

	/**
	 * A dot at index 0 yields no extension, so ".bashrc" gives "" and "x.tar.gz" gives "gz".
	 */
	public static String getExtensionQuick(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return "";
		}
		int pos = fileName.lastIndexOf('.');

		if (pos > 0) {
			return fileName.substring(pos + 1);
		}

		return "";
	}

	/**
	 * Cuts at the last '?' first, so "/v/a.mp4?id=3" gives "mp4".
	 */
	public static String getExtension(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		int pos = path.lastIndexOf('?');
		String fileName;
		if (pos > 0) {
			fileName = path.substring(0, pos);
		} else {
			fileName = path;
		}

		return getExtensionQuick(fileName);
	}

	/**
	 * SMB and DROPBOX paths lose only their credentials. FTP-style schemes also lose the query and
	 * are URL-decoded. The listed cloud schemes are rebuilt from the decoded host plus the decoded
	 * text of each segment before its '?'. Other types come back unchanged.
	 */
	public static String getDisplayPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		ProtocolType type = ProtocolType.createProtocol(path);
		switch (type) {
		case SMB:
		case DROPBOX:
			path = removeAuthenInfo(path);
			break;
		case SFTP:
		case FTP:
		case FTPS:
			path = removeAuthenInfoAndQuery(path);
            path = MiscUtils.decodeURL(path);
			break;
		case GOOGLEDATA:
		case SUGARSYNC:
		case SKYDRIVE:
		case BOX:
			PathHelper pathHelper = new PathHelper(path, false);
			String tempPath = pathHelper.getPath();
			if (!TextUtils.isEmpty(tempPath)) {
				String[] tempPaths = tempPath.split("/");
				BUILDER.setLength(0);
				for (String s : tempPaths) {
					if (!TextUtils.isEmpty(s)) {
						BUILDER.append(File.separatorChar).append(MiscUtils.decodeURL(s.substring(0, s.indexOf('?'))));
					}
				}
				tempPath = BUILDER.toString();
			}
            tempPath = MiscUtils.decodeURL(pathHelper.getHost()) + tempPath;
			path = pathHelper.getScheme()+ "://" + tempPath;
			break;
		}

		return path;
	}
	private static String removeAuthenInfoAndQuery(String path)
	{
		int in = path.indexOf('@');
		int offset = path.indexOf("://") + 3;
		if (in != -1 && offset != -1 && offset <= in)
		{
			path = path.substring(0, offset) + path.substring(in + 1, path.length());
		}
		in = path.indexOf('?');
		if (in > 0)
		{
			path = path.substring(0, in);
		}
		return path;
	}

	public static String getDisplayName(String path) {
        return getFilename(getDisplayPath(path));
	}

	public static String getPath(String urlStr) throws MalformedURLException {
		URL url = new URL(urlStr);
		return url.getPath();
	}

	/**
	 * For example, "/a/b/?q" loses "?q", then its trailing separator, and returns "b". The path
	 * must be non-empty once the query is cut.
	 */
	public static String getFilename(String path) {

		int pos = path.indexOf('?');

		if (pos > 0) {
			path = path.substring(0, pos);
		}

		if (isDirectoryPath(path)) {
			path = path.substring(0, path.length() - 1);
		}

		pos = path.lastIndexOf(File.separatorChar);

		return path.substring(pos + 1);
	}

	public static String getParentPath(String urlStr)
			throws MalformedURLException {
		return getParentPath(urlStr, true);
	}

	public static String getParentPath(String urlStr, boolean verify)
			throws MalformedURLException {
		String query = null;
		int pos = urlStr.indexOf('?');

		if (pos > 0) {
			query = urlStr.substring(pos);
			urlStr = urlStr.substring(0, pos);
		}

		if (isDirectoryPath(urlStr)) {
			urlStr = urlStr.substring(0, urlStr.length() - 1);
		}

		pos = urlStr.lastIndexOf(File.separator);

		String pathName = urlStr.substring(0, pos);

		if (ProtocolType.createProtocol(urlStr) != ProtocolType.FILE) {
			pathName += File.separator;
		}

		if (!TextUtils.isEmpty(query)) {
			pathName += query;
		}

		if (verify && isInvalid(pathName)) {
			return null;
		}
		return pathName;
	}

	/**
	 * Reads the last character, so an empty string throws StringIndexOutOfBoundsException.
	 */
	public static boolean isDirectoryPath(String path) {
		return path.charAt(path.length() - 1) == File.separatorChar;
	}

	public static boolean isInvalid(String urlStr) throws MalformedURLException {
		URL url = new URL(urlStr);
		return TextUtils.isEmpty(url.getAuthority());
	}

	public static String removeAuthenInfo(String path) {
		int in = path.indexOf('@');
		int offset = path.indexOf("://") + 3;
		if (in != -1 && offset != -1 && offset <= in) {
			path = path.substring(0, offset)
					+ path.substring(in + 1, path.length());
		}
		return path;
	}
}

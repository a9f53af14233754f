/*
 * Static helpers shared across the explorer: a reusable string builder, image-bound probing,
 * duration and MIME formatting, search-pattern building, layout parameters, quiet close, sleep and
 * dismiss wrappers, URL encoding and a strict decimal parser. The methods are independent except
 * in two places: both getStringBuilder overloads hand out the same BUILDER, and fastParseLong
 * relies on digit and invalidParams to reject bad characters.
 */
package com.mivavan.explorer.util;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

public class MiscUtils {
	/**
	 * One builder for the whole process, and each getStringBuilder call clears it. A caller must
	 * finish with the returned builder before anything else calls getStringBuilder, including
	 * PathHelper.toString and peekPath.
	 */
	private static final StringBuilder BUILDER = new StringBuilder();

	public static final String EMPTYSTRING = "";

	public static StringBuilder getStringBuilder() {
		BUILDER.setLength(0);
		return BUILDER;
	}
	
	public static boolean contains(String s, char c)
	{
		return s.indexOf(c) != -1;
	}

	public static StringBuilder getStringBuilder(String initText) {
		BUILDER.setLength(0);

		return BUILDER.append(initText);
	}
	
	/**
	 * Reads only the image header (inJustDecodeBounds), so no pixels are allocated. Returns
	 * {width, height}, where BitmapFactory sets -1 when the header can't be decoded. Returns null
	 * when an exception or OutOfMemoryError is thrown.
	 */
	public static int[] getBitmapSize(ExplorerEntry file) {
		int[] size = null;
		try {
			try {
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = true;
				if (file instanceof ExplorerEntry)
				{
					InputStream stream = file.getInputStream();
					BitmapFactory.decodeStream(stream, null, newOpts);
					stream.close();
				}
				else
				{
					BitmapFactory.decodeFile(file.getPath(), newOpts);
				}

				size = new int[] { newOpts.outWidth, newOpts.outHeight };
			} catch (Exception e) {
			}

		} catch (OutOfMemoryError e) {
			size = null;
			e.printStackTrace();
			System.gc();
		}

		return size;
	}

	/**
	 * Takes milliseconds and drops the remainder below a second, so 3725000 gives 1:02:05 and
	 * 65000 gives 01:05, and any value under 1000 also gives 00:00. The hour field appears only
	 * when it is non-zero, and it is not padded.
	 */
	public static String formatTimeDuration(long duration) {
		String end;

		if (duration == 0) {
			end = "00:00";
		} else {
			duration = duration / 1000;
			int hour = (int) (duration / 3600);
			int minute = (int) ((duration % 3600) / 60);
			int second = (int) (duration % 60);
			if (hour > 0) {
				end = String.format(Locale.US, "%d:%02d:%02d", hour, minute,
						second);
			} else {
				end = String.format(Locale.US, "%02d:%02d", minute, second);
			}
		}

		return end;
	}

	public static String getMimeType(String path) {
		String extension = PathHelper.getExtension(path).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (TextUtils.isEmpty(type)) {
			if (extension.equals("flv")) {
				type = "video/x-flv";
			} else if (TextUtils.isEmpty(type)) {
				type = "*/*";
			}
		}
		return type;
	}

	/**
	 * Trims the input, then turns each whitespace run into an alternation, so " foo bar " becomes
	 * \b(?:foo|bar)\b, matched case-insensitively. The words go in as regex text without escaping.
	 */
	public static Pattern genPattern(String s) {
		s = "\\b(?:" + s.replaceAll("^\\s+|\\s+$", "").replaceAll("\\s+", "|")
				+ ")\\b";

		return Pattern.compile(s, Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Both WRAP_CONTENT and MATCH_PARENT map to a wrap-width cell with zero weight. Any other
	 * value becomes the weight of a zero-width cell, so the children share the row width in
	 * proportion to their weights.
	 */
	public static LinearLayout.LayoutParams genLayoutParams(int weight) {
		LinearLayout.LayoutParams params;
		switch (weight) {
		case LinearLayout.LayoutParams.WRAP_CONTENT:
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 0f;
			break;
		case LinearLayout.LayoutParams.MATCH_PARENT:
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 0f;
			break;
		default:
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = weight;
			break;
		}

		return params;
	}

	public static void trySleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Throwable e) {
		}
	}

	/**
	 * Reads the stream to its end; the caller closes it.
	 */
	public static byte[] readAll(InputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = stream.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, read);
		}
		return bytes.toByteArray();
	}

	public static void tryClose(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public static void tryClose(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}

	public static void tryDismiss(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Each element's toString becomes one entry, in order, and a null element throws
	 * NullPointerException.
	 */
	public static String[] genArgs(Object... objects) {
		String[] result = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			result[i] = objects[i].toString();
		}

		return result;
	}
	/**
	 * On UnsupportedEncodingException the input comes back unchanged. URLEncoder turns spaces into
	 * '+'.
	 */
	public static String encodeURL(String url)
	{
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}
	/**
	 * On UnsupportedEncodingException the input comes back unchanged. URLDecoder turns '+' back
	 * into a space.
	 */
	public static String decodeURL(String url)
	{
		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}
	/**
	 * Accepts only ASCII digits, with no sign. For example, "407" is built as
	 * ((0*10+4)*10+0)*10+7. A null or empty string, or any other character, throws
	 * RuntimeException through invalidParams.
	 */
	public static long fastParseLong(String string)
	  {
	    if (TextUtils.isEmpty(string)) throw invalidParams(string);

	    long value = 0L;

	    int i = 0; for (int N = string.length(); i < N; ++i) {
	      value = value * 10L + digit(string.charAt(i));
	    }
	    return value;
	  }

	  private static int digit(char digit) {
	    switch (digit) {
	    case '0':
	      return 0;
	    case '1':
	      return 1;
	    case '2':
	      return 2;
	    case '3':
	      return 3;
	    case '4':
	      return 4;
	    case '5':
	      return 5;
	    case '6':
	      return 6;
	    case '7':
	      return 7;
	    case '8':
	      return 8;
	    case '9':
	      return 9;
	    }

	    // Reached for any non-digit character, including '-' and '+'.
	    throw invalidParams(digit);
	  }

	  private static RuntimeException invalidParams(Object s)
	  {
	    return new RuntimeException("Invalid parameter: " + s);
	  }
}

/*
 * Reads space-separated fields from one line through a cursor kept in a single shared instance.
 * getInstance(text) resets that instance, so one parse must finish before another caller sets new
 * text. Each next variant skips leading spaces and returns the text up to a stop character or
 * string. It leaves the cursor on the stop unless told to step over it. LineSplitter instead cuts
 * fields off the front of its own string.
 */
package com.mivavan.explorer.util;

public class LineParser {
    private static LineParser instance = new LineParser();

    private String mText;
    private int mCurrentPos;
    private int mLength;

    public static LineParser getInstance() {
        return instance;
    }

    public static LineParser getInstance(String text) {
        instance.setText(text);
        return instance;
    }

    public void setText(String text) {
        mText = text;
        mLength = text.length();
        mCurrentPos = 0;
    }

    /**
     * The last character already counts as the end. For "ab c", next() returns "ab" and moves to
     * index 3; isEnd is then true and next() gives null, while nextToEnd still returns "c".
     */
    public boolean isEnd() {
        return mCurrentPos >= mLength - 1;
    }

    public void skipSpace() {
        while (mCurrentPos < mLength) {
            if (mText.charAt(mCurrentPos) == ' ') {
                mCurrentPos++;
            } else {
                break;
            }
        }
    }

    /**
     * Clamped to the length so the substring in nextToEnd stays in range.
     */
    public void skip(int length) {
        mCurrentPos += length;
        if (mCurrentPos >= mLength) {
            mCurrentPos = mLength;
        }
    }

    public String next() {
        return next(' ', true);
    }

    public String next(String stopStr) {
        if (mCurrentPos >= mLength - 1) {
            return null;
        }
        if (mCurrentPos < mLength - 1) {
            skipSpace();
            String result = null;
            int startPos = mCurrentPos;

            mCurrentPos = mText.indexOf(stopStr, startPos);
            if (mCurrentPos != -1 && startPos <= mCurrentPos && mCurrentPos <= mLength) {
                result = mText.substring(startPos, mCurrentPos);
            } else {
                mCurrentPos = mLength;
                result = mText.substring(startPos);
            }

            return result;
        }
        return null;
    }

    public String next(String stopStr, boolean skipStopStr) {
        String result = next(stopStr);
        if (skipStopStr) {
            skip(stopStr.length());
        }
        return result;
    }

    public String next(char stopChar) {
        if (mCurrentPos >= mLength - 1) {
            return null;
        }
        if (mCurrentPos < mLength - 1) {
            skipSpace();
            int savedPos = mCurrentPos;
            mCurrentPos = mText.indexOf(stopChar, savedPos);
            if (mCurrentPos == -1 || savedPos > mCurrentPos || mCurrentPos > mLength) {
                mCurrentPos = mLength;
                return mText.substring(savedPos);
            } else {
                return mText.substring(savedPos, mCurrentPos);
            }
        }
        return null;
    }

    public String next(char stopChar, boolean skipStopChar) {
        String result = next(stopChar);
        if (skipStopChar) {
            skip(1);
        }
        return result;
    }

    public String nextToEnd() {
        return mText.substring(mCurrentPos);
    }

    public static class LineSplitter {
        private String mText;

        public LineSplitter(String text) {
            mText = text;
        }

        public boolean isEnd() {
            return mText.length() <= 0;
        }

        /**
         * Consecutive separators yield empty fields: "a,,b" split on ',' gives "a", "" and "b". A
         * trailing separator leaves the text empty, so no final empty field is returned.
         */
        public String next(char split) {
            String result;
            int index = mText.indexOf(split);
            if (index == -1) {
                result = mText;
                mText = "";
            } else {
                result = mText.substring(0, index);
                mText = mText.substring(index + 1);
            }
            return result;
        }
    }
}

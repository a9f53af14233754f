/*
 * Turns source text into a standalone XHTML page for syntax highlighting, off the calling thread.
 * The static format creates a task, attaches the callback and executes it with a CodeExtPair.
 * doInBackground formats the first pair, and getHtml wraps the escaped code in a pre element
 * tagged with the language's brush alias, loading the core script, the language script and a
 * stylesheet. Failures are reported through fail and yield an empty string.
 */
package com.mivavan.explorer.utils.syntaxHighlight;

import android.content.Context;
import android.text.TextUtils;

import com.mivavan.explorer.core.util.asynctask.BaseTask;
import com.mivavan.explorer.core.util.asynctask.TaskCallBack;
import com.mivavan.explorerex.R;

public class FormatCodeTask extends BaseTask.SimpleTask<FormatCodeTask.CodeExtPair, String> {
    public FormatCodeTask(Context context) {
        super(context);
    }

    private String format(Context context, String code, String ext) {
        // Whitespace-only input returns an empty string and builds no page.
        if (code.trim().length() == 0)
            return "";
        return getHtml(context, code, CODE.getCode(ext));
    }

    public static void format(Context context, String code, String ext,
                              TaskCallBack.SimpleTaskCallback<String> callback) {
        final FormatCodeTask formatCodeTask = new FormatCodeTask(context);
        formatCodeTask.setCallback(callback);
        formatCodeTask.executeOnExecutor(new CodeExtPair(code, ext));
    }

    private String getHtml(Context context, String source, CODE code) {
        // Asset paths are relative, so they resolve against the base URL the page is loaded with.
        String mainJs = "syntaxhightlight/shCore.js";
        String lang = code.getJsPath();
        String codeStyle = "syntaxhightlight/shCoreEclipse.css";
        String script = "<script type=\"text/javascript\" src=\"" + mainJs + "\"></script>";

        script += "<script type=\"text/javascript\" src=\"syntaxhightlight/" + lang
                + "\"></script>";

        String brush = "<pre class=\"brush: " + code.getAlias() + ";\">";

        String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">";
        html = html + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">";
        html = html + "<head>";
        html = html + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />";
        html = html + script;
        html = html + "<link type=\"text/css\" rel=\"stylesheet\" href=\"" + codeStyle + "\"/>";
        html = html + "</head>";

        html = html + "<body>";

        html = html + brush;

        // Escaped so that code like "a<b" shows as text ("a&lt;b") instead of being parsed as
        // markup.
        html = html + TextUtils.htmlEncode(source);

        // Placed after the pre element so the script runs once that element has been parsed.
        html = html + "</pre><script type=\"text/javascript\">SyntaxHighlighter.all();</script>";

        html = html + "</body>";
        html = html + "</html>";
        return html;
    }

    @Override
    protected String doInBackground(CodeExtPair... item) {
        try {
            return format(getContext(), item[0].code, item[0].extension);
        } catch (OutOfMemoryError ex) {
            fail(getContext().getString(R.string.err_out_of_memory));
            return "";
        } catch (Exception e) {
            fail(e);
            return "";
        }

    }

    static class CodeExtPair {
        String code;
        String extension;

        public CodeExtPair(String code, String extension) {
            this.code = code;
            this.extension = extension;
        }
    }
}

package com.mivavan.explorer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivavan.explorer.Await;
import com.mivavan.explorer.core.fs.cloud.ubuntu1.Ubuntu1API;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.util.drawable.SizedDrawable;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.mivavan.explorer.util.http.RequestSignaturer;
import com.sun.net.httpserver.HttpServer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules that the utilities state in their comments.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pathHelperParsesUnionsAndGoesUp() throws Exception {
        PathHelper helper = PathHelper.getInstance("smb://user:pass@host/share/dir?x=1", true);
        assertEquals("smb", helper.getScheme());
        assertEquals("user:pass", helper.getAuthenInfo());
        assertEquals("host", helper.getHost());
        assertEquals("/share/dir", helper.getPath());
        assertEquals("?x=1", helper.getQuery());
        assertEquals("pass", helper.getPassword());
        assertEquals("smb://user:pass@host/other?x=1", helper.peekPath("other"));

        assertEquals("a/b", PathHelper.union("a/", "b"));
        assertEquals("a/b", PathHelper.union("a", "b"));

        assertEquals("smb://host/share/", PathHelper.getParentPath("smb://host/share/dir/", false));
        assertEquals("/sdcard", PathHelper.getParentPath("/sdcard/dir", false));
        assertEquals("ftp://host/a/", PathHelper.getParentPath("ftp://host/a/b"));
        assertNull(PathHelper.getParentPath("ftp://host/"));

        assertEquals("smb://host/share", PathHelper.getDisplayPath("smb://user:pass@host/share"));
        assertEquals("ftp://host/a b", PathHelper.getDisplayPath("ftp://u:p@host/a%20b?x"));
        assertEquals("b", PathHelper.getFilename("/a/b/"));
        assertEquals("mp3", PathHelper.getExtension("/x.mp3?dl=1"));
        assertEquals("", PathHelper.getExtensionQuick(".bashrc"));
        assertEquals("?x=1", PathHelper.getQuery("smb://host/a?x=1"));
        assertEquals("smb://host/my.dir/a.zip", PathHelper.getInstance("smb://host/my.dir/a.txt", false).replaceExtension("zip"));

        LineParser parser = LineParser.getInstance("  one two");
        assertEquals("one", parser.next());
        assertEquals("two", parser.nextToEnd());
        LineParser.LineSplitter splitter = new LineParser.LineSplitter("a,,b,");
        ArrayList<String> fields = new ArrayList<>();
        while (!splitter.isEnd()) {
            fields.add(splitter.next(','));
        }
        assertEquals(Arrays.asList("a", "", "b"), fields);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSizedDrawableLeavesTheCanvasAsItFoundIt() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        SizedDrawable sized = new SizedDrawable(new ColorDrawable(Color.RED) {
            @Override
            public int getIntrinsicWidth() {
                return 80;
            }

            @Override
            public int getIntrinsicHeight() {
                return 40;
            }
        }, 20, 20);
        sized.draw(canvas);
        assertTrue(canvas.getMatrix().isIdentity());
        assertEquals(new Rect(0, 0, 100, 100), canvas.getClipBounds());
    }

    @Test
    public void miscUtilsRules() {
        assertEquals("1:02:05", MiscUtils.formatTimeDuration(3725000));
        assertEquals("01:05", MiscUtils.formatTimeDuration(65000));
        assertEquals("00:00", MiscUtils.formatTimeDuration(999));

        assertEquals(123L, MiscUtils.fastParseLong("123"));
        for (String bad : new String[]{"", "-1", "1 2"}) {
            try {
                MiscUtils.fastParseLong(bad);
                fail(bad);
            } catch (RuntimeException expected) {
            }
        }

        assertTrue(MiscUtils.genPattern(" foo  bar ").matcher("a BAR b").find());
        assertFalse(MiscUtils.genPattern("foo").matcher("food").find());

        assertEquals("a b c", MiscUtils.decodeURL("a%20b+c"));
        assertEquals("a+b%2Fc", MiscUtils.encodeURL("a b/c"));
    }

    @Test
    public void minimizeDropsPathsUnderAShorterFolder() throws Exception {
        String dir = folder.newFolder("a", "b").getPath();
        String bc = folder.newFolder("a", "bc").getPath();
        ArrayList<String> src = new ArrayList<>(Arrays.asList(dir + "/c", bc, dir));
        ArrayList<String> result = MediaStoreScanScanner.minimize(src);
        assertEquals(Arrays.asList(dir + "/", bc + "/"), result);
        assertEquals(3, src.size());
    }

    /** Fails when its parameter is null, else returns it. */
    static class EchoTask extends BaseTask.SimpleTask<String, String> {
        EchoTask() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected String doInBackground(String... params) {
            if (params[0] == null) {
                fail("boom");
            }
            return params[0];
        }
    }

    @Test
    public void baseTaskRoutesAFailureToOnFailAndAResultToOnSuccess() {
        final String[] seen = new String[2];
        TaskCallBack.SimpleTaskCallback<String> callback = new TaskCallBack.SimpleTaskCallback<String>() {
            @Override
            public void onSuccess(String result) {
                seen[0] = "success " + result;
            }

            @Override
            public void onFail(Throwable ex) {
                seen[1] = "fail " + ex.getMessage();
            }
        };
        new EchoTask().setCallback(callback).executeOnExecutor("hi");
        Await.until(() -> seen[0] != null);
        new EchoTask().setCallback(callback).executeOnExecutor((String) null);
        Await.until(() -> seen[1] != null);
        assertEquals("success hi", seen[0]);
        assertEquals("fail boom", seen[1]);
    }

    @Test
    public void signaturersAddTheirHeaders() {
        HttpGet json = new HttpGet("http://127.0.0.1/");
        new RequestSignaturer.SimpleAuthenedJsonSignaturer("tok").sign(json);
        assertEquals("[Content-Type: application/json, Authorization: Bearer tok, "
                + "User-Agent: Android MivaVan Explorer (gzip), Accept-Encoding: gzip]", Arrays.toString(json.getAllHeaders()));
        HttpGet xml = new HttpGet("http://127.0.0.1/");
        new RequestSignaturer.SimpleAuthenedXmlSignaturer("tok").sign(xml);
        Header[] headers = xml.getAllHeaders();
        assertEquals("Authorization: Bearer tok", headers[0].toString());
        assertEquals("Content-Type: application/xml; charset=UTF-8", headers[3].toString());
    }

    @Test
    public void ubuntu1ApiSignsAGet() throws Exception {
        final String[] authorization = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            authorization[0] = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = ("got " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/files";
            assertEquals("got GET", new Ubuntu1API("me", "tok", "secret").excute(url));
            assertTrue(authorization[0], authorization[0].startsWith("OAuth "));
            assertTrue(authorization[0], authorization[0].contains("oauth_token=\"tok\""));
            assertTrue(authorization[0], authorization[0].contains("oauth_signature="));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Checks two helpers of the utils class against the local server that App.server() starts once for
 * the class. The first test checks that AES text encrypted with App.AES_KEY decrypts to the same
 * text, whether or not its Base64 keeps its line breaks. The second checks that a file sent
 * through uploadfile_oss can be fetched back byte for byte from the URL the upload returns.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.xinxinxiangyue.utils.utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The shared helpers that sign-in and every upload rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Test
    public void aesRoundTripsTextLongerThanOneBase64Line() {
        // The 200 padding characters make the ciphertext long enough for its Base64 to wrap, and
        // the Chinese value checks that multibyte text survives.
        String json = "{\"phone\":\"13800000009\",\"invite_code\":\"邀请码\",\"code\":\"123456\",\"pad\":\"" + new String(new char[200]).replace('\0', 'x') + "\"}";
        String sealed = utils.encrypt(json, App.AES_KEY);
        assertTrue("Base64 with line breaks", sealed.contains("\n"));
        assertEquals(json, utils.decrypt(sealed, App.AES_KEY));
        // Decrypt must also accept the Base64 with its line breaks removed.
        assertEquals(json, utils.decrypt(sealed.replace("\n", ""), App.AES_KEY));
    }

    @Test
    public void anUploadedFileIsServedBackAtTheUrlItGets() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        byte[] bytes = "not really a png".getBytes(StandardCharsets.UTF_8);
        Files.write(f.toPath(), bytes);
        // The returned URL keeps the file's .png extension and is fetched below with a plain
        // OkHttp client.
        String url = utils.uploadfile_oss(f.getPath(), RuntimeEnvironment.getApplication());
        assertNotNull(url);
        assertTrue(url.endsWith(".png"));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
    }
}

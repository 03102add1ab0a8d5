/*
 * Covers local storage and request signing under Robolectric. CacheProvider stores strings,
 * objects, lists and numbers by key, and gives fixed defaults for missing keys. Dao counts and
 * pages the rows of its storage table. RSAUtils signs a parameter map with a key loaded from a raw
 * keystore resource. The test checks that signature against the public key from the same keystore,
 * over the parameters sorted by key and joined as key=value pairs with '&'.
 */
package com.fenrivan.framework;

import android.content.Context;

import com.fenrivan.database.CacheProvider;
import com.fenrivan.database.Dao;
import com.fenrivan.http.RSAUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyStore;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageAndSigningTest {

    public static class Entry {
        public String name;
        public int port;
    }

    @Test
    public void cacheRoundTripsValuesAndGivesDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        CacheProvider.initDao(context, "cache.db");
        // A key and values that contain single quotes must be stored, and a second set on the same
        // key replaces the first.
        CacheProvider.setString("it's", "text");
        CacheProvider.setString("it's", "o'clock");
        assertEquals("o'clock", CacheProvider.getString("it's"));
        Entry entry = new Entry();
        entry.name = "host";
        entry.port = 8081;
        CacheProvider.setObject("entry", entry);
        assertEquals(8081, CacheProvider.getObject("entry", Entry.class).port);
        CacheProvider.setObjects("list", Arrays.asList(entry, entry));
        assertEquals("host", CacheProvider.getObjects("list", Entry.class).get(1).name);
        CacheProvider.setDouble("pi", 3.5);
        assertEquals(3.5, CacheProvider.getDouble("pi"), 0);
        // setString also takes a number or a boolean, which the typed getters read back.
        CacheProvider.setString("n", 7);
        assertEquals(7, CacheProvider.getInteger("n"));
        CacheProvider.setString("flag", true);
        assertTrue(CacheProvider.getBoolean("flag"));

        // Missing keys give null for strings and objects, an empty list, 0 for integers, -1 for
        // doubles and false for booleans.
        assertNull(CacheProvider.getString("none"));
        assertNull(CacheProvider.getObject("none", Entry.class));
        assertTrue(CacheProvider.getObjects("none", Entry.class).isEmpty());
        assertEquals(0, CacheProvider.getInteger("none"));
        assertEquals(-1, CacheProvider.getDouble("none"), 0);
        assertFalse(CacheProvider.getBoolean("none"));
    }

    @Test
    public void daoPagesAQuery() {
        Dao dao = new Dao(RuntimeEnvironment.getApplication(), "paged.db");
        // The storage table has columns id and json, as the reads below show; rows k1 to k5 hold
        // the values 1 to 5.
        for (int i = 1; i <= 5; i++) dao.update("insert into storage values('k" + i + "','" + i + "')");
        assertEquals(5, dao.getCount("select * from storage"));
        // Arguments 2, 2 ask for the second page of two rows, so rows 3 and 4 come back, starting
        // at k3.
        List<HashMap<String, Object>> page = dao.query("select * from storage order by id", 2, 2);
        assertEquals("k3", page.get(0).get("id"));
        assertEquals("4", page.get(1).get("json"));
        // Page 3 of size 2 covers rows 5 and 6, but only 5 rows exist, so one row returns.
        assertEquals(1, dao.query("select * from storage order by id", 3, 2).size());
    }

    @Test
    public void signsTheSortedParameterString() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int keystore = context.getResources().getIdentifier("keystore", "raw", context.getPackageName());
        RSAUtils.initPrivateKey(context.getResources().openRawResource(keystore),
                "<keystore-password>", "certificatekey", "<key-password>");
        Map<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("a", "x");
        String signature = RSAUtils.signRequestParam(params);

        KeyStore store = KeyStore.getInstance("BKS");
        store.load(context.getResources().openRawResource(keystore), "<keystore-password>".toCharArray());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(store.getCertificate("certificatekey").getPublicKey());
        verifier.update("a=x&b=2".getBytes());
        // The signature is Base64 text. It must verify as SHA256withRSA over "a=x&b=2", with the
        // keys in sorted order even though b was put first.
        assertTrue(verifier.verify(java.util.Base64.getDecoder().decode(signature)));
    }
}

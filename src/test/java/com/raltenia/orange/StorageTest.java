/*
 * Checks the key-value storage that the page's AndroidTVA bridge exposes. Pairs written through
 * insertStorage survive finishing and restarting the activity. A repeated key keeps only its
 * latest value. getStorage() with no key returns every pair as one JSON object. A missing or
 * deleted key reads back as the string "null", not as a Java null.
 */
package com.raltenia.orange;

import com.raltenia.orange.interfaces.AndroidTVAInterface;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StorageTest extends AppTest {

    private static AndroidTVAInterface tva(MainActivity activity) {
        return (AndroidTVAInterface) page(activity).getJavascriptInterface("AndroidTVA");
    }

    @Test
    public void pairsAreKeptAcrossRestartsAndListedAsOneObject() throws Exception {
        MainActivity first = startApp(launcherIntent());
        tva(first).insertStorage("user", "ana");
        tva(first).insertStorage("volume", "7");
        tva(first).insertStorage("volume", "8");
        first.finish();

        AndroidTVAInterface tva = tva(startApp(launcherIntent()));
        assertEquals("ana", tva.getStorage("user"));
        JSONObject all = new JSONObject(tva.getStorage());
        // Two pairs, not three, because the second insert of "volume" replaced "7" instead of
        // adding a pair.
        assertEquals(2, all.length());
        assertEquals("8", all.getString("volume"));

        tva.deleteStorage("user");
        assertEquals("null", tva.getStorage("user"));
        assertEquals("8", tva.getStorage("volume"));
        tva.deleteStorage();
        // After deleteStorage() with no key, the listing is an empty JSON object rather than
        // "null".
        assertEquals("{}", tva.getStorage());
    }

    @Test
    public void aMissingKeyGivesNull() {
        assertEquals("null", tva(startApp(launcherIntent())).getStorage("nothing"));
    }
}

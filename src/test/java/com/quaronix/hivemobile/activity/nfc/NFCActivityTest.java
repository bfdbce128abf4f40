/*
 * Starts NFCActivity from a built intent and reads the tag id text it shows. A tag-discovered
 * intent carrying id bytes shows them as upper-case hex, and an intent without a tag shows the
 * prompt instead.
 */
package com.quaronix.hivemobile.activity.nfc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import com.quaronix.hivemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NFCActivityTest {

    private static String shown(Intent intent) {
        NFCActivity nfc = Robolectric.buildActivity(NFCActivity.class, intent).setup().get();
        return ((TextView) nfc.findViewById(R.id.nfcTagId)).getText().toString();
    }

    @Test
    public void showsTheTagIdAsHex() {
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .setClass(RuntimeEnvironment.getApplication(), NFCActivity.class)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA2, 0x1F, 0x7C});
        // Each byte becomes two digits and keeps its leading zero: 0x04 gives 04, and 0xA2 gives
        // A2.
        assertEquals("04A21F7C", shown(intent));
        assertEquals("Hold an NFC tag near the device",
                shown(new Intent(RuntimeEnvironment.getApplication(), NFCActivity.class)));
    }
}

/*
 * Takes the tag id bytes from the launching intent's NfcAdapter.EXTRA_ID and shows them as
 * uppercase hex, two digits per byte, or shows a prompt when the intent carries no id.
 */
package com.quaronix.hivemobile.activity.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.google.android.material.textview.MaterialTextView;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;

/**
 * Shows the id of the NFC tag whose intent reaches this screen, as hex, and a prompt until one
 * does.
 */
public class NFCActivity extends ActivityBase {

    private MaterialTextView tagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        tagId = findViewById(R.id.nfcTagId);
        showTag(getIntent());
    }

    private void showTag(Intent intent) {
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            tagId.setText("Hold an NFC tag near the device");
            return;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            // %02X pads each byte to two digits, so the bytes 0x0A and 0xFF show as 0AFF. A
            // negative byte still prints as two digits, because hex formatting of a byte uses its
            // unsigned value.
            hex.append(String.format("%02X", b));
        }
        tagId.setText(hex.toString());
    }
}

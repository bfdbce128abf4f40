/*
 * Shows a yes/no confirmation screen built from the activity_delete layout and reads the sender
 * and senderType extras from the launching intent. The no button closes the screen and returns to
 * the activity below it.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.crud.delete;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.google.android.material.button.MaterialButton;

public class DeleteActivity extends AppCompatActivity {
    Hive hive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);

        // The cast assumes the app's registered application class is Hive. Any other class makes
        // onCreate throw ClassCastException.
        hive = (Hive)getApplication();
        setup();

    }

    void setup()
    {
        //GET VALUES FROM CLASS FROM PREVIOUS ACTIVITY
        Intent intent = getIntent();
        String senderType = intent.getStringExtra("senderType");
        String sender = intent.getStringExtra("sender");

        MaterialButton noBtn = findViewById(R.id.deleteNo);
        MaterialButton yesBtn = findViewById(R.id.deleteYes);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            finish();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

}

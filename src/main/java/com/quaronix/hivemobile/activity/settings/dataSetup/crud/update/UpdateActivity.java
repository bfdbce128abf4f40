/*
 * Shows the update layout, keeps the application object cast to Hive, and then calls setup to
 * prepare the view.
 */
package com.quaronix.hivemobile.activity.settings.dataSetup.crud.update;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;

public class UpdateActivity extends AppCompatActivity {
    Hive hive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        hive = (Hive) getApplication();
        setup();
    }

    //method to setup the view
    void setup() {

    }
}

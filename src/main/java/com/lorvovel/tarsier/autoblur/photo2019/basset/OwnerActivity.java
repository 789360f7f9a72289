/*
 * Inflates activity_owner and registers itself as the click listener of open_editor only. Because
 * that is the only view it listens to, onClick starts SwiftMurkyActivity with no extras and never
 * checks which view was hit.
 */
package com.lorvovel.tarsier.autoblur.photo2019.basset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorvovel.tarsier.autoblur.photo2019.R;

/**
 * Home screen: one button that opens the editor.
 */
public class OwnerActivity extends AppCompatActivity implements View.OnClickListener {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_owner);
        this.findViewById(R.id.open_editor).setOnClickListener(this);
    }

    public void onClick(View view) {
        this.startActivity(new Intent(this, SwiftMurkyActivity.class));
    }
}

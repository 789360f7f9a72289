/*
 * Decodes the file whose path came in the intent and shows it. A tap on share then offers it to
 * other apps as a FileProvider content URI with read access granted. When the path is missing or
 * does not decode, the screen only shows a message and never wires the share button, so onClick
 * only runs once imagePath has decoded.
 */
package com.lorvovel.tarsier.autoblur.photo2019.basset;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvovel.tarsier.autoblur.photo2019.R;

import java.io.File;

/**
 * Share screen: shows the picture saved at the "imageSaveLocation" extra and sends it on.
 */
public class PartakeActivity extends AppCompatActivity implements View.OnClickListener {
    String imagePath;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_partake);
        this.imagePath = this.getIntent().getStringExtra("imageSaveLocation");
        // A null path is checked here so that decodeFile is only ever given a real path; a null
        // result from either branch leads to the message.
        Bitmap picture = this.imagePath == null ? null : BitmapFactory.decodeFile(this.imagePath);
        if (picture == null) {
            Toast.makeText(this, R.string.picUpImg, Toast.LENGTH_LONG).show();
            return;
        }
        ((ImageView) this.findViewById(R.id.saved_image)).setImageBitmap(picture);
        this.findViewById(R.id.share).setOnClickListener(this);
    }

    public void onClick(View view) {
        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(this.imagePath));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
        // Through this flag the receiving app gets read access to this one URI. The authority must
        // match the provider that getUriForFile resolves for this package.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.startActivity(Intent.createChooser(send, null));
    }
}

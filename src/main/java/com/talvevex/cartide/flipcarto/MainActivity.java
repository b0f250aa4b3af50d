/*
 * Sets up the launch screen: it asks for permissions, loads the liked videos, lists the games in a
 * vertical RecyclerView whose rows open their url, and starts the video feeds behind an
 * uncancellable progress dialog that the feed callback closes.
 */
package com.talvevex.cartide.flipcarto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvevex.cartide.R;
import com.talvevex.cartide.flipcarto.Model_Flip.Constant;
import com.talvevex.cartide.flipcarto.Model_Flip.GameAdepter;
import com.talvevex.cartide.flipcarto.Model_Flip.Gamemodel;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Starts empty and is handed to the adapter, so games added to it later show once the adapter
     * is notified.
     */
    public ArrayList<Gamemodel> games = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Constant.requestPermission(this);
        Constant.getlikevideo(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GameAdepter(this, games, new GameAdepter.RecycleviewClickLisetenerview() {
            @Override
            public void onitem(String url) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }));

        Constant.getInstance().showprogress(this);
        Constant.getvideo(new Constant.MyCallback() {
            @Override
            public void callbackCall(boolean failed) {
                // Runs whether or not the load failed, so the dialog closes on errors too.
                Constant.getInstance().hideprogress();
            }
        });
        Constant.getfunnyvideo();
    }
}

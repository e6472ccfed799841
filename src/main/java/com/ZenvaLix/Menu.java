/*
 * Home screen activity whose layout has two buttons, each starting another activity through an
 * explicit Intent: the editor button starts PixeristMain and the collage button starts Colagem.
 */
package com.ZenvaLix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.PixeristFXFree.R;

/**
 * Home screen: one button opens the photo editor, one opens the collage.
 */
public class Menu extends AppCompatActivity {

    /**
     * Process-wide flag that PixeristMain sets to true when billing reports a subscription.
     */
    static boolean isSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        findViewById(R.id.menu_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, PixeristMain.class));
            }
        });
        findViewById(R.id.menu_colagem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, Colagem.class));
            }
        });
    }
}

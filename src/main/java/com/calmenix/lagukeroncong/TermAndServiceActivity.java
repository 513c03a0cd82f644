package com.calmenix.lagukeroncong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class TermAndServiceActivity extends AppCompatActivity {

    private TextView nextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);
        nextView = (TextView) findViewById(R.id.mytextViewNext);
        nextView.setOnClickListener(new TermAcceptClickListener(this));
    }

    final void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

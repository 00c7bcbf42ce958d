/*
 * Runs a two-way chat screen. onCreate loads the existing messages, and the send button posts the
 * typed text with the student's parameters through ListLoader.send under a progress dialog. After
 * a send the field is cleared and the whole chat is fetched again, rather than the message being
 * added locally.
 */
package com.lorririx.sekolah.kritik_saran;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;

import app.api.CriticismApi;
import app.list.ListLoader;
import app.list.RowAdapter;

import java.util.HashMap;

/**
 * The criticism/suggestion chat with the school; a sent message shows after the list reloads.
 */
public class ActivityKritikSaran extends AppCompatActivity {
    public String logTag = ActivityKritikSaran.class.getSimpleName();
    public RowAdapter adapter;
    public EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = ListLoader.setup(this, R.layout.activity_kritik_saran, R.string.lists_title_kritik_saran);
        input = findViewById(R.id.inp_kritik_saran);
        findViewById(R.id.btn_kirim_kritik_saran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        loadData();
    }

    public void loadData() {
        ListLoader.load(this, logTag, ListLoader.api(this, CriticismApi.class).getCriticismChat(ListLoader.studentParams(this)), adapter);
    }

    // An empty message marks the field and sends nothing.
    public void send() {
        // Trimmed first, so a message made only of spaces counts as empty.
        String message = input.getText().toString().trim();
        if (message.isEmpty()) {
            input.setError("Masukan Kritik / Saran");
            input.requestFocus();
            return;
        }
        HashMap<String, String> params = ListLoader.studentParams(this);
        params.put("kritik_saran", message);
        // The last argument, false, keeps the user from dismissing the dialog while the request
        // runs; the dialog is handed to ListLoader.send with the call.
        ProgressDialog dialog = ProgressDialog.show(this, "", "Loading ... ", false, false);
        ListLoader.send(this, logTag, ListLoader.api(this, CriticismApi.class).saveCriticism(params), dialog, new Runnable() {
            @Override
            public void run() {
                // Clearing happens here, not before sending, so the typed text remains until this
                // callback runs.
                input.setText("");
                loadData();
            }
        });
    }
}

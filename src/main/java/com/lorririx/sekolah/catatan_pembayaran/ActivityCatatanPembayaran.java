/*
 * Fills a plain list screen with the student's payment notes. ListLoader.setup inflates the layout
 * with its title resource and returns the row adapter. load then runs the payment-notes call with
 * the student's parameters into that adapter, so setup must come first.
 */
package com.lorririx.sekolah.catatan_pembayaran;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;

import app.api.PaymentNoteApi;
import app.list.ListLoader;
import app.list.RowAdapter;

/**
 * The student's payment notes.
 */
public class ActivityCatatanPembayaran extends AppCompatActivity {
    public String logTag = ActivityCatatanPembayaran.class.getSimpleName();
    public RowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = ListLoader.setup(this, R.layout.activity_lists, R.string.lists_title_catatan_pembayaran);
        ListLoader.load(this, logTag, ListLoader.api(this, PaymentNoteApi.class).getPaymentNotes(ListLoader.studentParams(this)), adapter);
    }
}

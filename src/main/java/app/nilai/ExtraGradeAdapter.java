/*
 * Binds each ExtraGrade to the adapter_nilai_ekstra layout. It writes the name, coach and value
 * into text views and gives the row's inner RecyclerView a new vertical CategoryAdapter over that
 * grade's categories. Rows are inflated with the context passed in, not the parent's.
 */
package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import app.grades.data.ExtraGrade;

import java.util.ArrayList;

/**
 * Lists extracurricular grades: name, coach and value, with the categories in a nested list.
 */
public final class ExtraGradeAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Kept by reference; changes to it need a notify call on this adapter before they show.
     */
    public ArrayList<ExtraGrade> items;

    public ExtraGradeAdapter(Context context, ArrayList<ExtraGrade> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_nilai_ekstra, parent, false);
        return new ExtraHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ExtraGrade item = items.get(pos);
        ExtraHolder extraHolder = (ExtraHolder) holder;
        extraHolder.nameView.setText(item.name);
        extraHolder.coachView.setText(item.coach);
        // value must be non-null here, since toString is called on it directly.
        extraHolder.valueView.setText(item.value.toString());
        // A new layout manager and adapter are made on each bind, so a recycled row never shows
        // the categories of the grade it last held.
        extraHolder.categoryList.setLayoutManager(new LinearLayoutManager(context));
        extraHolder.categoryList.setAdapter(new CategoryAdapter(context, item.categories));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class ExtraHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView coachView;
        public final TextView valueView;
        public final RecyclerView categoryList;

        public ExtraHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.txt_ekstra);
            coachView = v.findViewById(R.id.txt_pembina);
            valueView = v.findViewById(R.id.txt_nilai);
            categoryList = v.findViewById(R.id.recyclerView);
        }
    }
}
